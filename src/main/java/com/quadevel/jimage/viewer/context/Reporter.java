package com.quadevel.jimage.viewer.context;

import java.util.logging.Level;

/**
 * Receives the errors and messages of a viewer window.
 */
public interface Reporter {

    void report(Throwable throwable);

    void report(Level level, String message);
}
