/*
 * An empty interface that declares no methods, fields or constants.
 */
package parcel;

public interface ParcelMarker {
}
