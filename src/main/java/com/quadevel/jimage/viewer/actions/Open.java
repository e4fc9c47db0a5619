/*
 * Lets the user pick a file and hands it to the window's image context. A file that is neither a
 * folder nor an image is reported instead of thrown.
 */
package com.quadevel.jimage.viewer.actions;

import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/**
 * Opens the image that the user chooses.
 */
public class Open extends AbstractAction {

    /**
     * Created on first use and kept, so the next dialog opens in the folder last browsed.
     */
    protected JFileChooser chooser;

    public Open(Context context) {
        super(context);
    }

    public void actionPerformed(ActionEvent e) {
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        if (chooser.showOpenDialog(context.getWindow()) == JFileChooser.APPROVE_OPTION) {
            try {
                context.getImageContext().setImage(chooser.getSelectedFile());
            } catch (WrapException ex) {
                context.getReporter().report(ex);
            }
        }
    }
}
