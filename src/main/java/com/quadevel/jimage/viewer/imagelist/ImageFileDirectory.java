package com.quadevel.jimage.viewer.imagelist;

import com.quadevel.jimage.viewer.imagelist.wrapspi.FileWrapper;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * A folder, or an archive, whose images are its files with a suffix that ImageIO reads.
 */
public class ImageFileDirectory implements ImageCollection<File> {

    protected final File wrapped;
    protected final FileWrapper wrapper;

    public ImageFileDirectory(File directory, FileWrapper wrapper) {
        this.wrapped = directory;
        this.wrapper = wrapper;
    }

    /**
     * Tells whether the file's name ends in a suffix that ImageIO has a reader for.
     */
    public static boolean hasImageSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && Arrays.asList(ImageIO.getReaderFileSuffixes()).contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public File getWrapped() {
        return wrapped;
    }

    public boolean hasRepresentation(Class type) {
        return type == File.class;
    }

    public <E> E toType(Class<E> type) throws RepresentationException {
        if (type != File.class) {
            throw new RepresentationException(new ClassCastException(type.getName()));
        }
        return type.cast(wrapped);
    }

    /**
     * Lists the images by name, each wrapped with this folder's wrapper.
     */
    @SuppressWarnings("unchecked")
    public List<ImageIdentity> getImageIdentities() {
        List<ImageIdentity> identities = new ArrayList<ImageIdentity>();
        File[] files = wrapped.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (!file.isDirectory() && hasImageSuffix(file)) {
                    try {
                        identities.add(wrapper.wrap(file));
                    } catch (WrapException we) {
                        // only images are wrapped here, so the wrapper takes each of them
                    }
                }
            }
        }
        return identities;
    }
}
