/*
 * Narrows a file listing to directories; a path that does not exist is rejected, as
 * File.isDirectory returns false for it.
 */
package com.quadevel.jimage.viewer.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories only.
 */
public class DirectoryFileFilter implements FileFilter {

    public boolean accept(File file) {
        return file.isDirectory();
    }
}
