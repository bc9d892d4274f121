/*
 * Declares one method that produces an s_2 of the element type.
 */
package app.stream;

import n3.s_2;

public interface SourceOfSet<T> {
    s_2<T> toSetSource();
}
