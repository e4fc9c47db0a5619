/*
 * Keeps the thumbnail list's selection in step with the image context: when the iterator reports a
 * move to the next image, the current identity is selected and scrolled into view.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.view.JImageList;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.AbstractIteratorListener;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModelIterator;

class ImageChangeListener extends AbstractIteratorListener {
	final JImageList thumbnails;
	final Context context;
	
	public ImageChangeListener(JImageList thumbnails, Context context) {
		this.thumbnails = thumbnails;
		this.context = context;
	}
	
	public void nextChange(ImageIdentityListModelIterator.NextChangeEvent event) {
		ImageIdentity identity = context.getImageContext().getImageIdentity();
		// Nothing is selected when no image is current.
		if (identity != null) {
			thumbnails.setSelectedValue(identity, true);
		}
	}
	
}
