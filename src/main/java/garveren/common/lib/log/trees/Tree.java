/*
 * Abstract logger base. Every level method passes an android.util.Log priority to prepareLog,
 * which takes a tag from the call stack and hands the level, tag, message and throwable to the
 * subclass's log. The tag is the simple class name of the first stack frame outside the log
 * package, so entries name the code that called the logger.
 */
package garveren.common.lib.log.trees;

import android.util.Log;

/**
 * Base of a logger: the level methods tag each entry with the simple name of the class that
 * called the logger and hand it to log().
 */
public abstract class Tree {
    /**
     * The trailing dot makes the prefix match only this package and its subpackages, such as
     * log.trees. A sibling package whose name only starts with "log" would not be skipped.
     */
    private static final String LOG_PACKAGE = "garveren.common.lib.log.";

    /**
     * v, d, i, w, e and alert map to VERBOSE, DEBUG, INFO, WARN, ERROR and ASSERT. Each comes as
     * message only, throwable with message, or throwable only, and the missing part is passed on
     * as null.
     */
    public void v(String message) {
        prepareLog(Log.VERBOSE, null, message);
    }

    public void v(Throwable t, String message) {
        prepareLog(Log.VERBOSE, t, message);
    }

    public void v(Throwable t) {
        prepareLog(Log.VERBOSE, t, null);
    }

    public void d(String message) {
        prepareLog(Log.DEBUG, null, message);
    }

    public void d(Throwable t, String message) {
        prepareLog(Log.DEBUG, t, message);
    }

    public void d(Throwable t) {
        prepareLog(Log.DEBUG, t, null);
    }

    public void i(String message) {
        prepareLog(Log.INFO, null, message);
    }

    public void i(Throwable t, String message) {
        prepareLog(Log.INFO, t, message);
    }

    public void i(Throwable t) {
        prepareLog(Log.INFO, t, null);
    }

    public void w(String message) {
        prepareLog(Log.WARN, null, message);
    }

    public void w(Throwable t, String message) {
        prepareLog(Log.WARN, t, message);
    }

    public void w(Throwable t) {
        prepareLog(Log.WARN, t, null);
    }

    public void e(String message) {
        prepareLog(Log.ERROR, null, message);
    }

    public void e(Throwable t, String message) {
        prepareLog(Log.ERROR, t, message);
    }

    public void e(Throwable t) {
        prepareLog(Log.ERROR, t, null);
    }

    public void alert(String message) {
        prepareLog(Log.ASSERT, null, message);
    }

    public void alert(Throwable t, String message) {
        prepareLog(Log.ASSERT, t, message);
    }

    public void alert(Throwable t) {
        prepareLog(Log.ASSERT, t, null);
    }

    /**
     * Subclasses get a tag that is null when no frame outside the log package is found, and a
     * message or throwable that may be null.
     */
    protected abstract void log(int level, String tag, String message, Throwable throwable);

    /**
     * The arguments are reordered here to match log's parameter order: level, tag, message,
     * throwable.
     */
    private void prepareLog(int level, Throwable t, String message) {
        log(level, callerTag(), message, t);
    }

    // The first frame outside the log package is the caller; its class name loses package and
    // inner-class parts.
    private String callerTag() {
        // The trace starts at callerTag, then prepareLog, then the level method. All of these, and
        // any subclass in the log package, are skipped by the prefix test.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.startsWith(LOG_PACKAGE)) {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                int inner = simpleName.indexOf('$');
                // For example, "a.b.Main$Inner" gives "Main". The test is inner > 0, not >= 0, so
                // a name that starts with '$' is kept whole.
                return inner > 0 ? simpleName.substring(0, inner) : simpleName;
            }
        }
        // Reached only when every frame's class is in the log package.
        return null;
    }
}
