package com.minevo.wmaidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's R.java stays the app's R: every resource the res define keeps R.java's id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
  @Test
  public void definedResourcesKeepTheIdsOfRJava() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    int checked = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      if (typeName.equals("styleable")) continue;
      for (Field f : type.getFields()) {
        int id = res.getIdentifier(f.getName(), typeName, pkg);
        if (id == 0) id = res.getIdentifier(f.getName().replace('_', '.'), typeName, pkg);
        if (id == 0) continue; // R.java names more than the res define
        assertEquals(typeName + "/" + f.getName(), f.getInt(null), id);
        checked++;
      }
    }
    assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
    assertTrue(checked > 1);
  }
}
