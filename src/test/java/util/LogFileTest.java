package util;

import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The XLog set-up of WmServiceApplication.initFrameworks, into a log folder like
 * StorageUtils.getLogDirectory's (where the Application's start has already written its header).
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
  @Test
  public void logLinesReachTheDailyFileInLogFlattenerFormat() throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Log");
    LogConfiguration config = new LogConfiguration.Builder().logLevel(Integer.MIN_VALUE)
        .tag("WmService").enableThreadInfo().enableStackTrace(1).build();
    FilePrinter file = new FilePrinter.Builder(dir.getPath())
        .fileNameGenerator(new DateFileNameGenerator())
        .backupStrategy(new FileSizeBackupStrategy(50 * 1024 * 1024))
        .cleanStrategy(new FileLastModifiedCleanStrategy(7 * DateUtils.DAY_IN_MILLIS))
        .flattener(new LogFlattener())
        .build();
    Logger.init(config, new Printer[] {new AndroidPrinter(), file});
    Logger.infoFormat("bind ok, posId:%s", "42");
    Logger.error("camera lost");

    // the name ServerCommandJob's UPLOAD_LOG looks for; FilePrinter writes on its own thread
    File log = new File(dir, util2.DateUtils.getCurrentDate());
    String text = "";
    for (int i = 0; i < 100 && !text.contains("camera lost"); i++) {
      Thread.sleep(50);
      text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
    String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";
    assertTrue(text, text.matches("(?s)(.*\n)?" + stamp + "\\|INFO\\|WmService\\|.*bind ok, posId:42.*"));
    assertTrue(text, text.matches("(?s).*\n" + stamp + "\\|ERROR\\|WmService\\|.*camera lost.*"));
  }
}
