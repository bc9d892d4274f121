/*
 * Base fragment that inflates its ViewBinding by reflection, using the subclass's type argument.
 * Once the view exists, it runs the subclass hooks initView, initData and initListener, in that
 * order. It holds the binding only while the view exists and installs a back-press handler that
 * finishes the host activity's task. Helpers show a single confirmation popup and hide the soft
 * keyboard.
 */
package com.minevo.wmaidl.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.dialog.SecondConfirmPopup;

public abstract class BaseBindingFragment<T extends ViewBinding> extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    public T binding;
    public SecondConfirmPopup popupWindow;

    // 获取 ViewBinding 的方法
    public T getBinding() {
        return binding;
    }

    public SecondConfirmPopup getPopupWindow() {
        return popupWindow;
    }

    // 初始化视图、数据和事件的抽象方法
    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * 显示弹窗
     *
     * @param title    标题
     * @param text     内容
     * @param listener 点击监听
     */
    public void showPopup(String title, String text, View.OnClickListener listener) {
        // Any earlier popup is dismissed first, so this fragment shows at most one popup at a
        // time.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new SecondConfirmPopup(requireActivity())
                .setTitle(title)
                .setContent(text)
                .setConfirmListener(listener);
        // Anchored to getView(), so call this only after onCreateView has returned a view.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateWithGeneric(inflater, container);
        return binding.getRoot();
    }

    /**
     * Inflates the binding class given as this fragment's type argument through its static
     * inflate(LayoutInflater, ViewGroup, boolean).
     */
    @SuppressWarnings("unchecked")
    private T inflateWithGeneric(LayoutInflater inflater, ViewGroup container) {
        // Walks up from the runtime class until it reaches a parameterized superclass. For class
        // LoginFragment extends BaseBindingFragment<FragmentLoginBinding>, the first step already
        // yields BaseBindingFragment<FragmentLoginBinding>. A non-generic subclass of
        // LoginFragment adds one more step.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // The first type argument must be a concrete class, not a type variable, or this cast
        // fails.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // attachToParent is false because the FragmentManager adds the returned view to the
            // container itself. Reflection failures are rethrown as IllegalStateException.
            return (T) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the reference lets the old view hierarchy
        // be collected.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called in this order after the binding exists, so the hooks can use binding freely.
        initView();
        initData();
        initListener();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finishAndRemoveTask();
            }
        };

        // Registered with the view lifecycle owner, so the callback is removed when this view is
        // destroyed and added again for each new view. While it is registered, back finishes the
        // activity and removes its task instead of popping the fragment.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }

}
