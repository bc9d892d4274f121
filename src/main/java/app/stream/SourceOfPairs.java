/*
 * Declares a single accessor returning a q0_2 typed by T.
 */
package app.stream;

import n3.q0_2;

public interface SourceOfPairs<T> {
    q0_2<T> source();
}
