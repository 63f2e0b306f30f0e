/*
 * Empty marker type passed as an extra constructor argument to MenuRowStyle.
 */
package app.ui.menu;

public class MenuParamMarker {}
