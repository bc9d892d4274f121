package app.pelrorex;

import app.common.ApiUrls;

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

    public static void refresh() {
        ApiUrls.initUrls();
    }
}
