/*
 * Unchecked illegal-state exception built from either a message or a wrapped cause.
 */
package app.job;

/**
 * 工作状态原因异常
 */

public class JobStateCauseException extends IllegalStateException {

    public JobStateCauseException(String s) {
        super(s);
    }

    public JobStateCauseException(Throwable t) {
        super(t);
    }
}
