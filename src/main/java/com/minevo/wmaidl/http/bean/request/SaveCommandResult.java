/*
 * A Serializable report for one command, holding its id, the elapsed seconds, a result text and a
 * success flag. Every field is boxed, so each stays null until set.
 */
package com.minevo.wmaidl.http.bean.request;

import java.io.Serializable;

public class SaveCommandResult implements Serializable {

    private Long commandId;

    private Integer elapsedTimeInSeconds;

    private String result;

    /**
     * A Boolean that may be null. Unboxing it in an if test throws NullPointerException when
     * unset, while Boolean.TRUE.equals(getSuccess()) treats null as false.
     */
    private Boolean success;

    public Long getCommandId() {
        return commandId;
    }

    public Integer getElapsedTimeInSeconds() {
        return elapsedTimeInSeconds;
    }

    public String getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCommandId(Long commandId) {
        this.commandId = commandId;
    }

    public void setElapsedTimeInSeconds(Integer elapsedTimeInSeconds) {
        this.elapsedTimeInSeconds = elapsedTimeInSeconds;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


}
