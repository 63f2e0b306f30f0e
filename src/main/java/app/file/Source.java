/*
 * Marker type with no methods; FileSource implements it.
 */
package app.file;

public interface Source {
}
