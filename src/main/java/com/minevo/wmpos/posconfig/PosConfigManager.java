package com.minevo.wmpos.posconfig;

import android.content.Context;

import app.common.PrefsStore;

/**
 * The POS settings (registration keys, crop points, pre-learning flag) as strings in the same
 * SharedPreferences store that SPStaticUtils uses by default (PrefsStore "wmacekg"), so that what
 * bind writes through SPStaticUtils is read and cleared here. get never returns null.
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
        store.putString2(key, value);
    }
}
