/*
 * Maps numeric server error codes to string resource IDs for their messages. Each constant pairs
 * one code with one resource. messageResIdOf resolves a code by scanning the constants and falls
 * back to the unknown entry, so callers always get a resource ID.
 */
package app.error;

import com.minevo.wmaidl.R;

/**
 * 服务器错误枚举
 */
public enum ServerError {
    ERROR_65005(65005, R.string.server_error_message_65005),
    ERROR_65006(65006, R.string.server_error_message_65006),
    ERROR_65010(65010, R.string.server_error_message_65010),
    ERROR_65014(65014, R.string.server_error_message_65014),
    ERROR_65017(65017, R.string.server_error_message_65017),
    ERROR_65018(65018, R.string.server_error_message_65018),
    ERROR_65019(65019, R.string.server_error_message_65019),
    ERROR_65020(65020, R.string.server_error_message_65020),
    ERROR_65021(65021, R.string.server_error_message_65021),
    ERROR_65024(65024, R.string.server_error_message_65024),
    ERROR_65027(65027, R.string.server_error_message_65027),
    ERROR_65028(65028, R.string.server_error_message_65028),
    ERROR_66001(66001, R.string.server_error_message_66001),
    ERROR_66002(66002, R.string.server_error_message_66002),
    ERROR_68006(68006, R.string.server_error_message_68006),
    ERROR_UNKNOWN(99999, R.string.server_error_message_unknown);


    private int code;
    private int messageResId;


    ServerError(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    /**
     * Each call returns a new array of all 16 constants in declaration order, so callers may
     * modify it without affecting the enum.
     */
    public static ServerError[] all() {
        return new ServerError[]{
                ERROR_65005,
                ERROR_65006,
                ERROR_65010,
                ERROR_65014,
                ERROR_65017,
                ERROR_65018,
                ERROR_65019,
                ERROR_65020,
                ERROR_65021,
                ERROR_65024,
                ERROR_65027,
                ERROR_65028,
                ERROR_66001,
                ERROR_66002,
                ERROR_68006,
                ERROR_UNKNOWN
        };
    }

    /**
     * 根据给定状态码返回对应的错误信息的资源ID
     */
    public static int messageResIdOf(int code) {
        // Linear scan over values(). For example, 65010 returns server_error_message_65010 and
        // 99999 matches ERROR_UNKNOWN directly, while an unlisted code such as 12345 falls through
        // to the unknown message.
        for (ServerError serverError : ServerError.values()) {
            if (serverError.code == code) {
                return serverError.messageResId;
            }
        }
        return ERROR_UNKNOWN.messageResId;
    }


    public int getCode() {
        return code;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
