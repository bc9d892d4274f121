/*
 * Queue contract: offer, poll, emptiness check, clear, and a pairwise sameAs comparison.
 */
package app.stream;

public interface BoundedQueue<T> {
    boolean offer(@r3.f_2 T e);

    boolean sameAs(@r3.f_2 T e, @r3.f_2 T e2);

    boolean isEmpty();

    void clear();

    // returning null allowed
    @r3.g_2
    T poll() throws Exception;
}
