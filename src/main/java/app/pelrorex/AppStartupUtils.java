package app.pelrorex;

import app.common.ApiUrls;
import app.rx.DataInitializer;

/**
 * Builds the server URLs from the tenant and proxy settings, at start and after they change.
 */
public class AppStartupUtils {

    public static void init() {
        ApiUrls.initUrls();
    }

    /**
     * Also moves the API client to the new base URL.
     */
    public static void refresh() {
        ApiUrls.initUrls();
        if (DataInitializer.context != null) {
            DataInitializer.init(DataInitializer.context);
        }
    }
}
