package com.quadevel.jimage.viewer.imagelist;

import java.util.EventObject;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The position of the current image in a list model. Emptying the model leaves no current image.
 */
public class ImageIdentityListModelIterator implements ListDataListener {

    protected final ImageIdentityListModel model;
    protected final EventListenerList listeners = new EventListenerList();
    protected int index = -1;

    public ImageIdentityListModelIterator(ImageIdentityListModel model) {
        this.model = model;
        model.addListDataListener(this);
    }

    /**
     * The current image, or null when there is none.
     */
    public ImageIdentity current() {
        return index < 0 ? null : model.get(index);
    }

    public void setIndex(int index) {
        this.index = index;
        NextChangeEvent event = new NextChangeEvent(this);
        for (AbstractIteratorListener listener : listeners.getListeners(AbstractIteratorListener.class)) {
            listener.nextChange(event);
        }
    }

    public void addIteratorListener(AbstractIteratorListener listener) {
        listeners.add(AbstractIteratorListener.class, listener);
    }

    public void intervalAdded(ListDataEvent e) {
        // images are only appended, so the current one keeps its position
    }

    public void intervalRemoved(ListDataEvent e) {
        if (index >= 0) {
            setIndex(-1);
        }
    }

    public void contentsChanged(ListDataEvent e) {
        // the model tells no change in place
    }

    /**
     * Tells that the current image has changed.
     */
    public static class NextChangeEvent extends EventObject {

        public NextChangeEvent(ImageIdentityListModelIterator source) {
            super(source);
        }
    }
}
