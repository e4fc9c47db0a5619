/*
 * Makes image contexts use the explorer FileWrapper, so paths inside archives can be opened like
 * folders and files.
 */
package com.quadevel.jimage.explorer.context;

public class ImageContextBuilder extends com.quadevel.jimage.viewer.context.ImageContextBuilder {

    public ImageContextBuilder(Context context) {
        super(context);
    }

    @Override
    protected FileWrapper createFileWrapper() {
        return new FileWrapper();
    }
}
