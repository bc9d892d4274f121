/*
 * Lets the user enter a device number, a five-part serial and a tenant code, fill them from the
 * server, and bind the device through WmAceKG; it can also request a free trial. initData prefills
 * the fields from PosConfigManager when a snCode was stored before. initView wires the clicks, the
 * keyboard visibility and the auto-advance between serial fields. Both the query button and the
 * register button first fetch register info from DataInitializer: query copies it into the fields,
 * while register takes the MAC from it and calls registerDevice, which validates the fields and
 * picks the WmAceKG call. All subscriptions share one CompositeDisposable.
 */
package com.minevo.wmaidl.module.setting.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.ai.AiSupportManager;
import com.minevo.wmaidl.databinding.FragmentRegisterBinding;
import com.minevo.wmaidl.http.bean.resp.ResponsePosRegisterInfo;
import com.minevo.wmaidl.http.bean.resp.ResponseProbation;
import com.minevo.wmaidl.module.base.BaseBindingFragment;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.http.OnBindPosListener;
import com.minevo.wmpos.posconfig.PosConfigManager;

import app.rx.DataInitializer;

import app.ui.upgrade.UpgradePopup;

import app.error.ApiException;
import app.error.ServerError;

import keyboard.KeyboardVisibilityUtils;

import log.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import toast.ToastUtils;

import util.DateUtils;
import util.EditTextLinker;
import util.ClickUtils;
import util.TenantUtils;

/**
 * 设备注册
 */
@SuppressLint("NonConstantResourceId")
public class RegisterFragment extends BaseBindingFragment<FragmentRegisterBinding> implements View.OnClickListener {
    /**
     * Created in initData and disposed, not cleared, in onDestroyView. After that, any
     * subscription added to it is disposed immediately instead of running.
     */
    public CompositeDisposable disposable;
    public UpgradePopup dialog;

    @Override
    public void initData() {
        disposable = new CompositeDisposable();
        //如果之前有注册过，则显示出来
        if (!TextUtils.isEmpty(PosConfigManager.getInstance().get("snCode"))) {
            getBinding().edtDeviceNo.setText(PosConfigManager.getInstance().get("posCode"));
            getBinding().edtTenant.setText(TenantUtils.transform(PosConfigManager.getInstance().get("COMPANYCODE")));
            String[] snList = PosConfigManager.getInstance().get("snCode").split("-");
            if (snList.length == 5) {
                getBinding().edtSnPart1.setText(snList[0]);
                getBinding().edtSnPart2.setText(snList[1]);
                getBinding().edtSnPart3.setText(snList[2]);
                getBinding().edtSnPart4.setText(snList[3]);
                getBinding().edtSnPart5.setText(snList[4]);
            }
        }
    }

    @Override
    public void initView() {
        getBinding().tvHiddenKeyboard.setOnClickListener(this);
        getBinding().tvQueryRegister.setOnClickListener(this);
        getBinding().tvRegister.setOnClickListener(this);
        getBinding().tvProbation.setOnClickListener(this);
        //监听键盘
        KeyboardVisibilityUtils.register(requireActivity(), new KeyboardVisibilityUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                if (getBinding() != null) {
                    getBinding().tvHiddenKeyboard.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                if (getBinding() != null) {
                    getBinding().tvHiddenKeyboard.setVisibility(View.VISIBLE);
                }
            }
        });

