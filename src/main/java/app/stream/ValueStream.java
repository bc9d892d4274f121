/*
 * Joins IndexedValues with the s3 type c_2 and adds no members.
 */
package app.stream;

import s3.c_2;

public interface ValueStream<T> extends IndexedValues<T>, c_2 {
}
