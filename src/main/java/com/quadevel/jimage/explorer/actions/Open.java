/*
 * Extends the base Open action so the file chooser starts at the image that is currently shown.
 * The chooser is created on first use and kept, then the base action shows it.
 */
package com.quadevel.jimage.explorer.actions;

import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import de.schlichtherle.io.swing.JFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

public class Open extends com.quadevel.jimage.viewer.actions.Open {

    public Open(Context context) {
        super(context);
    }

    @Override
    public void setValues()  {
        putValue(NAME, context.getLanguageSupport().localizeString("com.quadevel.jimage.viewer.actions.open.text")); // NOI18N
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The chooser is built once and reused, so later dialogs remember their last location.
        if (chooser == null) {
            this.chooser = new JFileChooser();
        }
        ImageIdentity activeImage = context.getImageContext().getImageIdentity();
        // Without an active image, or one with no File form, the chooser keeps its previous
        // directory.
        if (activeImage != null && activeImage.hasRepresentation(File.class)) {
            File parentDirectory = (File) activeImage.toType(File.class);
            chooser.setCurrentDirectory(parentDirectory);
        }
        // The base action shows the chooser set up above and opens the choice.
        super.actionPerformed(e);
    }
}
