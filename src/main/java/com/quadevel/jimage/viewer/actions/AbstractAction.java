package com.quadevel.jimage.viewer.actions;

import com.quadevel.jimage.viewer.context.Context;

/**
 * An action of a viewer window. Its values are set by {@link #setValues}, which the context
 * builder calls once the action is registered.
 */
public abstract class AbstractAction extends javax.swing.AbstractAction {

    protected final Context context;

    public AbstractAction(Context context) {
        this.context = context;
    }

    /**
     * Sets the name from the key made of the lower-case class name and ".text".
     */
    public void setValues() {
        putValue(NAME, context.getLanguageSupport().localizeString(getClass().getName().toLowerCase() + ".text")); // NOI18N
    }
}
