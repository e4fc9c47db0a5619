/*
 * Passes the thumbnail list's selection to the image context, the direction opposite to
 * ImageChangeListener, so picking a thumbnail changes the shown image.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.view.JImageList;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.ImageCollection;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ImageContextUpdater implements ListSelectionListener {
	final JImageList thumbnails;
	final Context context;
	
	public ImageContextUpdater(JImageList thumbnails, Context context) {
		this.thumbnails = thumbnails;
		this.context = context;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		ImageIdentity selectedIdentity = (ImageIdentity) thumbnails.getSelectedValue();
		
		// An empty selection gives null and is ignored.
		if (selectedIdentity != null) {
			try {
				// A collection goes to the setImage overload for ImageCollection, and any other
				// identity to the general one.
				if (selectedIdentity instanceof ImageCollection) {
					context.getImageContext().setImage((ImageCollection) selectedIdentity);
				} else {
					context.getImageContext().setImage(selectedIdentity);
				}
			} catch (Exception ex) {
				context.getReporter().report(ex);
			}
		}
	}
}
