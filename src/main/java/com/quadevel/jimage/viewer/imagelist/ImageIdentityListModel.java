/*
 * Keeps the listed image identities in its own copy of the given list and serves them both as a
 * java.util.List and as a Swing ListModel. Only bulk append and clear change it. Each of these
 * fires a single interval event to the registered ListDataListeners, among them the iterator that
 * tracks the current image. add, set and remove are not overridden, so AbstractList makes them
 * throw UnsupportedOperationException.
 */
package com.quadevel.jimage.viewer.imagelist;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The images of the image context, as a list and as a Swing list model. Each change is told to
 * the list data listeners in one event.
 */
public class ImageIdentityListModel extends AbstractList<ImageIdentity> implements ListModel {

    protected final List<ImageIdentity> identities;
    protected final EventListenerList listeners = new EventListenerList();

    public ImageIdentityListModel(List<ImageIdentity> identities) {
        // The list is copied, so later changes to the caller's list never reach the model without
        // an event.
        this.identities = new ArrayList<ImageIdentity>(identities);
    }

    @Override
    public ImageIdentity get(int index) {
        return identities.get(index);
    }

    @Override
    public int size() {
        return identities.size();
    }

    @Override
    public boolean addAll(Collection<? extends ImageIdentity> added) {
        // Example: appending 3 identities to a list of 2 fires INTERVAL_ADDED for indices 2 to 4;
        // an empty collection changes nothing and fires nothing.
        int first = identities.size();
        boolean changed = identities.addAll(added);
        if (changed) {
            fire(ListDataEvent.INTERVAL_ADDED, first, identities.size() - 1);
        }
        return changed;
    }

    @Override
    public void clear() {
        // Clearing an empty list fires nothing; otherwise the event covers 0 to size-1, as the
        // list was before it was cleared.
        int size = identities.size();
        if (size > 0) {
            identities.clear();
            fire(ListDataEvent.INTERVAL_REMOVED, 0, size - 1);
        }
    }

    public int getSize() {
        return size();
    }

    public Object getElementAt(int index) {
        return get(index);
    }

    public void addListDataListener(ListDataListener listener) {
        listeners.add(ListDataListener.class, listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(ListDataListener.class, listener);
    }

    protected void fire(int type, int index0, int index1) {
        ListDataEvent event = new ListDataEvent(this, type, index0, index1);
        // Only the two interval types are ever fired, so any event that is not an addition goes to
        // intervalRemoved.
        for (ListDataListener listener : listeners.getListeners(ListDataListener.class)) {
            if (type == ListDataEvent.INTERVAL_ADDED) {
                listener.intervalAdded(event);
            } else {
                listener.intervalRemoved(event);
            }
        }
    }
}
