/*
 * Serves values from the baseName bundle, falling back to the parentBaseName bundle for keys it
 * lacks; handleGetObject turns a miss into null so that ResourceBundle then tries the parent.
 */
package com.quadevel.jimage.explorer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StackedBundle extends ResourceBundle {

    final ResourceBundle bundle;

    public StackedBundle(String baseName, String parentBaseName) {
        this.setParent(ResourceBundle.getBundle(parentBaseName));
        this.bundle = ResourceBundle.getBundle(baseName);
    }

    @Override
    public Enumeration<String> getKeys() {
        // Keys of the parentBaseName bundle are not added here.
        return bundle.getKeys();
    }

    @Override
    protected Object handleGetObject(String key) {
        Object result;
        try {
            result = bundle.getObject(key);
        } catch (MissingResourceException exp) {
            // null lets ResourceBundle look the key up in the parent
            result = null;
        }
        return result;
    }
}
