package base;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a PopupWindow over an inflated layout that looks up its views, binds
 * its listeners and sets up its data as it is built, so setters can be called right after the
 * constructor.
 */
public abstract class BasePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public Activity activity;

    public BasePopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setOnDismissListener(this);
        initViews();
        bindListeners();
        initData();
    }

    public abstract Activity getActivity();

    public abstract void initDisposables();

    public abstract void bindListeners();

    public abstract void initViews();

    public void initData() {
        initDisposables();
    }

    @Override
    public void onDismiss() {
    }
}
