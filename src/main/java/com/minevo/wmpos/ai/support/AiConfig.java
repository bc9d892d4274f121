package com.minevo.wmpos.ai.support;

import com.tencent.mmkv.MMKV;

/**
 * Settings of a detection: the platform the model runs on (MMKV_KEY_DETECT_PLATFORM 1 = GPU) and
 * how many results the model is asked for (the 6 a detection returns).
 */
public class AiConfig {

    private static final AiConfig instance = new AiConfig();

    private final int selectTop = 6;

    public static AiConfig getInstance() {
        return instance;
    }

    public boolean isUseGpu() {
        return MMKV.defaultMMKV().getInt("MMKV_KEY_DETECT_PLATFORM", 0) == 1;
    }

    public int getSelectTop() {
        return selectTop;
    }
}
