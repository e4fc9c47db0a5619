package com.quadevel.jimage.viewer.imagelist.wrapspi;

import com.quadevel.jimage.viewer.imagelist.ImageFile;
import com.quadevel.jimage.viewer.imagelist.ImageFileDirectory;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import java.io.File;

/**
 * Turns a file into an image identity: a folder into an {@link ImageFileDirectory}, an image into
 * an {@link ImageFile}.
 */
public class FileWrapper<T extends File> {

    @SuppressWarnings("unchecked")
    public ImageIdentity<T> wrap(T file) throws WrapException {
        // Made absolute first, so that a relative path still has a folder.
        File absolute = file.getAbsoluteFile();
        if (absolute.isDirectory()) {
            return (ImageIdentity<T>) (ImageIdentity) new ImageFileDirectory(absolute, this);
        } else if (ImageFileDirectory.hasImageSuffix(absolute)) {
            return new ImageFile<T>(absolute, absolute.getName());
        }
        throw new WrapException(absolute.getPath());
    }
}
