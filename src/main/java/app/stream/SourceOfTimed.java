/*
 * Declares a single accessor returning the t5 package's b_2 typed by T.
 */
package app.stream;

import t5.b_2;

public interface SourceOfTimed<T> {
    b_2<T> source();
}
