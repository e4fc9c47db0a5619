/*
 * Builds the thumbnail strip, a list bound to the image context's identity list model. Listeners
 * link the two both ways: a list selection sets the image, and an iterator change selects the
 * thumbnail. A window listener reinstalls the docking models on activation and empties the list on
 * closing.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.Vizi;
import com.quadevel.jimage.explorer.view.JImageList;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.context.ImageContext;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This constructs the thumbnail pane.
 */
public class ThumbnailsBuilder implements PaneBuilder {
	final Context context;
	
	public ThumbnailsBuilder(Context context) {
		this.context = context;
	}
	
	public Component buildContents() {
		// The thumbnail directory comes from the application properties.
		JImageList jImageList = new JImageList(2, context.getProperties().getProperty(Vizi.APPLICATION_THUMBNAILDIRECTORY));
		
		ImageContext imageContext = context.getImageContext();
		
		jImageList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // One visible row with HORIZONTAL_WRAP lays the 128 by 128 pixel cells out left to right
        // in a strip.
        jImageList.setVisibleRowCount(1);
        jImageList.setFixedCellHeight(128);
        jImageList.setFixedCellWidth(128);
        jImageList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		

		// When an image is already current, the last image identity is set again before the model
		// is bound.
		if (imageContext.getImageIdentity() != null) {
			imageContext.setImage(imageContext.getLastImageIdentity());
		}
		
		jImageList.setModel(imageContext.getImageIdentityListModel());
		jImageList.addListSelectionListener(new ImageContextUpdater(jImageList, context));
		
		imageContext.getIterator().addIteratorListener(new ImageChangeListener(jImageList, context));
		context.getWindow().addWindowListener(new WindowListener(jImageList, context));
		
		JScrollPane scrollPane = new JScrollPane(jImageList);
		// The width of 0 leaves the width to the dock, and only the height of 206 pixels is asked
		// for.
		scrollPane.setPreferredSize(new Dimension(0, 206));
		return scrollPane;
	}
	
	public Icon getIcon() {
		return null;
	}
}
