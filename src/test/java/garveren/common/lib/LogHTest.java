package garveren.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import garveren.common.lib.log.LogH;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Lies outside the log package, so that its entries carry its own name as their tag. */
@RunWith(RobolectricTestRunner.class)
public class LogHTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logsReachLogcatAndTheJsonFileAndTheTemporaryFile() throws Exception {
        File dir = folder.getRoot();
        assertTrue(LogH.setLogDirectory(dir));

        LogH.info("started");
        LogH.error(new IllegalStateException("broken"), "failed");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogHTest");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(1).type);

        JSONArray entries = readArray(new File(dir, "log.json"), 2);
        JSONObject info = entries.getJSONObject(0);
        assertEquals("INFO", info.getString("prio"));
        assertEquals("LogHTest", info.getString("tag"));
        assertEquals("started", info.getString("message"));
        JSONObject error = entries.getJSONObject(1);
        assertEquals("ERROR", error.getString("prio"));
        assertEquals("failed", error.getString("message"));
        assertEquals("broken", error.getString("Throw message"));

        LogH.setTempFileName("temp.json");
        LogH.warn("aside");
        assertEquals("aside", readArray(new File(dir, "temp.json"), 1).getJSONObject(0).getString("message"));
        LogH.resetFileName();
        LogH.debug("back");
        assertEquals("back", readArray(new File(dir, "log.json"), 3).getJSONObject(2).getString("message"));
    }

    // File writes run on LogH's own thread: wait until the file holds the expected count.
    private static JSONArray readArray(File file, int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (!text.isEmpty() && new JSONArray(text).length() >= count) {
                    return new JSONArray(text);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + count + " entries in " + file);
    }
}
