/*
 * Gives fragment-hosting activities a view binding, found by reflection from the subclass's type
 * argument. It maps BaseActivity's hooks onto three abstract methods and keeps at most one confirm
 * popup. showPopup needs createContentView to have run first, because the popup is anchored to the
 * binding's root.
 */
package com.minevo.wmaidl.module.base;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.minevo.wmaidl.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.config.ViewMode;
import app.dialog.SecondConfirmPopup;

/**
 * Base of the activities that host fragments: inflates the binding named by the type argument,
 * reports the screen mode and shows the confirm popup. The hooks run in BaseActivity's order:
 * navigation (data), views, click listeners.
 */
public abstract class BaseFragmentActivity<VB extends ViewBinding> extends BaseActivity {
    private VB binding;
    private SecondConfirmPopup popupWindow;

    public VB getBinding() {
        return binding;
    }

    public SecondConfirmPopup getPopupWindow() {
        return popupWindow;
    }

    public abstract void initNavigation();

    public abstract void initView();

    public abstract void initClickListeners();

    @SuppressWarnings("unchecked")
    @Override
    public View createContentView() {
        // Walks up from the runtime class to the first parameterized superclass, so a subclass of
        // a concrete subclass still finds VB. For example, Home extends
        // BaseFragmentActivity<HomeBinding> gives HomeBinding at index 0. That first argument must
        // be a concrete binding class.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // The generated inflate(LayoutInflater) is static, so it is invoked with a null
            // receiver.
            binding = (VB) bindingClass.getMethod("inflate", android.view.LayoutInflater.class)
                    .invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so a wrong type argument fails
            // when the content view is built.
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
        return binding.getRoot();
    }

    @Override
    public void initData() {
        initNavigation();
    }

    @Override
    public void initViews() {
        initView();
    }

    @Override
    public void initListeners() {
        initClickListeners();
    }

    public ViewMode getScreenMode() {
        // Every orientation other than landscape, undefined included, counts as portrait.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ViewMode.LANDSCAPE_MODE : ViewMode.PORTRAIT_MODE;
    }

    /**
     * Shows the confirm popup over the content; only one is shown at a time.
     */
    public void showPopup(String title, String content, View.OnClickListener listener) {
        // Dismisses the previous popup before the field is replaced, so no earlier popup stays on
        // screen without a reference.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new SecondConfirmPopup(this)
                .setTitle(title)
                .setContent(content)
                .setConfirmListener(listener);
        popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
    }
}
