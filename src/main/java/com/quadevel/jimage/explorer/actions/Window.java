/*
 * Toggles one docked pane of the explorer between normal and minimized. The pane name supplies the
 * accelerator letter, the localization key and the id given to the PaneManager; SELECTED_KEY
 * records whether the pane is shown.
 */
package com.quadevel.jimage.explorer.actions;

import com.quadevel.jimage.viewer.actions.AbstractAction;
import com.quadevel.jimage.viewer.context.Context;

import com.javadocking.dockable.DockableState;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class Window extends AbstractAction {

    String pane;

    public Window(Context context, String pane) {
        super(context);
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        // Unboxing needs SELECTED_KEY to hold a Boolean, which setValues sets to false.
        boolean shown = !(Boolean) getValue(SELECTED_KEY);
        putValue(SELECTED_KEY, shown);
        // The cast means this action works only with the explorer Context, which holds the
        // PaneManager.
        if (shown) {
            ((com.quadevel.jimage.explorer.context.Context)context).getPaneManager().setPaneState(pane, DockableState.NORMAL);
        } else {
            ((com.quadevel.jimage.explorer.context.Context)context).getPaneManager().setPaneState(pane, DockableState.MINIMIZED);
        }
    }

     @Override
    public void setValues()  {
        // The first letter of the pane is used: "explorer" gives control alt E, "thumbnails" gives
        // control alt T.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control alt "+Character.toUpperCase(pane.charAt(0))));
        putValue(SELECTED_KEY,false);
        putValue(NAME, context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.actions."+pane+".text")); // NOI18N
    }
}
