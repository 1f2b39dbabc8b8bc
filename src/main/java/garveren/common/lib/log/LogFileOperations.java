package garveren.common.lib.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that appends JSON log entries to a single JSON array file in the
 * configured folder.
 */
class LogFileOperations {

    private final String LOG_FILE_NAME = "log.json";

    private String logFolderName;
    private String tempFileName = null;

    private static LogFileOperations instance = null;

    private LogFileOperations() {

    }

    /**
     * Synchronized, so the first calls from separate threads share one instance.
     */
    static synchronized LogFileOperations getInstance() {
        if (instance == null) {
            instance = new LogFileOperations();
        }

        return instance;
    }

    boolean setLogDirectory(String logFolderPath) {
        boolean result = true;
         File logsDirectory = new File(logFolderPath);

        if(!logsDirectory.exists()) {
            boolean created = logsDirectory.mkdirs();
            if(created)
                Log.e("LOG", "log directory created successfully");
            else {
                result = false;
                Log.e("LOG","failed to create logs directory");
            }
        }

        if(result) {
            // Only updated on success; a failed call keeps the previous folder, which may still be
            // unset.
            logFolderName = logsDirectory.getPath();
        }

        return result;
    }

    boolean setLogDirectory(File path) {
        return setLogDirectory(path.getPath());
    }

    /**
     * Redirects writes to this file name until resetTempLogFile is called; null or empty is
     * rejected.
     */
    void setTempFileName(String fileName) {
        if (fileName != null && ! fileName.isEmpty())
            tempFileName = fileName;
        else
            throw  new IllegalArgumentException("file name cannot be null or empty");
    }

    void resetTempLogFile() {
        tempFileName = null;
    }

    /**
     * Rewrites the whole file each time: reads the array, appends the entry, writes it back. Cost
     * grows with file size.
     */
    boolean write(String log) {
        boolean isJsonParsed = true;

        String writeFile = tempFileName == null ? LOG_FILE_NAME : tempFileName;
        File logFile = new File(logFolderName + "/" + writeFile);
        JSONArray jsonArray = null;
        if (logFile.exists() && logFile.getName().equals(writeFile)) {

            try {  //try to parse json
                String logs = readLog(logFile);
                if (logs == null)
                    return false;
                jsonArray = new JSONArray(logs);
            } catch (JSONException e) {    //if fail, backup broken file and create new
                // The unparsable file is kept under a random prefix, e.g. "<uuid>log.json", and
                // writing restarts with an empty array.
                String corruptedFileName = logFolderName + "/" + UUID.randomUUID() + writeFile;
                boolean renamed = logFile.renameTo(new File(corruptedFileName));
                if (renamed) {
                    return write(log);
                } else {
                    isJsonParsed = false;
                    Log.e("COMMON", "JSON cannot parsed");
                }
            }
        } else {
            jsonArray = new JSONArray();
        }

        if (isJsonParsed) {
            // The stream appends, so the file is emptied only under the lock and after the entry
            // parsed; the read and the write are still not under one lock.
            try (FileOutputStream stream = new FileOutputStream(logFile, true)) {
                try (FileLock ignored = stream.getChannel().lock()) {
                    if (ignored != null) {
                        // The log text must itself be a JSON object; otherwise it is caught below,
                        // the file is left as it was and false is returned.
                        jsonArray.put(new JSONObject(log));
                        stream.getChannel().truncate(0);
                        stream.write(jsonArray.toString().getBytes(StandardCharsets.UTF_8));
                    } else {
                        Log.e("COMMON", "file lock is null");
                    }
                }
            } catch (IOException e) {
                if (e instanceof FileNotFoundException) {
                    Log.e("COMMON", "file not found");

                    File logsPath = new File(logFolderName);
                    // Creates only the last folder level; if parents are missing the entry is
                    // dropped.
                    boolean isDirectoryCreated = logsPath.mkdir();
                    if (isDirectoryCreated) {
                        return write(log);
                    }
                   // else do nothing. no more log is written to any file. write method must be called again to write log.
                }
                return false;
            } catch (OverlappingFileLockException e) {
                Log.e("COMMON", "Overlapping file lock exception", e);
                return false;
            } catch (JSONException e) {
                Log.e("COMMON", "Json parse error", e);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    private String readLog(File file) {
        StringBuilder logs = new StringBuilder();

        try (FileInputStream fileInputStream = new FileInputStream(file);
             BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream, StandardCharsets.UTF_8))) {

            // Shared lock so concurrent readers do not block one another while reading.
            FileLock fileLock = fileInputStream.getChannel().lock(0, Long.MAX_VALUE, true);
            String line;
            while ((line = br.readLine()) != null) {
                logs.append(line);
            }

            if (fileLock.isValid()) {
                fileLock.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // An empty file is treated as an empty array; an unreadable one gives null.
        if (logs.length() == 0) {
            logs.append("[]");
        }

        return logs.toString();
    }
}
