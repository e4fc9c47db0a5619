/*
 * Supplies a pane's icon and builds its contents; DockableFactory calls buildContents on a
 * background worker.
 */
package com.quadevel.jimage.explorer.view.panes;

import java.awt.Component;

import javax.swing.Icon;

public interface PaneBuilder {
	public Icon getIcon();
	public Component buildContents();
}
