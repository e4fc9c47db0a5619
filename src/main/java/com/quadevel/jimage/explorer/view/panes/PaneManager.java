/*
 * Holds one window's docking state: its own dock model and docking path model, the factory that
 * creates dockables, and the dockables registered by ID. Panes are created once through register
 * and later found by ID to change their state. Because the library's state actions read the
 * DockingManager's models, installModels must run for this window before such actions.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.context.Context;
import com.javadocking.DockingManager;
import com.javadocking.dockable.Dockable;
import com.javadocking.dockable.action.DefaultDockableStateAction;
import com.javadocking.model.DefaultDockingPathModel;
import com.javadocking.model.DockModel;
import com.javadocking.model.DockingPathModel;
import com.javadocking.model.FloatDockModel;

import java.awt.Container;
import java.util.WeakHashMap;

/**
 * This manages the constructed panes.
 */
public class PaneManager {
	final Context context;
	
	/**
	 * Keys are held weakly, so an entry may drop out once its ID string is no longer reachable
	 * elsewhere; registering an ID again replaces the earlier dockable.
	 */
	WeakHashMap<String, Dockable> dockables;
	
	final DockModel dockModel;
	
	final DockingPathModel dockingPathModel;
	
	final DockableFactory dockableFactory;
	
	public PaneManager(Context context) {
		this.context = context;
		dockableFactory = new DockableFactory(context);
		this.dockables = new WeakHashMap<String, Dockable>();
		this.dockModel = new FloatDockModel();
		this.dockingPathModel = new DefaultDockingPathModel();
	}
	
	/**
	 * The docking library's state actions read the DockingManager's models, so this window's models
	 * are installed there while it is built and whenever it is activated.
	 */
	public void installModels() {
		DockingManager.setDockModel(dockModel);
		DockingManager.setDockingPathModel(dockingPathModel);
	}
	
	public Container constructRootPane() {
		// The root pane is built on this manager's dock model, so the docks it adds belong to this
		// window.
		return new RootPaneBuilder(this.context, this.dockModel).build();
	}
	
	public Dockable register(String dockableId, PaneBuilder paneBuilder) {
		Dockable dockable = dockableFactory.createDockable(dockableId, paneBuilder, this.context);
		this.dockables.put(dockableId, dockable);
		return dockable;
	}
	
	/**
	 * The state is one of the DockableState constants; an ID with no entry is ignored.
	 */
	public void setPaneState(String dockableId, int state) {
		Dockable dockable = this.dockables.get(dockableId);
		if (dockable != null) {
			new DefaultDockableStateAction(dockable, state).actionPerformed(null);
		}
	}
}
