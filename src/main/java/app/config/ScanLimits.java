/*
 * Holds two integer scan-limit constants: an unset value and a limit code.
 */
package app.config;

/**
 * 扫描限制
 */
public class ScanLimits {

    public static final int UNSET_VALUE = 0;

    public static final int LIMIT_CODE = 0xfdfd;
}
