/*
 * Adds a single acceptance test on values to q_2.
 */
package app.stream;

import n3.q_2;

public interface Filter<T> extends q_2<T> {
    boolean accepts(T value);
}
