package com.quadevel.jimage.viewer.imagelist.wrapspi;

/**
 * Thrown when a file is neither a folder nor an image.
 */
public class WrapException extends Exception {

    public WrapException(String message) {
        super(message);
    }
}
