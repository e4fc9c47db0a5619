package com.quadevel.jimage.viewer.util;

/**
 * Gives the text of a resource key in the user's language.
 */
public interface LanguageSupport {

    String localizeString(String key);
}
