/*
 * Builds the service application by hand on Robolectric's context and runs its framework set-up.
 * It then logs two lines and polls the day's log file until the last of them appears, and checks
 * each line's layout.
 */
package util;

import static org.junit.Assert.assertTrue;

import com.minevo.wmaidl.base.WmServiceApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log set-up of WmServiceApplication.initFrameworks: lines reach the day's file in the log folder. */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
  @Test
  public void logLinesReachTheDailyFileInLogFlattenerFormat() throws Exception {
    WmServiceApplication app = new WmServiceApplication();
    app.attachBaseContext(RuntimeEnvironment.getApplication());
    // The application is attached and published as appContext before initFrameworks runs.
    WmServiceApplication.appContext = app;
    app.initFrameworks();
    Logger.infoFormat("bind ok, posId:%s", "42");
    Logger.error("camera lost");

    // the name ServerCommandJob's UPLOAD_LOG looks for; FilePrinter writes on its own thread
    File log = new File(StorageUtils.getLogDirectory(), DateUtils.getCurrentDate());
    String text = "";
    // Polls at most 100 times 50 ms, about five seconds, rereading the whole file each time.
    for (int i = 0; i < 100 && !text.contains("camera lost"); i++) {
      Thread.sleep(50);
      text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
    // Matches a year-month-day date and a time to the millisecond.
    String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";
    // (?s) lets .* cross line breaks. The header must open the file, and each later line follows a
    // newline as stamp|LEVEL|WmService|message.
    assertTrue(text, text.matches("(?s)" + stamp + "\\|DEBUG\\|WmService\\|.*File Header.*"));
    assertTrue(text, text.matches("(?s).*\n" + stamp + "\\|INFO\\|WmService\\|.*bind ok, posId:42.*"));
    assertTrue(text, text.matches("(?s).*\n" + stamp + "\\|ERROR\\|WmService\\|.*camera lost.*"));
  }
}
