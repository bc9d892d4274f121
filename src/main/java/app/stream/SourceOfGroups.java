/*
 * Declares a single accessor returning a g0_2 typed by T.
 */
package app.stream;

import n3.g0_2;

public interface SourceOfGroups<T> {
    g0_2<T> source();
}
