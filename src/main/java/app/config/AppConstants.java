package app.config;

/**
 * 应用程序常量
 */

public class AppConstants {

    /**
     * 生鲜服务后台标识
     */
    public static final String FRESH_SERVE_PLATFORM = "FRESH_SERVE_ANDROID";

    /**
     * 免费标签
     */
    public static final String FREE_SAMPLE_TYPE = "free-sample";

    /**
     * api接口的access_token
     */
    public static final String API_TOKEN = "YOUR_API_TOKEN";

    /**
     * 应用程序的UUID
     */
    public static final String APP_UUID = "YOUR_APP_UUID";

    /**
     * 百分比
     */
    public static final int PERCENT_SCALE = 100;

    /**
     * 同步模式(key为同步还是识别)
     */
    public static final String SYNC_MODE_KEY = "SYNC_MODE";

    /**
     * 是否启用相机
     */
    public static final String CAMERA_ENABLE_KEY = "MMKV_KEY_CAMERA_ENABLE";

    /**
     * 识别结果计数器
     */
    public static final String DETECT_RESULT_COUNT_KEY = "DETECT_RESULT_COUNT";

    /**
     * 试用期过期时间
     */
    public static final String PROBATION_EXPIRATION_TIME_KEY = "PROBATION_EXPIRATION_TIME";

    /**
     * 识别结果计数器
     */
    public static final String DETECT_RESULT_COUNT_2_KEY = "DETECT_RESULT_COUNT_2";

    /**
     * 相机模式
     */
    public static final String CAMERA_MODE_KEY = "MMKV_KEY_CAMERA_MODE";

    /**
     * UVC摄像头产品ID
     */
    public static final String UVC_PID_KEY = "MMKV_KEY_UVC_PID";

    /**
     * UVC摄像头供应商ID
     */
    public static final String UVC_VID_KEY = "MMKV_KEY_UVC_VID";

    /**
     * 是否启用代理
     */
    public static final String ENABLE_PROXY_KEY = "MMKV_KEY_ENABLE_PROXY";

    /**
     * 代理地址
     */
    public static final String INET_ADDRESS_KEY = "MMKV_KEY_INET_ADDRESS";

    /**
     * 服务端口
     */
    public static final int SERVER_PORT = 11087;

    /**
     * V3协议
     */
    public static final String PROTOCOL_V3 = "V3";

    /**
     * V6协议
     */
    public static final String PROTOCOL_V6 = "V6";

    /**
     * 结束标识
     */
    public static final String END_MARKER = "END";

    /**
     * 接收成功
     */
    public static final String RECEIVE_SUCCESS_MESSAGE = "receive success";

    /**
     * 只同步新品
     */
    public static final String ONLY_SYNC_NEW_PRODUCTS_KEY = "MMKV_KEY_ONLY_SYNC_NEW_PRODUCTS";

    /**
     * 移除秤盘
     */
    public static final String REMOVE_SCALE_TRAY_KEY = "MMKV_KEY_REMOVE_SCALE_TRAY";

    /**
     * 离线模式
     */
    public static final String OFFLINE_MODE_KEY = "MMKV_KEY_OFFLINE_MODE";

    /**
     * 空容器不学习
     */
    public static final String NO_STUDY_EMPTY_TRAY_KEY = "MMKV_KEY_NO_STUDY_EMPTY_TRAY";
}
