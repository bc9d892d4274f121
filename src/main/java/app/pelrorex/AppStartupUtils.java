package app.pelrorex;

import app.common.ApiUrls;
import app.rx.DataInitializer;

/**
 * Builds the server URLs at start and again when the proxy setting changes (ApiUrls reads the
 * tenant and WmAceKG's proxy switch and address).
 */
public final class AppStartupUtils {

    private AppStartupUtils() {
    }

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
