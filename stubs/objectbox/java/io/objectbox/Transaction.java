/*
 * Stands in for ObjectBox's io.objectbox.Transaction (the native store's transaction) where its
 * native library can't be had (Arm machines): the store in memory needs no handle, so a cursor's
 * transaction is only handed on to it.
 */
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
