/*
 * Declares one method that produces an l_2 of the element type.
 */
package app.stream;

import n3.l_2;

public interface SourceOfList<T> {
    l_2<T> toListSource();
}
