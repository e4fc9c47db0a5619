/*
 * Wraps one image file as an ImageIdentity. It can be given as the File itself, as a newly opened
 * FileInputStream or as the stored name, and getImage decodes it with ImageIO. Equality and hash
 * code follow the wrapped file alone, so two identities for the same path match in list lookups
 * such as indexOf even when their names differ.
 */
package com.quadevel.jimage.viewer.imagelist;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * An image stored in a file. Its representations are the file, a new input stream on it and its
 * name.
 */
public class ImageFile<E extends File> implements ImageIdentity<E> {

    protected final E wrapped;
    protected final String name;

    @SuppressWarnings("unchecked")
    public ImageFile(File file, String name) {
        this.wrapped = (E) file;
        this.name = name;
    }

    public E getWrapped() {
        return wrapped;
    }

    public boolean hasRepresentation(Class type) {
        return type == File.class || type == InputStream.class || type == String.class;
    }

    public <T> T toType(Class<T> type) throws RepresentationException {
        try {
            if (type == File.class) {
                return type.cast(wrapped);
            } else if (type == InputStream.class) {
                // Each call opens a new stream, which the caller must close.
                return type.cast(new FileInputStream(wrapped));
            } else if (type == String.class) {
                return type.cast(name);
            }
        } catch (IOException ioe) {
            throw new RepresentationException(ioe);
        }
        // Any other requested type ends here as a ClassCastException that names the type.
        throw new RepresentationException(new ClassCastException(type.getName()));
    }

    public Image getImage() throws ImageException {
        try {
            // Returns null when no registered reader accepts the file; showImage treats that like
            // having no image.
            return ImageIO.read(wrapped);
        } catch (IOException ioe) {
            throw new ImageException(ioe);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageFile && wrapped.equals(((ImageFile) obj).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
