package garveren.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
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
    public void eachEntryLandsInTheFileThatWasCurrentWhenItWasLogged() throws Exception {
        File dir = folder.getRoot();
        assertTrue(LogH.setLogDirectory(dir));
        // A log file that already holds many entries makes each write slow, so every call below
        // comes before the first write ends.
        JSONArray earlier = new JSONArray();
        for (int i = 0; i < 1000; i++) {
            earlier.put(new JSONObject().put("message", "earlier"));
        }
        Files.write(new File(dir, "log.json").toPath(), earlier.toString().getBytes(StandardCharsets.UTF_8));

        LogH.info("started");
        LogH.error(new IllegalStateException("broken"), "failed");
        // Only entries between setTempFileName and resetFileName belong in temp.json; the ones
        // before and after still belong in log.json even if their writes run after the switch.
        LogH.setTempFileName("temp.json");
        LogH.warn("aside");
        LogH.resetFileName();
        LogH.debug("back");
        // An empty or null temp name is rejected; neither call logs anything.
        assertThrows(IllegalArgumentException.class, () -> LogH.setTempFileName(""));
        assertThrows(IllegalArgumentException.class, () -> LogH.setTempFileName(null));

        // Logcat gets the four entries at once, unlike the file writes.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogHTest");
        assertEquals(4, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(1).type);

        // The writes run in order on LogH's own thread: once the last is in, the others are too.
        JSONArray entries = readArray(new File(dir, "log.json"), 1003);
        assertEquals(1003, entries.length());
        // New entries go after the 1000 already in the file; the warn went to temp.json, so 1003
        // remain.
        JSONObject info = entries.getJSONObject(1000);
        assertEquals("INFO", info.getString("prio"));
        assertEquals("LogHTest", info.getString("tag"));
        assertEquals("started", info.getString("message"));
        JSONObject error = entries.getJSONObject(1001);
        assertEquals("ERROR", error.getString("prio"));
        assertEquals("failed", error.getString("message"));
        // The throwable's message is stored under its own key next to the message.
        assertEquals("broken", error.getString("Throw message"));
        assertEquals("back", entries.getJSONObject(1002).getString("message"));
        JSONArray aside = readArray(new File(dir, "temp.json"), 1);
        assertEquals(1, aside.length());
        assertEquals("aside", aside.getJSONObject(0).getString("message"));
    }

    // Waits until the file holds at least the expected count.
    private static JSONArray readArray(File file, int count) throws Exception {
        // Up to 100 tries 50 ms apart, about 5 seconds; an empty file is skipped instead of
        // parsed.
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
