/*
 * A resource bundle that looks keys up in one bundle and falls back to a base bundle set as its
 * parent. handleGetObject returns null for a missing key, which makes ResourceBundle.getObject try
 * the parent.
 */
package com.quadevel.jimage.explorer.utility;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StackedBundle
extends ResourceBundle
{
    final ResourceBundle bundle;

    public StackedBundle(String bundleName, String baseBundleName)
    {
        this.setParent(getBundle(baseBundleName));
        bundle = getBundle(bundleName);
    }

    /**
     * Only the top bundle's keys are listed, not those of the base bundle.
     */
    public Enumeration<String> getKeys()
    {
        return bundle.getKeys();
    }

    protected Object handleGetObject(String key)
    {
        Object res;

        try {
            res = bundle.getObject(key);
        } catch (MissingResourceException e) {
            res = null;
        }

        return res;
    }
}
