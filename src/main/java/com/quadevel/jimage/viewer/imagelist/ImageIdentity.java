package com.quadevel.jimage.viewer.imagelist;

/**
 * Identifies an image by the object it wraps, and gives that image in other representations.
 *
 * @param <T> the type of the wrapped object
 */
public interface ImageIdentity<T> {

    T getWrapped();

    boolean hasRepresentation(Class type);

    <E> E toType(Class<E> type) throws RepresentationException;
}
