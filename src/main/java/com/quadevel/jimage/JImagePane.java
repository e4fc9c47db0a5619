package com.quadevel.jimage;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Holds the {@link JImage} that shows the current image of the image context.
 */
public class JImagePane extends JPanel {

    protected final JImage jImage = new JImage();

    public JImagePane() {
        super(new BorderLayout());
        add(jImage);
    }

    public void setImage(Image image) {
        jImage.setImage(image);
    }
}
