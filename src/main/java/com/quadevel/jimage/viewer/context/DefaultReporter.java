/*
 * Sends everything reported to a java.util.logging logger. A throwable is logged at WARNING, with
 * its toString as the message and its stack trace attached; a message is logged at the level
 * given.
 */
package com.quadevel.jimage.viewer.context;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes what is reported to a logger.
 */
public class DefaultReporter implements Reporter {

    protected final Context context;
    protected final Logger logger;

    public DefaultReporter(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public void report(Throwable throwable) {
        logger.log(Level.WARNING, throwable.toString(), throwable);
    }

    public void report(Level level, String message) {
        logger.log(level, message);
    }
}
