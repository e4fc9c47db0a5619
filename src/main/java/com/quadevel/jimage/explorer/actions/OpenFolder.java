/*
 * Lets the user pick a folder and loads it into the image context in place of the current image.
 * The directories-only chooser is created once, preselected with the last image's file, and a
 * failure to wrap the chosen folder is passed to the context's reporter.
 */
package com.quadevel.jimage.explorer.actions;

import com.quadevel.jimage.viewer.actions.AbstractAction;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.context.ImageContext;
import com.quadevel.jimage.viewer.imagelist.ImageCollection;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import de.schlichtherle.io.swing.JFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class OpenFolder extends AbstractAction {

    protected JFileChooser chooser;

    public OpenFolder(Context context) {
        super(context);
        
    }

    @Override
    public void setValues()  {
        super.setValues();
        // Ctrl+Shift+O, next to the Open action.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift O"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Directories-only mode is set once, when the chooser is made, and kept by later calls.
        if (chooser == null) {
            this.chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        // Uses the last image identity, where Open uses the active one.
        ImageIdentity active = context.getImageContext().getLastImageIdentity();
        if (active != null && active.hasRepresentation(File.class)) {
            File parentDirectory = (File) active.toType(File.class);
            chooser.setSelectedFile(parentDirectory);
        }
        // Cancel or closing the dialog leaves the current image unchanged.
        if (chooser.showOpenDialog(context.getWindow()) == JFileChooser.APPROVE_OPTION) {
            try {
                ImageContext imageContext = context.getImageContext();
                // The cast picks the ImageCollection overload of setImage, since a bare null could
                // match the File overload too; the image is cleared before the folder is set.
                imageContext.setImage((ImageCollection)null);
                imageContext.setImage(chooser.getSelectedFile());
            } catch (WrapException ex) {
                // Wrapping errors are reported and not rethrown, so the action ends quietly.
                context.getReporter().report(ex);
            }
        }
    }
}
