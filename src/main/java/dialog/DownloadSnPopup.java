/*
 * Collects an SN typed across five linked fields and starts DownloadFeaturesService with it under
 * the extra "SN_CODE". EditTextLinker links each field to the next with lengths 8, 4, 4, 4 and 12;
 * the last field has no successor. The shared PosClient downloading flag is set before the service
 * starts, and a confirm while the flag is set is refused with a toast.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minevo.wmaidl.R;
import com.minevo.wmaidl.service.DownloadFeaturesService;

import app.pos.PosClient;
import base.BasePopup;
import util.EditTextLinker;

/**
 * The "download learned data by SN" popup: the five SN parts are joined with "-" and handed to
 * DownloadFeaturesService, which pages the device's vectors in; its SyncEvent closes this popup.
 */
public class DownloadSnPopup extends BasePopup {
    public EditText[] snParts;
    public TextView clearButton;
    public TextView hiddenKeyboardButton;
    public TextView cancelButton;
    public TextView confirmButton;

    public DownloadSnPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_download_features_by_sn, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
    public void initViews() {
        View root = getContentView();
        snParts = new EditText[]{root.findViewById(R.id.edt_sn_part_1), root.findViewById(R.id.edt_sn_part_2),
                root.findViewById(R.id.edt_sn_part_3), root.findViewById(R.id.edt_sn_part_4), root.findViewById(R.id.edt_sn_part_5)};
        clearButton = root.findViewById(R.id.tv_clear);
        hiddenKeyboardButton = root.findViewById(R.id.tv_hidden_keyboard);
        cancelButton = root.findViewById(R.id.tv_cancel);
        confirmButton = root.findViewById(R.id.tv_confirm);
    }

    @Override
    public void bindListeners() {
        EditTextLinker.linkEditTexts(snParts[0], snParts[1], 8);
        EditTextLinker.linkEditTexts(snParts[1], snParts[2], 4);
        EditTextLinker.linkEditTexts(snParts[2], snParts[3], 4);
        EditTextLinker.linkEditTexts(snParts[3], snParts[4], 4);
        EditTextLinker.linkEditTexts(snParts[4], null, 12);
        clearButton.setOnClickListener(this);
        hiddenKeyboardButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear) {
            for (EditText part : snParts) {
                part.setText("");
            }
            // Focus goes back to the first part, so typing restarts at the start of the SN.
            snParts[0].requestFocus();
        } else if (id == R.id.tv_hidden_keyboard) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the popup content's window token.
            imm.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            startDownload();
        }
    }

    public final void startDownload() {
        StringBuilder sn = new StringBuilder();
        for (EditText part : snParts) {
            // Inner spaces are stripped as well as outer ones, so "AB CD" becomes "ABCD". A part
            // left empty stops the whole download.
            String text = part.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(activity, activity.getString(R.string.please_input_sn), Toast.LENGTH_SHORT).show();
                return;
            }
            // The dash goes before every part except the first: parts "A","B","C","D","E" give
            // "A-B-C-D-E".
            sn.append(sn.length() == 0 ? "" : "-").append(text);
        }
        // Checked only after the SN is complete, so a missing part is reported even while a
        // download runs.
        if (PosClient.getInstance().downloading) {
            Toast.makeText(activity, activity.getString(R.string.download_service_is_running), Toast.LENGTH_SHORT).show();
            return;
        }
        // This popup only sets the flag; nothing here clears it.
        PosClient.getInstance().downloading = true;
        activity.startService(new Intent(activity, DownloadFeaturesService.class).putExtra("SN_CODE", sn.toString()));
    }
}
