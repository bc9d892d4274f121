package com.minevo.wmpos.posconfig;

import android.content.Context;
import android.text.TextUtils;

import com.minevo.wmpos.bean.ScaleSetting;

import app.common.Constants;
import app.common.PrefsStore;

/**
 * The POS settings (registration keys, crop points, pre-learning flag, scale setting) as strings
 * in the same SharedPreferences store that SPStaticUtils uses by default (PrefsStore "wmacekg"),
 * so that what bind writes through SPStaticUtils is read and cleared here. get never returns null.
 */
public class PosConfigManager {
    private static volatile PosConfigManager instance;
    private final PrefsStore store;

    private PosConfigManager(PrefsStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        instance = new PosConfigManager(PrefsStore.getInstance(context));
    }

    /** Valid once init has run (WmServiceApplication.onCreate). */
    public static PosConfigManager getInstance() {
        return instance;
    }

    /** The stored value, or "" when the key is absent. */
    public String get(String key) {
        String value = store.getString(key, "");
        return value == null ? "" : value;
    }

    public void set(String key, String value) {
        store.putString(key, value);
    }

    /** The scale's detect area (left, top, width, height), or null when none was saved. */
    public ScaleSetting getScaleSetting() {
        if (TextUtils.isEmpty(get(Constants.SCALE_WIDTH_KEY))) {
            return null;
        }
        ScaleSetting setting = new ScaleSetting();
        setting.setLeft(Integer.parseInt(get(Constants.SCALE_X_KEY)));
        setting.setTop(Integer.parseInt(get(Constants.SCALE_Y_KEY)));
        setting.setWidth(Integer.parseInt(get(Constants.SCALE_WIDTH_KEY)));
        setting.setHeight(Integer.parseInt(get(Constants.SCALE_HEIGHT_KEY)));
        return setting;
    }

    /** 0 when saved, -1 when there is no setting to save. */
    public int saveScaleSetting(ScaleSetting setting) {
        if (setting == null) {
            return -1;
        }
        set(Constants.SCALE_X_KEY, String.valueOf(setting.getLeft()));
        set(Constants.SCALE_Y_KEY, String.valueOf(setting.getTop()));
        set(Constants.SCALE_WIDTH_KEY, String.valueOf(setting.getWidth()));
        set(Constants.SCALE_HEIGHT_KEY, String.valueOf(setting.getHeight()));
        return 0;
    }
}
