/*
 * Unchecked illegal-state exception that carries only a message.
 */
package app.job;

/**
 * 工作状态异常
 */

public class JobStateException extends IllegalStateException {

    public JobStateException(String s) {
        super(s);
    }
}
