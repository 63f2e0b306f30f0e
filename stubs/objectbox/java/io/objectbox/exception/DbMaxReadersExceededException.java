/*
 * Stands in for ObjectBox's io.objectbox.exception.DbMaxReadersExceededException where its native
 * library can't be had (Arm machines): the store in memory has no reader slots to run out of, so
 * nothing throws it; RecentsStore catches it.
 */
package io.objectbox.exception;

public class DbMaxReadersExceededException extends RuntimeException {
}
