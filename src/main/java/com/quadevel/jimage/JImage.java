/*
 * Paints one image at the largest size that fits inside the component's bounds without changing
 * its aspect ratio, centred in the space left over. setImage stores the image and asks for a
 * repaint. paintComponent works out the scale and position from the current bounds on every paint,
 * so resizing needs no extra call.
 */
package com.quadevel.jimage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Paints an image scaled to fit its bounds, keeping its aspect ratio, centred.
 */
public class JImage extends JComponent {

    /**
     * Null means nothing is painted.
     */
    protected Image image;

    public JImage() {
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /**
     * Reads the file with ImageIO; a file that no reader takes throws IOException.
     */
    public void setImage(File file) throws IOException {
        Image read = ImageIO.read(file);
        if (read == null) {
            throw new IOException(file.getPath());
        }
        setImage(read);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        int width = image.getWidth(this);
        int height = image.getHeight(this);
        // AWT reports -1 while the size is not yet known; the component is the image observer, so
        // a later update repaints it.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The smaller ratio wins: a 400x300 image in an 800x450 component gives min(2.0, 1.5) =
        // 1.5, so it is drawn at 600x450 from x = (800-600)/2 = 100, y = 0.
        double scale = Math.min((double) getWidth() / width, (double) getHeight() / height);
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, (getWidth() - scaledWidth) / 2, (getHeight() - scaledHeight) / 2, scaledWidth, scaledHeight, this);
    }
}
