/*
 * Holds the shared parts of one viewer window. ContextBuilder fills them by writing the fields
 * directly from the same package, and other code reads them through the getters. Each getter
 * returns null until the builder's initialize has run.
 */
package com.quadevel.jimage.viewer.context;

import com.quadevel.jimage.JImagePane;
import com.quadevel.jimage.viewer.util.LanguageSupport;

import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Holds the parts of one viewer window; they are filled in by {@link ContextBuilder}.
 */
public class Context {

    protected Properties properties;
    protected LanguageSupport languageSupport;
    protected Reporter reporter;
    protected ImageContext imageContext;
    protected JFrame window;
    /**
     * Keyed as "Menu.Group-Item"; the builder supplies a sorted map, so menus follow key order.
     */
    protected Map<String, Action> actions;
    protected JImagePane jImagePane;

    public Context() {
    }

    public Properties getProperties() {
        return properties;
    }

    public LanguageSupport getLanguageSupport() {
        return languageSupport;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public ImageContext getImageContext() {
        return imageContext;
    }

    public JFrame getWindow() {
        return window;
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    public JImagePane getJImagePane() {
        return jImagePane;
    }
}
