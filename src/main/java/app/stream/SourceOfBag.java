/*
 * Declares one method that produces a b0_2 of the element type.
 */
package app.stream;

import n3.b0_2;

public interface SourceOfBag<T> {
    b0_2<T> toBagSource();
}
