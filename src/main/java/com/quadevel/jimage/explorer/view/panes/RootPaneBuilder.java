package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.JImagePane;
import com.quadevel.jimage.explorer.context.Context;
import com.javadocking.DockingManager;
import com.javadocking.dock.Position;
import com.javadocking.dock.SplitDock;
import com.javadocking.dock.TabDock;
import com.javadocking.dockable.DefaultDockable;
import com.javadocking.dockable.Dockable;
import com.javadocking.dockable.DockableState;
import com.javadocking.dockable.DockingMode;
import com.javadocking.dockable.StateActionDockable;
import com.javadocking.dockable.action.DefaultDockableStateActionFactory;
import com.javadocking.dockable.action.DefaultPopupMenuFactory;
import com.javadocking.drag.DynamicDraggerFactory;
import com.javadocking.model.DockModel;
import com.javadocking.visualizer.LineMinimizer;
import com.javadocking.visualizer.SingleMaximizer;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * This builds the root pane, otherwise known as the main viewing window of the application.
 */
class RootPaneBuilder {
	final Context context;
	DockModel dockModel;
	
	static final int[] actions = new int[]{DockableState.MINIMIZED, DockableState.NORMAL, DockableState.MAXIMIZED};
	
	public RootPaneBuilder(Context context, DockModel dockModel) {
		this.context = context;
		this.dockModel = dockModel;
	}
	
	/**
	 * Sets the window's models on the DockingManager before construct() adds owners, docks and
	 * visualizers to them.
	 */
	public Container build() {
		context.getPaneManager().installModels();
		return construct();
	}
	
	/**
	 * topDock splits an inner split, with the explorer beside the viewer, against the thumbnails
	 * tab dock. Returns the maximizer, which wraps the minimizer and topDock, so this is the one
	 * component to add to the window.
	 */
	public Container construct() {
		SplitDock topDock, innerDock;
		TabDock thumbViewDock, explorerDock, viewerDock;
		Dockable thumbViewDockable, fileTreeDockable, viewerDockable;
		
		JFrame frame = context.getWindow();
		PaneManager paneManager = context.getPaneManager();
		// The minimized headers find their window's pane manager here.
		frame.getRootPane().putClientProperty(PaneManager.class, paneManager);
		
		// bootstrap
        DefaultPopupMenuFactory popupMenuFactory = new DefaultPopupMenuFactory();
        popupMenuFactory.setPopupActions(DefaultPopupMenuFactory.DOCKABLE_ACTIONS | DefaultPopupMenuFactory.CLOSE_ALL_ACTION | DefaultPopupMenuFactory.CLOSE_OTHERS_ACTION);

        ComponentFactory componentFactory = new ComponentFactory();
        componentFactory.setPopupMenuFactory(popupMenuFactory);
        // Set before the register calls below so that the panes' headers and popups come from this
        // factory.
        DockingManager.setComponentFactory(componentFactory);
        DockingManager.setDraggerFactory(new DynamicDraggerFactory());
		
        topDock = new SplitDock();
        
        innerDock = new SplitDock();
        
        
        // The frame from context.getWindow() must already exist here. It owns the root dock and
        // both visualizers.
        dockModel.addOwner("frame0", frame);

		// add the top dock as a root
		dockModel.addRootDock("topdock", topDock, frame);
        
		// add a minimizer and a maximizer to the root
		LineMinimizer lineMinimizer = new LineMinimizer(topDock);
		dockModel.addVisualizer("minimizer", lineMinimizer, frame);
        SingleMaximizer singleMaximizer = new SingleMaximizer(lineMinimizer);
        dockModel.addVisualizer("maximizer", singleMaximizer, frame);

		// create a dockable holding the thumbnails view
		thumbViewDockable = paneManager.register("thumbnails", new ThumbnailsBuilder(context));
		// create a dockable holding the file tree view
        fileTreeDockable = paneManager.register("explorer", new ExplorerBuilder(context));
		
		// The display pane is not passed through PaneManager. It is not built in the background,
		// and setPaneState cannot reach it.
		viewerDockable = this.createJImagePane("display", false);
		
		// each dockable gets its own tab dock
        thumbViewDock = new TabDock();
        explorerDock = new TabDock();
        viewerDock = new TabDock();
        
        thumbViewDock.addDockable(thumbViewDockable, new Position());        
        explorerDock.addDockable(fileTreeDockable, new Position());        
        viewerDock.addDockable(viewerDockable, new Position());
        
        topDock.addChildDock(innerDock, new Position(Position.TOP));
        topDock.addChildDock(thumbViewDock, new Position(Position.BOTTOM));
             
        innerDock.addChildDock(explorerDock, new Position(Position.LEFT));    
        innerDock.addChildDock(viewerDock, new Position(Position.RIGHT));
        
        // setup the pane states
        paneManager.setPaneState("explorer", DockableState.MINIMIZED);
        paneManager.setPaneState("thumbnails", DockableState.MINIMIZED);
        
		return singleMaximizer;
	}
	
	/**
	 * This creates the Dockable necessary for the image display component.
	 * @param windowId ID to use for the pane
	 * @param enableControlPanel currently unused
	 * @return Dockable - this pane
	 */
	protected Dockable createJImagePane(String windowId, boolean enableControlPanel){
        JImagePane pane = context.getJImagePane();
        DefaultDockable viewerDockable = new DefaultDockable(windowId, pane, context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.panes." + windowId + ".title"), null, DockingMode.ALL - DockingMode.FLOAT);
        
        // Uses a new action factory and this class's three-entry action list, not
        // DockableFactory's shared ones.
        return new StateActionDockable(viewerDockable, new DefaultDockableStateActionFactory(), actions);
    }
}
