package camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs camera tasks (opening the camera for the crop screen) one after another on a worker
 * thread, off the UI thread. stop drops the tasks not yet run; the next schedule starts a new
 * worker.
 */
public class CameraTaskScheduler {

    private static CameraTaskScheduler instance;

    private ExecutorService executor;

    public static synchronized CameraTaskScheduler getInstance() {
        if (instance == null) {
            instance = new CameraTaskScheduler();
        }
        return instance;
    }

    public synchronized void schedule(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
