/*
 * Shows a full-screen two-button confirmation popup whose title, body and confirm action are
 * supplied by the caller through chained setters. Cancel is wired in bindListeners to dismiss the
 * popup, while the confirm button gets only the listener passed to setConfirmListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.wmaidl.R;

import base.BasePopup;

public class SecondConfirmPopup extends BasePopup {
    public TextView title;
    public TextView content;

    public TextView confirmButton;
    public TextView cancelButton;

    public SecondConfirmPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_second_confirm, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initDisposables() {

    }

    @Override
    public void bindListeners() {
        // Only cancel is routed to this class's onClick; the confirm button is left for
        // setConfirmListener.
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {

        title = getContentView().findViewById(R.id.tv_title);
        content = getContentView().findViewById(R.id.tv_content);
        confirmButton = getContentView().findViewById(R.id.tv_confirm);
        cancelButton = getContentView().findViewById(R.id.tv_cancel);
    }


    /**
     * Each setter writes straight into its view, so the views must already have been looked up in
     * initViews; returning this allows chaining.
     */
    public SecondConfirmPopup setContent(String content) {
        this.content.setText(content);
        return this;
    }


    public SecondConfirmPopup setConfirmListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
        return this;
    }

    public SecondConfirmPopup setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Ends a setter chain and returns the same instance without any further setup.
     */
    public SecondConfirmPopup build(){
        return this;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

}
