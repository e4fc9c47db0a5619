package com.quadevel.jimage.viewer.imagelist;

/**
 * Thrown when an image cannot be read.
 */
public class ImageException extends Exception {

    public ImageException(Throwable cause) {
        super(cause);
    }
}
