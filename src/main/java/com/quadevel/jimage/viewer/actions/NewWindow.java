/*
 * Opens another viewer window with no arguments, so the new window starts empty.
 */
package com.quadevel.jimage.viewer.actions;

import com.quadevel.jimage.viewer.JImageView;
import com.quadevel.jimage.viewer.context.Context;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Opens another viewer window.
 */
public class NewWindow extends AbstractAction {

    public NewWindow(Context context) {
        super(context);
    }

    public void actionPerformed(ActionEvent e) {
        // The window is built later on the event thread, not inside this handler.
        SwingUtilities.invokeLater(new JImageView());
    }
}
