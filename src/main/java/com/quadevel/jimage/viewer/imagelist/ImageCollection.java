package com.quadevel.jimage.viewer.imagelist;

import java.util.List;

/**
 * An identity that holds images, such as a folder or an archive.
 */
public interface ImageCollection<T> extends ImageIdentity<T> {

    List<ImageIdentity> getImageIdentities();
}
