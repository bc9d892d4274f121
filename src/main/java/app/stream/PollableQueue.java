package app.stream;

public interface PollableQueue<T> extends BoundedQueue<T> {
    // returning null allowed
    @r3.g_2
    @Override
    T poll();
}
