/*
 * Turns files into image identities, treating archives and their entries like folders and files.
 * Each input is first made canonical and archive-aware, then archives and directories inside them
 * become ImageFileDirectory, files inside them become ExplorerImageFile, and all others go to the
 * base wrapper.
 */
package com.quadevel.jimage.explorer.context;

import com.quadevel.jimage.viewer.imagelist.ImageFileDirectory;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.io.File;
import java.io.IOException;

class FileWrapper<E extends File> extends com.quadevel.jimage.viewer.imagelist.wrapspi.FileWrapper<File> {

    Context context;

    @Override
    public ImageIdentity<File> wrap(File file) throws WrapException {
        // Normalizing first makes isArchive and isEntry work on plain java.io.File input.
        de.schlichtherle.io.File wrapped = (de.schlichtherle.io.File) normalizeFile(file);
        ImageIdentity<File> wrapping = null;

        if (wrapped.isArchive()) {
            wrapping = new ImageFileDirectory(wrapped, this);
        } else if (wrapped.isEntry()) {
            if (wrapped.isDirectory()) {
                wrapping = new ImageFileDirectory(wrapped, this);
            } else {
                wrapping = new ExplorerImageFile(wrapped);
            }
        } else {
            // Ordinary files and folders outside any archive are wrapped by the base class.
            wrapping = super.wrap(wrapped);
        }

        return wrapping;
    }

    public Class<File> getWrappedType() {
        return File.class;
    }

    /**
     * If the canonical path cannot be found, the given file is used as it is, then wrapped as an
     * archive-aware File unless it already is one.
     */
    protected File normalizeFile(File file) {
        File normalized = file;
        try {
            normalized = file.getCanonicalFile();
        } catch (IOException ioe) {
            // We could not get the canonical file - yet we can carry on.
        }
        return normalized instanceof de.schlichtherle.io.File ? (de.schlichtherle.io.File) normalized
                : new de.schlichtherle.io.File(normalized);
    }
}
