package task;

/**
 * Process-wide flag: busy while a long server task (download by SN, thumbnail matching) runs, so
 * that a second one is refused with 4005.
 */
public final class TaskState {
    private static final TaskState INSTANCE = new TaskState();

    public volatile boolean busy;

    private TaskState() {
    }

    public static TaskState getInstance() {
        return INSTANCE;
    }
}
