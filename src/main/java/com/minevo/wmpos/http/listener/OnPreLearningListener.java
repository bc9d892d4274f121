/*
 * Result callbacks for pre-learning. Both report how many items succeeded, and the failure path
 * also carries a code and a message.
 */
package com.minevo.wmpos.http.listener;

public interface OnPreLearningListener {
    void onFailure(int code, String msg, int successCount);

    void onSuccess(int successCount);
}
