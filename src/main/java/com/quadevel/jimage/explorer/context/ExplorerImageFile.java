/*
 * Represents an image file that may sit inside an archive, using archive-aware File and stream
 * classes. Each constructor ends in the (File, String) one, so a plain java.io.File is converted
 * first. The class adds an InputStream form and reads pixels through ImageIO, retrying once when
 * memory runs out.
 */
package com.quadevel.jimage.explorer.context;

import com.quadevel.jimage.viewer.imagelist.ImageException;
import com.quadevel.jimage.viewer.imagelist.ImageFile;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.RepresentationException;

import de.schlichtherle.io.File;
import de.schlichtherle.io.FileInputStream;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

class ExplorerImageFile<E extends File> extends ImageFile<E> {

    public ExplorerImageFile(ImageIdentity<File> id) {
        // The name comes from the identity's String form.
        this(id.getWrapped(), id.toType(String.class));
    }

    public ExplorerImageFile(File file) {
        this(file, file.getName());
    }

    public ExplorerImageFile(java.io.File file) {
        this(file, file.getName());
    }

    public ExplorerImageFile(java.io.File file, String name) {
        // A java.io.File that is already an archive-aware File is cast, not copied.
        this(file instanceof File ? (File) file : new File(file), name);
    }

    public ExplorerImageFile(File file, String name) {
        super(file, name);
    }

    @Override
    public boolean hasRepresentation(Class type) {
        // An InputStream is always offered; other types go to the base class.
        return type == InputStream.class ? true : super.hasRepresentation(type);
    }

    @Override
    public <E> E toType(Class<E> type) throws RepresentationException {
        if (type == InputStream.class) {
            try {
                // Each call opens a new stream, which the caller must close.
                return (E) new FileInputStream(wrapped);
            } catch (IOException fnfe) {
                throw new RepresentationException(fnfe);
            }
        }
        return super.toType(type);
    }

    @Override
    public Image getImage() throws ImageException {
        
        try {
            InputStream stream = new FileInputStream(wrapped);
            BufferedImage bufferedImage;
            try {
                // ImageIO.read returns null when no reader knows the format, and that null is
                // returned as is.
                bufferedImage = ImageIO.read(stream);
            } catch(OutOfMemoryError oome) {
                // A garbage collection runs before one retry; a second OutOfMemoryError leaves the
                // method.
                System.gc();
                // The first read used up part of the stream, so the retry reads a new one.
                stream.close();
                stream = new FileInputStream(wrapped);
                bufferedImage = ImageIO.read(stream);
            } finally {
                // Closes whichever stream was read last, since the retry reassigns the variable.
                stream.close();
            }
            return bufferedImage;
        } catch (IOException ioe) {
            // I/O failures, including a file that cannot be opened, come back as ImageException.
            throw new ImageException(ioe);
        }
    }
}
