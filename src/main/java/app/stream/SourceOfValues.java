/*
 * Declares a single accessor returning a y_2 typed by T.
 */
package app.stream;

import n3.y_2;

public interface SourceOfValues<T> {
    y_2<T> source();
}
