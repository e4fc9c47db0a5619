package com.quadevel.jimage.viewer.util;

import com.quadevel.jimage.viewer.context.Context;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks keys up in a resource bundle; a missing key is reported and stands for its own text.
 */
public class DefaultLanguageSupport implements LanguageSupport {

    protected final Context context;
    protected final ResourceBundle bundle;

    public DefaultLanguageSupport(Context context, ResourceBundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    public String localizeString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException mre) {
            context.getReporter().report(mre);
            return key;
        }
    }
}
