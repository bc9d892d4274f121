/*
 * Receives the result of the clear-data job from DataManageFragment.onClearClicked on the main
 * thread. It adds its subscription to the fragment's CompositeDisposable and reports success or
 * failure through the fragment's message helper, which also closes the progress dialog.
 */
package com.minevo.wmaidl.module.setting.fragment;

import com.minevo.wmaidl.R;

import log.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClearCallback implements Observer<Object> {
    public final DataManageFragment owner;

    public ClearCallback(DataManageFragment owner) {
        this.owner = owner;
    }

    /**
     * Left empty because doClearData only completes or fails and never emits an item.
     */
    @Override
    public void onNext(Object result) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        DataManageFragment.showMessage(this.owner, String.format(this.owner.getString(R.string.clear_data_failed), e.toString()));
    }

    @Override
    public void onSubscribe(Disposable subscription) {
        DataManageFragment.getDisposables(this.owner).add(subscription);
    }

    @Override
    public void onComplete() {
        Logger.info(this.owner.getString(R.string.clear_data_success));
        DataManageFragment.showMessage(this.owner, this.owner.getString(R.string.clear_data_success));
    }
}
