/*
 * Ties the thumbnail list to its window: activating the window installs its docking models again,
 * and closing it empties the list.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.view.JImageList;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowListener extends WindowAdapter {
	final JImageList thumbnails;
	final Context context;
	
	public WindowListener(JImageList thumbnails, Context context) {
		this.thumbnails = thumbnails;
		this.context = context;
	}
	
	@Override
	public void windowActivated(WindowEvent e) {
		((com.quadevel.jimage.explorer.context.Context) context).getPaneManager().installModels();
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		// The cast to an array picks the array overload of setListData.
		thumbnails.setListData((ImageIdentity[]) null);
	}
}
