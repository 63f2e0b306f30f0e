/*
 * An empty class with no fields or methods.
 */
package app.guide.ui;

public class SuccessAction {
}
