/*
 * Joins IndexedValues with the t5 type d and adds no members.
 */
package app.stream;

import t5.d;

public interface ValueIterable<T> extends IndexedValues<T>, d {
}
