package crash;

import android.content.Context;

/**
 * Settings of the app's crash handler: its name, whether it is on and whether it runs in debug
 * mode.
 */
public final class CrashHandlerConfig {
    private final Context context;
    private final String name;
    private boolean enabled;
    private boolean debugMode;

    private CrashHandlerConfig(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static CrashHandlerConfig create(Context context, String name) {
        return new CrashHandlerConfig(context, name);
    }

    public CrashHandlerConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public CrashHandlerConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }
}
