/*
 * Checks that the log writer accepts only JSON entries: after one valid entry and one refused
 * plain-text entry, log.json in a temporary folder must still parse as a JSON array holding the
 * first entry alone.
 */
package garveren.common.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileOperationsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entryThatIsNotJsonIsRefusedAndTheFileKeepsItsEntries() throws Exception {
        // getInstance hands back a shared object, so it is pointed at this test's temporary folder
        // before anything is written.
        LogFileOperations operations = LogFileOperations.getInstance();
        assertTrue(operations.setLogDirectory(folder.getRoot()));
        assertTrue(operations.write("{\"message\":\"first\"}"));

        assertFalse(operations.write("not json"));

        File logFile = new File(folder.getRoot(), "log.json");
        // The file is read directly as UTF-8, so the check does not depend on the class under test
        // reading its own output.
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, entries.length());
        assertEquals("first", entries.getJSONObject(0).getString("message"));
    }
}
