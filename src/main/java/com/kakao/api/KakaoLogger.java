/*
 * Sends SDK log output to android.util.Log through one process-wide instance, filtered by a
 * minimum level held in one field. Each method switches on that level and falls through its cases,
 * so a call prints only when the current level is at least as verbose as the call's own severity.
 * With the default Debug, verbose calls are dropped while debug, info, warn and error print; a
 * level outside a method's cases prints nothing for it.
 */
package com.kakao.api;

import android.util.Log;

/**
 * Logger for app.
 */

public class KakaoLogger {

    /**
     * Tag for every method that takes no tag argument.
     */
    public static final String TAG = "kakao-android-sdk";
    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to threads
     * that skip the lock.
     */
    private static volatile KakaoLogger instance = null;
    /**
     * Starts at Debug, so verbose output stays silent until setLevel changes it; a null level
     * makes every switch here throw NullPointerException.
     */
    private LogLevel level = LogLevel.Debug;

    private KakaoLogger() {

    }

    public static KakaoLogger getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from building two loggers.
        if (instance == null) {
            synchronized (KakaoLogger.class) {
                if (instance == null) {
                    instance = new KakaoLogger();
                }
            }
        }

        return instance;
    }

    private void logInfo(String message) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
                Log.i(TAG, message);
                break;
        }
    }

    /**
     * The Throwable variants log getLocalizedMessage as the text and pass t for the stack trace; a
     * null t throws NullPointerException once the level lets the call through.
     */
    private void logDebugTagged(String tag, Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
                Log.d(tag, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logVerboseTagged(String tag, Throwable t) {
        switch (level) {
            case Verbose:
                Log.v(tag, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logInfoTagged(String tag, Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
                Log.i(tag, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logDebugThrowable(Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
                Log.d(TAG, t.getLocalizedMessage(), t);
                break;
        }
    }


    private void logVerboseThrowable(Throwable t) {
        switch (level) {
            case Verbose:
                Log.v(TAG, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logInfoThrowable(Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
                Log.i(TAG, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logWarnTagged(String tag, Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
                Log.w(tag, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logWarnThrowable(Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
                Log.w(TAG, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logErrorTagged(String tag, Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
            case Error:
                Log.e(tag, t.getLocalizedMessage(), t);
                break;
        }
    }

    private void logInfoMessage(String tag, String message) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
                Log.i(tag, message);
                break;
        }
    }

    private void logWarnMessage(String tag, String message) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
                Log.w(tag, message);
                break;
        }
    }

    /**
     * Package-private, so only classes in com.kakao.api can change the threshold; the new level
     * governs the next call to any method here.
     */
    final void setLevel(LogLevel level) {
        this.level = level;
    }

    public final void verbose(String message) {
        verboseWithTag(TAG, message);
    }

    public final void verboseWithTag(String tag, String message) {
        switch (level) {
            case Verbose:
                Log.v(tag, message);
                break;
        }
    }


    public final void debug(String message) {
        debugWithTag(TAG, message);
    }

    public final void debugWithTag(String tag, String message) {
        switch (level) {
            case Verbose:
            case Debug:
                Log.d(tag, message);
                break;
        }
    }

    // Logs at info level with the default tag.
    public final void info(String message) {
        // Goes through the private logInfo, which checks the same Verbose, Debug and Info cases as
        // the other info methods.
        logInfo(message);
    }

    public final void warn(String message) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
                Log.w(TAG, message);
                break;
        }
    }

    /**
     * Error-level methods print at all five listed levels, so only a level outside Verbose through
     * Error silences them.
     */
    public final void error(Throwable t) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
            case Error:
                Log.e(TAG, t.getLocalizedMessage(), t);
                break;
        }
    }

    public final void errorWithTag(String tag, String message) {
        switch (level) {
            case Verbose:
            case Debug:
            case Info:
            case Warn:
            case Error:
                Log.e(tag, message);
                break;
        }
    }

}
