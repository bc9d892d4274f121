/*
 * Holds shared constants: a charset name, image folder and key file names, string keys for stored
 * settings, and numeric limits. Only two are read by the code here. ApiUrls.initUrls looks up the
 * company code under COMPANY_CODE_KEY, and ImageFiles.copyAssetImages names its external image
 * folder with IMAGE_DIR_NAME.
 */
package app.common;

public final class Constants {

    /**
     * Names the GBK Chinese encoding; the string is resolved through the Java charset lookup, so
     * it must stay a name that lookup accepts.
     */
    public static final String CHARSET_NAME = "GBK";

    // 存放资源图片文件夹名
    public static final String IMAGE_DIR_NAME = "minevoImages";
    public static final String WM_KEY_FILE = "wmkey.wm";
    // 存放公钥私钥文件名
    public static final String PRIVATE_KEY_FILE = "prikey.pem";
    public static final String PUBLIC_KEY_FILE = "pubkey.pem";


    /**
     * Stored entries are keyed by these string values, not by the constant names. Changing a value
     * means entries saved under the old string are no longer found.
     */
    public static final String COMPANY_CODE_KEY = "COMPANYCODE";
    public static final String POS_CODE_KEY = "posCode";
    public static final String SN_CODE_KEY = "snCode";
    public static final String POS_ID_KEY = "pos_id";
    public static final String STORE_ID_KEY = "store_id";
    public static final String SIZE_WIDTH_KEY = "size_width";
    public static final String SIZE_HEIGHT_KEY = "size_height";
    public static final String SCALE_X_KEY = "scale_x";
    public static final String SCALE_Y_KEY = "scale_y";
    public static final String SCALE_WIDTH_KEY = "scale_width";
    public static final String SCALE_HEIGHT_KEY = "scale_height";
    public static final String SCALE_PICTURE_KEY = "scale_picture";
    public static final String PRICE_CHANGE_VALIDITY_TIME_KEY = "priceChangeValidityTime";
    public static final String AI_DETECT_VERSION = "AI_DETECT_VERSION";
    public static final String CAMERA_ID_KEY = "cameraId";
    public static final String MODEL_ID_KEY = "modelId";

    /**
     * Static final primitive constants are inlined by the Java compiler into every class that uses
     * them, so changing one also needs those classes recompiled.
     */
    public static final int INPUT_WIDTH = 224;
    public static final int INPUT_HEIGHT = 224;
    public static final int INPUT_CHANNELS = 3;
    public static final int TOP_K = 10;
    public static final int MAX_FEATURES = 50000;
    public static final int PAGE_SIZE = 100;
    public static final int MAX_PRODUCTS = 1000;
    public static final String MAX_RECOMMEND_PRODUCTS_KEY = "max_recommend_products";
    public static final String DETECT_GRAB_PHOTOS_KEY = "detect_grab_phtots";
    public static final String DETECT_STORE_MAX_FEATURES_KEY = "detect_store_max_features";
    public static final String DETECT_STORE_MAX_FEATURES_PER_PRODUCT_KEY = "detect_store_max_features_per_product";

    // 最大重试次数
    public final static int MAX_RETRY_COUNT = 6;
    // 最大重试间隔
    public final static int MAX_RETRY_DELAY = 12;

}
