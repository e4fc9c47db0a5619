package com.quadevel.jimage.viewer.imagelist;

import java.util.EventListener;

/**
 * Hears when the current image of an {@link ImageIdentityListModelIterator} changes.
 */
public abstract class AbstractIteratorListener implements EventListener {

    public abstract void nextChange(ImageIdentityListModelIterator.NextChangeEvent event);
}
