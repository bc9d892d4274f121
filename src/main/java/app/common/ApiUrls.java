/*
 * Builds the server addresses for device bind, unbind and delete, version checks, uploads,
 * image-identify reports and product matching. initUrls must run before any static URL field is
 * read. It picks a base from the debug flag, or from the proxy address plus the stored company
 * code, then appends the prefix and each path. The four per-company methods rebuild their address
 * from the caller's code when the proxy is on; otherwise they return the field that initUrls set,
 * which stays null until it runs.
 */
package app.common;

import android.text.TextUtils;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.utils.SPStaticUtils;

public final class ApiUrls {
    /**
     * Placed between the base and every api path, so the base must end with a slash for the joined
     * address to be well formed.
     */
    public static final String API_PREFIX = "newretail/";
    public static String baseUrl;

    // 绑定设备URL
    public static String bindUrl;
    // 检查版本URL
    public static String latestVersionUrl;
    // 上传图片URL
    public static String uploadUrl;
    // 抓拍识别图片上报URL
    public static String saveImageIdentifyUrl;
    // 删除设备
    public static String deleteUrl;
    // 解绑设备
    public static String unbindUrl;
    // 商品匹配
    public static String productMatchUrl;

    /**
     * With the proxy on, the caller's company code is used instead of the one stored when initUrls
     * ran; e.g. code 12 yields the proxy host, then /12/, then the prefix and the match path.
     */
    public static String productMatchUrl(String companyCode) {
        if (WmAceKG.enableProxy) {
            return "http://" + WmAceKG.proxyAddress + "/" + companyCode + "/" + API_PREFIX + "api/mall/productMatch/match";
        }
        return productMatchUrl;
    }

    public static String bindUrl(String companyCode) {
        if (WmAceKG.enableProxy) {
            return "http://" + WmAceKG.proxyAddress + "/" + companyCode + "/" + API_PREFIX + "api/pos/machine/bind";
        }
        return bindUrl;
    }

    public static String unbindUrl(String companyCode) {
        if (WmAceKG.enableProxy) {
            return "http://" + WmAceKG.proxyAddress + "/" + companyCode + "/" + API_PREFIX + "api/pos/machine/unbind";
        }
        return unbindUrl;
    }

    public static String saveImageIdentifyUrl(String companyCode) {
        if (WmAceKG.enableProxy) {
            return "http://" + WmAceKG.proxyAddress + "/" + companyCode + "/" + API_PREFIX + "api/search/product/saveImageIdentify";
        }
        return saveImageIdentifyUrl;
    }


    public static void initUrls() {
        String companyCode = SPStaticUtils.getString(Constants.COMPANY_CODE_KEY);
        // An empty stored code falls back to "0", so the proxy path segment is never blank.
        if (TextUtils.isEmpty(companyCode)) {
            companyCode = "0";
        }

        baseUrl = WmAceKG.isDebug ? "http://test.pos-service.example/" : "http://pos-service.example/";
        // The proxy overrides the debug choice, and every field below is derived from baseUrl. The
        // fields change only if initUrls is called again after the flag, proxy address or company
        // code changes.
        if (WmAceKG.enableProxy) {
            baseUrl = "http://" + WmAceKG.proxyAddress + "/" + companyCode + "/";
        }
        bindUrl = baseUrl + API_PREFIX + "api/pos/machine/bind";
        latestVersionUrl = baseUrl + API_PREFIX + "api/sys/app/version/getLastest";
        uploadUrl = baseUrl + API_PREFIX + "api/dfs/upload";
        saveImageIdentifyUrl = baseUrl + API_PREFIX + "api/search/product/saveImageIdentify";
        deleteUrl = baseUrl + API_PREFIX + "api/pos/machine/delete";
        unbindUrl = baseUrl + API_PREFIX + "api/pos/machine/unbind";
        productMatchUrl = baseUrl + API_PREFIX + "api/mall/productMatch/match";
    }

}
