/*
 * Declares a single non-generic accessor returning an i_2.
 */
package app.stream;

import n3.i_2;

public interface SourceOfIndex {
    i_2 source();
}
