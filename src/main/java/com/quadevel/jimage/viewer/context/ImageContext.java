package com.quadevel.jimage.viewer.context;

import com.quadevel.jimage.viewer.imagelist.ImageCollection;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModel;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModelIterator;
import com.quadevel.jimage.viewer.imagelist.RepresentationException;
import com.quadevel.jimage.viewer.imagelist.wrapspi.FileWrapper;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.io.File;
import java.util.ArrayList;

/**
 * The listed images of a window and the current one among them.
 */
public class ImageContext {

    protected final FileWrapper fileWrapper;
    protected final ImageIdentityListModel listModel = new ImageIdentityListModel(new ArrayList<ImageIdentity>());
    protected final ImageIdentityListModelIterator iterator = new ImageIdentityListModelIterator(listModel);
    protected ImageIdentity lastImageIdentity;

    public ImageContext(FileWrapper fileWrapper) {
        this.fileWrapper = fileWrapper;
    }

    public ImageIdentity getImageIdentity() {
        return iterator.current();
    }

    /**
     * The latest image that was current; it stays when the list is emptied.
     */
    public ImageIdentity getLastImageIdentity() {
        return lastImageIdentity;
    }

    public ImageIdentityListModel getImageIdentityListModel() {
        return listModel;
    }

    public ImageIdentityListModelIterator getIterator() {
        return iterator;
    }

    @SuppressWarnings("unchecked")
    public void setImage(File file) throws WrapException {
        setImage(fileWrapper.wrap(file));
    }

    /**
     * Lists the collection's images and makes the first current; null empties the list.
     */
    public void setImage(ImageCollection collection) {
        listModel.clear();
        if (collection != null) {
            listModel.addAll(collection.getImageIdentities());
            if (!listModel.isEmpty()) {
                show(0);
            }
        }
    }

    /**
     * Makes the image current; one that is not listed brings the images of its folder with it.
     */
    public void setImage(ImageIdentity identity) {
        if (identity instanceof ImageCollection) {
            setImage((ImageCollection) identity);
            return;
        }
        int index = listModel.indexOf(identity);
        if (index < 0 && identity.hasRepresentation(File.class)) {
            try {
                setImage(fileWrapper.wrap(((File) identity.toType(File.class)).getParentFile()));
            } catch (WrapException we) {
                throw new RepresentationException(we);
            }
            index = listModel.indexOf(identity);
        }
        if (index >= 0) {
            show(index);
        }
    }

    protected void show(int index) {
        lastImageIdentity = listModel.get(index);
        iterator.setIndex(index);
    }
}
