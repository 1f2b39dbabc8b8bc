/*
 * Static front end to a logging Tree that prints every entry to logcat and also appends it to a
 * JSON log file. Each entry is formatted by DefaultLogFormatter and submitted to a single-thread
 * executor that calls LogFileOperations.write. It is then printed to logcat, split into chunks
 * when it is 4000 characters or longer. File-name switches go through the same executor, so they
 * stay ordered with the writes.
 */
package garveren.common.lib.log;

import android.util.Log;

import garveren.common.lib.log.formatter.DefaultLogFormatter;
import garveren.common.lib.log.trees.Tree;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogH extends Tree {
    /**
     * Largest piece printed to logcat in one call; longer text is split below.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    private static LogH thisInstance = new LogH();
    /**
     * One worker thread keeps file writes in submission order and off the caller's thread.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();


    /**
     * Runs at once on the caller's thread, not through the executor, so writes already queued may
     * land in the new folder.
     */
    public static boolean setLogDirectory(String logFolderName) {
        return LogFileOperations.getInstance().setLogDirectory(logFolderName);
    }

    public static boolean setLogDirectory(File path) {
        return setLogDirectory(path.getPath());
    }

    /**
     * The switch is queued behind the writes already submitted, so each entry lands in the file
     * that was current when it was logged; a null or empty name is still refused at once.
     */
    public static void setTempFileName(String fileName) {
        if (fileName == null || fileName.isEmpty())
            throw new IllegalArgumentException("file name cannot be null or empty");
        thisInstance.executorService.submit(() -> LogFileOperations.getInstance().setTempFileName(fileName));
    }

    /**
     * Queued like setTempFileName, so later writes go back to the default file.
     */
    public static void resetFileName() {
        thisInstance.executorService.submit(() -> LogFileOperations.getInstance().resetTempLogFile());
    }

    public static void debug(String message) {
        thisInstance.d(message);
    }

    public static void error(String message) {
        thisInstance.e(message);
    }

    public static void info(String message) {
        thisInstance.i(message);
    }

    public static void warn(String message) {
        thisInstance.w(message);
    }

    public static void verbose(String message) {
        thisInstance.v(message);
    }

    public static void wtf(String message) {
        thisInstance.alert(message);
    }

    public static void debug(Throwable error,String message) {
        thisInstance.d(error,message);
    }

    public static void error(Throwable error,String message) {
        thisInstance.e(error,message);
    }

    public static void info(Throwable error,String message) {
        thisInstance.i(error,message);
    }

    public static void warn(Throwable error,String message) {
        thisInstance.w(error,message);
    }

    public static void verbose(Throwable error,String message) {
        thisInstance.v(error,message);
    }

    public static void wtf(Throwable error,String message) {
        thisInstance.alert(error,message);
    }

    public static void debug(Throwable error) {
        thisInstance.d(error);
    }

    public static void error(Throwable error) {
        thisInstance.e(error);
    }

    public static void info(Throwable error) {
        thisInstance.i(error);
    }

    public static void warn(Throwable error) {
        thisInstance.w(error);
    }

    public static void verbose(Throwable error) {
        thisInstance.v(error);
    }

    public static void wtf(Throwable error) {
        thisInstance.alert(error);
    }

    private String format(int logLevel, String tag, String message, Throwable throwable) {
        DefaultLogFormatter logFormatter = DefaultLogFormatter.getInstance();
        return logFormatter.format(logLevel, tag, message, throwable);
    }

    @Override
    protected void log(int level, String tag, String message, Throwable throwable) {
        String fMessage = format(level, tag, message, throwable);
        // The write's boolean result is discarded, so a failed file write is not reported here.
        executorService.submit(() -> LogFileOperations.getInstance().write(fMessage));

        // Only text shorter than the limit is printed in one call; exactly 4000 characters takes
        // the split path.
        if (fMessage.length() < MAX_LOG_LENGTH) {
            // ASSERT entries go through Log.wtf rather than Log.println.
            if (level == Log.ASSERT) {
                Log.wtf(tag, fMessage);
            } else {
                Log.println(level, tag, fMessage);
            }
            return;
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        for (int i = 0, length = fMessage.length(); i < length; i++) {
            // A 9000-character line with no newline prints as [0,4000), [4000,8000) and
            // [8000,9000). With a newline at index 10, it prints [0,10), and then the for loop's
            // i++ skips the newline itself.
            int newline = fMessage.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + MAX_LOG_LENGTH);
                String part = fMessage.substring(i, end);
                if (level == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(level, tag, part);
                }
                i = end;
            } while (i < newline);
        }
    }
}
