package util;

/**
 * The tenant as shown in the settings: the stored COMPANYCODE is the tenant text that was
 * registered (and is sent again on the next registration), shown without surrounding blanks.
 */
public final class TenantUtils {

    private TenantUtils() {
    }

    public static String transform(String companyCode) {
        return companyCode == null ? "" : companyCode.trim();
    }
}
