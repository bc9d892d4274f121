package app.job;

/**
 * 工作ID范围
 */

public final class JobIdRanges {

    /**
     * 默认工作ID
     */
    public static final int JOB_ID_DEFAULT = 2147480000;

    /**
     * 替代工作ID
     */
    public static final int JOB_ID_ALTERNATE = 2147480001;

    /**
     * 工作ID基数
     */
    public static final int JOB_ID_BASE = 2147480000;
}
