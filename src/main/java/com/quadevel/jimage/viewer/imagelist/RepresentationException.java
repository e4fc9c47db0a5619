package com.quadevel.jimage.viewer.imagelist;

/**
 * Thrown when an identity cannot be given in the asked representation.
 */
public class RepresentationException extends RuntimeException {

    public RepresentationException(Throwable cause) {
        super(cause);
    }
}