        //根据长度自动跳转
        EditTextLinker.linkEditTexts(getBinding().edtSnPart1, getBinding().edtSnPart2, 8);
        EditTextLinker.linkEditTexts(getBinding().edtSnPart2, getBinding().edtSnPart3, 4);
        EditTextLinker.linkEditTexts(getBinding().edtSnPart3, getBinding().edtSnPart4, 4);
        EditTextLinker.linkEditTexts(getBinding().edtSnPart4, getBinding().edtSnPart5, 4);
        EditTextLinker.linkEditTexts(getBinding().edtSnPart5, null, 12);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before dispatch, so a double tap cannot start two
        // network requests.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_query_register:
                queryOrRegister(false);
                break;
            case R.id.tv_register:
                //注册
                queryOrRegister(true);
                break;
            case R.id.tv_probation:
                showProbationDialog();
                break;
            case R.id.tv_hidden_keyboard:
                hideKeyboard();
                break;
        }
    }

    /**
     * 校验输入的数据是否有效
     *
     * @return true有效，false无效
     */
    public final boolean validateInput() {
        // Checks the device number, then all five serial parts, then the tenant, and stops at the
        // first empty one with a toast. Focus moves to the device or tenant field, but never to a
        // serial field. Only emptiness is checked, so a value made of spaces passes here;
        // registerDevice later strips spaces from the device number and serial parts, but not from
        // the tenant.
        if (TextUtils.isEmpty(getBinding().edtDeviceNo.getText())) {
            getBinding().edtDeviceNo.requestFocus();
            Toast.makeText(requireContext(), getString(R.string.please_input_device_no), Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(getBinding().edtSnPart1.getText()) || TextUtils.isEmpty(getBinding().edtSnPart2.getText())
                || TextUtils.isEmpty(getBinding().edtSnPart3.getText()) || TextUtils.isEmpty(getBinding().edtSnPart4.getText())
                || TextUtils.isEmpty(getBinding().edtSnPart5.getText())) {
            Toast.makeText(requireContext(), getString(R.string.please_input_sn), Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(getBinding().edtTenant.getText())) {
            getBinding().edtTenant.requestFocus();
            Toast.makeText(requireContext(), getString(R.string.please_input_tenant), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The register flag is captured by the observer and selects the branch in both onNext and
     * onError; the fetch itself is the same for both buttons.
     */
    public final void queryOrRegister(boolean register){
        DataInitializer.getInstance().getPosRegisterInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponsePosRegisterInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(ResponsePosRegisterInfo posRegisterInfo) {
                        // A null response or an empty MAC still registers, passing an empty MAC
                        // string to initPosWithValue.
                        if (register) {
                            if (posRegisterInfo != null && !TextUtils.isEmpty(posRegisterInfo.getMac())) {
                                registerDevice(false, posRegisterInfo.getMac());
                            } else {
                                registerDevice(false, "");
                            }
                        } else {
                            //只获取注册数据，不注册
                            //显示出来
                            if (posRegisterInfo == null) {
                                Toast.makeText(requireContext(), getString(R.string.query_register_info_failed), Toast.LENGTH_LONG).show();
                                return;
                            } else if (TextUtils.isEmpty(posRegisterInfo.getPosId())) {
                                Toast.makeText(requireContext(), getString(R.string.query_device_info_failed), Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                getBinding().edtDeviceNo.setText(posRegisterInfo.getPosId());
                            }

                            if (TextUtils.isEmpty(posRegisterInfo.getSnCode())) {
                                Toast.makeText(requireContext(), getString(R.string.query_sn_failed), Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String[] snList = posRegisterInfo.getSnCode().split("-");
                                // The returned serial must split into exactly five parts. With
                                // four parts, an error toast is shown and the tenant field is not
                                // updated.
                                if (snList.length == 5) {
                                    getBinding().edtSnPart1.setText(snList[0]);
                                    getBinding().edtSnPart2.setText(snList[1]);
                                    getBinding().edtSnPart3.setText(snList[2]);
                                    getBinding().edtSnPart4.setText(snList[3]);
                                    getBinding().edtSnPart5.setText(snList[4]);
                                } else {
                                    Toast.makeText(requireContext(), getString(R.string.sn_content_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            // A missing tenant code only warns; the device number and serial
                            // already written above stay in place.
                            if (TextUtils.isEmpty(posRegisterInfo.getCode())) {
                                Toast.makeText(requireContext(), getString(R.string.query_tenant_info_failed), Toast.LENGTH_SHORT).show();
                            } else {
                                getBinding().edtTenant.setText(posRegisterInfo.getCode());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        if (register) {
                            // The code is found by searching the exception's toString text, so any
                            // message containing those digits matches. Every other failure still
                            // attempts registration, with an empty MAC.
                            if (e.toString().contains("66001")) {
                                //错误码66001时用AndroidID注册
                                registerDevice(true, "");
                            } else {
                                registerDevice(false, "");
                            }
                        } else {
                            //查询失败
                            Toast.makeText(requireContext(), getString(R.string.query_tenant_info_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 注册设备
     */
    public final void registerDevice(boolean snEmpty, String mac) {
        // Validation runs only here, after the fetch, so a failed fetch still registers from
        // whatever the user typed, provided every field is filled.
        if (!validateInput()) {
            return;
        } else {
            // Spaces are removed from the device number and from each serial part, and the parts
            // are rejoined with '-'. For example, '1234 5678', 'ab', 'cd', 'ef' and '0123456789ab'
            // give '12345678-ab-cd-ef-0123456789ab'.
            String posCode = getBinding().edtDeviceNo.getText().toString().replace(" ", "");
            String sn = getBinding().edtSnPart1.getText().toString().replace(" ", "") + "-"
                    + getBinding().edtSnPart2.getText().toString().replace(" ", "") + "-"
                    + getBinding().edtSnPart3.getText().toString().replace(" ", "") + "-"
                    + getBinding().edtSnPart4.getText().toString().replace(" ", "") + "-"
                    + getBinding().edtSnPart5.getText().toString().replace(" ", "");
            String tenant = getBinding().edtTenant.getText().toString();

            // bindSuccess and bindFail touch the UI directly, unlike bindLoading, so they must run
            // on the main thread.
            OnBindPosListener listener = new OnBindPosListener() {
                @Override
                public void bindLoading() {
                    // Called on the HTTP thread; the toast is posted to the main thread.
                    requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getString(R.string.register_failed_1), Toast.LENGTH_LONG).show());
                }

                @Override
                public void bindSuccess() {
                    Toast.makeText(requireContext(), getString(R.string.register_success), Toast.LENGTH_LONG).show();
                    AiSupportManager.getInstance().setVerificationPass(false);
                }

                @Override
                public void bindFail(int code, String serverMessage) {
                    // The numeric code is mapped to a local message through
                    // ServerError.messageResIdOf and shown together with the code; serverMessage
                    // is not displayed.
                    String message = getString(ServerError.messageResIdOf(code));
                    Toast.makeText(requireContext(), String.format(getString(R.string.register_failed_with_code_and_message), "" + code, message), Toast.LENGTH_LONG).show();
                }
            };

            //sn为空则用自己生成的，否则用接口返回的
            if (snEmpty) {
                // snEmpty is true only from the 66001 error path; every other call goes through
                // initPosWithValue, with the fetched MAC or an empty string.
                WmAceKG.initPosWithAndroidID(posCode, tenant, sn, listener);
            } else {
                WmAceKG.initPosWithValue(posCode, tenant, sn, mac, listener);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏键盘
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing cancels any register-info or probation request still pending, so its callbacks
        // do not run against the torn-down view.
        disposable.dispose();
    }

    /**
     * 显示试用对话框
     */
    public final void showProbationDialog() {
        // A result of 0 is treated as not needing a trial and only shows a toast; any other value
        // opens the confirmation popup, whose button calls confirmProbation.
        if (AiSupportManager.getInstance().verifyRsaSignFile() == 0) {
            ToastUtils.showShort(getString(R.string.no_need_probation));
        } else {
            showPopup(getString(R.string.probation), getString(R.string.free_trial_dialog_content), this::confirmProbation);
        }
    }

    /**
     * 点击立即试用
     */
    private void confirmProbation(View view) {
        // The popup closes right after the request is sent, without waiting for it; the outcome is
        // reported only by toast.
        requestProbation();
        getPopupWindow().dismiss();
    }

    /**
     * 请求试用
     */
    public final void requestProbation() {
        // This chain sets no schedulers, unlike queryOrRegister, so its callbacks run on whatever
        // thread applyProbation delivers on.
        DataInitializer.getInstance().applyProbation().subscribe(new Observer<ResponseProbation>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(ResponseProbation responseProbation) {
                if (responseProbation != null && !TextUtils.isEmpty(responseProbation.getExpireTime())) {
                    Logger.info(responseProbation.getExpireTime());
                    long timeInMills = DateUtils.parseDateTimeToMillis(responseProbation.getExpireTime());
                    // An expiry that parses to 0 counts as a failed request and nothing is stored;
                    // any other value overwrites PROBATION_EXPIRATION_TIME.
                    if (timeInMills == 0) {
                        ToastUtils.show(getString(R.string.free_trial_request_fail));
                    } else {
                        // The expiry is stored in milliseconds, as returned by
                        // DateUtils.parseDateTimeToMillis.
                        MMKV.defaultMMKV().putLong("PROBATION_EXPIRATION_TIME", timeInMills);
                        Logger.info("试用成功，到期时间：%s", timeInMills);
                        ToastUtils.show(getString(R.string.free_trial_request_success));
                    }
                } else {
                    ToastUtils.show(getString(R.string.free_trial_request_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                // Only an ApiException whose code equals that of ServerError.ERROR_65021 gets the
                // expired-trial message; every other error shows its own message text.
                if ((e instanceof ApiException) && (((ApiException) e).getCode() == ServerError.ERROR_65021.getCode())) {
                    ToastUtils.show(getString(R.string.trial_expired));
                } else {
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
