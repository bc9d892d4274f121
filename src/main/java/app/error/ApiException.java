/*
 * Checked exception carrying a numeric code with its message. The one-argument constructor leaves
 * code at 0 and msg null, so only the two-argument form sets what getMsg returns.
 */
package app.error;

/**
 * 自定义异常
 */
public class ApiException extends Exception {
    private int code;
    private String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(String msg) {
        super(msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("错误码：").append(code).append(",").append(msg);
        return sb.toString();
    }
}
