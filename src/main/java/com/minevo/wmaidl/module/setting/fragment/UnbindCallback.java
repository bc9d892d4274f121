/*
 * Handles the server's reply to the unbind request that DataManageFragment.onUnbindClicked sends,
 * on the main thread. On success it deletes the local key files and blanks the stored binding
 * settings, then tells the user. Any other code only shows the server's message in a failure
 * toast.
 */
package com.minevo.wmaidl.module.setting.fragment;

import android.widget.Toast;

import aimodel.ModelFileManager;

import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.http.bean.BaseResponse;
import com.minevo.wmpos.posconfig.PosConfigManager;

import java.io.File;

import log.Logger;
import app.json.ResultCodes;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Handles the server reply to the unbind request. Local binding state changes only when the
 * response code equals ResultCodes.SUCCESS.
 */
public class UnbindCallback implements Observer<BaseResponse<Void>> {
    public final DataManageFragment owner;

    public UnbindCallback(DataManageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(BaseResponse<Void> result) {
        if (result.getCode() == ResultCodes.SUCCESS) {
            // One try block covers every step, so an exception in any of them is only logged at
            // info level and skips the rest. For example, a failure from getSslDir leaves all four
            // settings unchanged and shows no toast.
            try {
                File file = ModelFileManager.getInstance().getSslDir();
                File wmFile = new File(file, "wmkey.wm");
                File priFile = new File(file, "prikey.pem");
                if (wmFile.exists()) {
                    wmFile.delete();
                }
                if (priFile.exists()) {
                    priFile.delete();
                }
                PosConfigManager.getInstance().set("COMPANYCODE", "");
                PosConfigManager.getInstance().set("snCode", "");
                PosConfigManager.getInstance().set("pos_id", "");
                PosConfigManager.getInstance().set("posCode", "");
                Toast.makeText(this.owner.requireContext(), this.owner.getString(R.string.unbind_sn_success), Toast.LENGTH_LONG).show();
                // This runs after the toast, so the flag is reset only when every earlier step has
                // succeeded.
                AiSupportManager.getInstance().setVerificationPass(false);
            } catch (Exception e) {
                Logger.info(e.toString());
            }
        } else {
            Toast.makeText(this.owner.requireContext(), String.format(this.owner.getString(R.string.unbind_sn_failed), result.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request is only logged: there is no toast, and no progress dialog to close.
        Logger.error(e.toString());
    }

    @Override
    public void onSubscribe(Disposable subscription) {
        DataManageFragment.getDisposables(this.owner).add(subscription);
    }

    @Override
    public void onComplete() {
    }
}
