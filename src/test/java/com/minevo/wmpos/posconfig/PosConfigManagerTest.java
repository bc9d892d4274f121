package com.minevo.wmpos.posconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.minevo.wmpos.utils.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PosConfigManagerTest {
  @Test
  public void bindKeysWrittenThroughSPStaticUtilsAreReadAndClearedHere() {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.instances.clear(); // stores cached by an earlier test's app
    // as WmServiceApplication.onCreate sets the stores up
    SPStaticUtils.setDefaultSPUtils(PrefsStore.getInstance(app));
    PosConfigManager.init(app);
    // as PosClient.bindPos stores the registration
    SPStaticUtils.put("COMPANYCODE", "T01");
    SPStaticUtils.put("snCode", "A-B-C-D-E");
    SPStaticUtils.put("posCode", "P9");
    SPStaticUtils.put("pos_id", "42");
    PosConfigManager config = PosConfigManager.getInstance();
    assertEquals("T01", config.get("COMPANYCODE"));
    assertEquals("A-B-C-D-E", config.get("snCode"));
    assertEquals("P9", config.get("posCode"));
    // a store opened by name alone is the same store
    assertEquals("T01", new PrefsStore("wmacekg").getString("COMPANYCODE"));
    // an absent key reads as "" (callers call equals on it)
    assertEquals("", config.get("ENABLE_PRE_LEARNING_DATA"));
    // as unbind clears them
    for (String key : new String[] {"COMPANYCODE", "snCode", "pos_id", "posCode"}) {
      config.set(key, "");
    }
    assertEquals("", SPStaticUtils.getString("COMPANYCODE"));
    assertEquals("", SPStaticUtils.getString("snCode"));
    assertEquals("", SPStaticUtils.getString("pos_id"));
  }
}
