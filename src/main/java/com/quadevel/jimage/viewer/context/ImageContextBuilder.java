package com.quadevel.jimage.viewer.context;

import com.quadevel.jimage.viewer.imagelist.wrapspi.FileWrapper;

/**
 * Builds the image context of a window with the file wrapper that {@link #createFileWrapper}
 * supplies.
 */
public class ImageContextBuilder {

    protected final Context context;

    public ImageContextBuilder(Context context) {
        this.context = context;
    }

    protected FileWrapper createFileWrapper() {
        return new FileWrapper();
    }

    public ImageContext build() {
        return new ImageContext(createFileWrapper());
    }
}
