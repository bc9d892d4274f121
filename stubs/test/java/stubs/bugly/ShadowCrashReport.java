/*
 * Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport), which reports to a remote
 * service. A Robolectric shadow of CrashReport.initCrashReport that does nothing, so that
 * WmServiceApplication.onCreate runs on without contacting it. Crashes are still handled by the
 * app's own handler and logged to file.
 * Registered for every test and the start in src/test/resources/robolectric.properties.
 */
package stubs.bugly;

import android.content.Context;
import com.tencent.bugly.crashreport.CrashReport;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CrashReport.class, isInAndroidSdk = false)
public class ShadowCrashReport {
  @Implementation
  protected static void initCrashReport(Context context, String appId, boolean isDebug) {
  }
}
