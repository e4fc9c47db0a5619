package com.quadevel.jimage.explorer.view.panes;

import com.javadocking.component.DefaultSwComponentFactory;
import com.javadocking.component.MinimzeHeader;
import com.javadocking.component.SelectableHeader;
import com.javadocking.dockable.Dockable;
import com.javadocking.dockable.DockableState;
import com.javadocking.dockable.action.DefaultDockableStateAction;
import com.javadocking.dockable.action.ShowActionMode;
import com.javadocking.util.DockingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * This is a factory for the various docking components. This way, we are free to declare and use any of the various
 * components that the docking framework supports.
 */
public class ComponentFactory extends DefaultSwComponentFactory {
	
	/**
	 * Builds the header shown for a minimized dockable. Hovering highlights the header, and a left
	 * click restores the dockable.
	 */
	public SelectableHeader createMinimizeHeader(Dockable dockable, int orientation) {
		MinimzeHeader minimizeHeader = new MinimzeHeader(dockable, orientation,
		        ShowActionMode.FIRST_ROW_ACTIONS, ShowActionMode.ALL_ACTIONS);
	
		// The listener keeps the header so that it can switch the header's selected look on enter
		// and exit.
		minimizeHeader.addMouseListener(new HeaderMouseListener(minimizeHeader, dockable));

		return minimizeHeader;
	}

	
	/**
	 * This creates a new split pane.
	 * 
	 * @return the split pane.
	 */
	public JSplitPane createJSplitPane() {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerSize(4);
		return splitPane;
	}
	
	class HeaderMouseListener extends MouseAdapter {
		final MinimzeHeader header;
		final Dockable dockable;
		public HeaderMouseListener(MinimzeHeader header, Dockable dockable) {
			this.header = header;
			this.dockable = dockable;
		}
		
		public void mouseClicked(MouseEvent e) {
			// Only a left click restores. The action works on the dockable the dock model holds
			// under this ID, which need not be the instance passed in. The click can come before
			// its window is activated, so that window's models are installed first.
			if (SwingUtilities.isLeftMouseButton(e)) {
				((PaneManager) header.getRootPane().getClientProperty(PaneManager.class)).installModels();
				// restore the minimized dockable to its normal state
				Action action = new DefaultDockableStateAction(DockingUtil.retrieveDockableOfDockModel(dockable.getID()), DockableState.NORMAL);
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Restore"));
			}
		}
		
		public void mouseEntered(MouseEvent event) {
			header.setSelected(true);
		}
		
		public void mouseExited(MouseEvent event) {
			header.setSelected(false);
		}
	}
}
