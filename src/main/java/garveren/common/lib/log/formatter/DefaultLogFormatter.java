/*
 * Turns one log call into a JSON string. A single lazily created instance maps Android Log
 * priority constants to LogLevel names once. format looks the priority up in that map, then adds
 * time, priority, tag and message, leaving out any that are null or unknown. When a throwable is
 * given, its message is added together with a list of line, method and class entries taken from
 * the calling thread's stack.
 */
package garveren.common.lib.log.formatter;

import android.util.Log;
import android.util.SparseArray;

import garveren.common.lib.log.LogLevel;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLogFormatter implements Formatter {
    /**
     * Keyed by Log.VERBOSE through Log.ASSERT; any other priority finds no name.
     */
    private SparseArray<String> prioPrefixes;
    private static DefaultLogFormatter thisInstance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DefaultLogFormatter getInstance(){
        if (thisInstance == null)
            thisInstance = new DefaultLogFormatter();

        return thisInstance;
    }

    private DefaultLogFormatter(){
        prioPrefixes = new SparseArray<>();
        prioPrefixes.append(Log.VERBOSE, LogLevel.VERBOSE.name());
        prioPrefixes.append(Log.DEBUG, LogLevel.DEBUG.name());
        prioPrefixes.append(Log.INFO, LogLevel.INFO.name());
        prioPrefixes.append(Log.WARN, LogLevel.WARN.name());
        prioPrefixes.append(Log.ERROR, LogLevel.ERROR.name());
        prioPrefixes.append(Log.ASSERT, LogLevel.ASSERT.name());
    }


    @Override
    public String format(int priority, String tag, String message, Throwable throwable) {
        // Null for a priority outside the six registered, in which case no prio key is written.
        String prio = prioPrefixes.get(priority);
        JSONObject logObject = new JSONObject();
        try {

            logObject.put("time",  Calendar.getInstance().getTime());

            if(prio != null)
                logObject.put("prio",prio);

            if(tag != null)
                logObject.put("tag",tag);

            if(message != null)
                logObject.put("message",message);

            if(throwable != null) {
                logObject.put("Throw message", throwable.getMessage());

                JSONArray stackTraces = new JSONArray();

                // With a 20-element stack, only indices 8 to 11 are written; a stack of 16 or
                // fewer elements gives an empty array.
                StackTraceElement[] element = Thread.currentThread().getStackTrace();

                //o anki thread'in stack'inden bastaki ve sondaki 8 eleman atlanir
                for (int i = 8; i < element.length-8; i++){
                    JSONObject stackTrace = new JSONObject();
                    stackTrace.put("line", element[i].getLineNumber());
                    stackTrace.put("method", element[i].getMethodName());
                    stackTrace.put("class", element[i].getClassName());
                    stackTraces.put(stackTrace);
                }
                logObject.put("stack Trace", stackTraces);
            }

        } catch (JSONException e) {
            // A JSON error is printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return logObject.toString();
    }
}
