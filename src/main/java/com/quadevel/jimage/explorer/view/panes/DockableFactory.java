/*
 * Builds each docking pane so it can be shown before its contents exist: the dockable gets a panel
 * holding a localized loading label, and a SwingWorker builds the real contents through the
 * PaneBuilder and then puts them into that same panel. The title comes from a language key made
 * from the pane ID, and every dockable is wrapped so it offers minimize, restore, maximize and
 * close actions.
 */
package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.context.Context;
import com.javadocking.dockable.DefaultDockable;
import com.javadocking.dockable.Dockable;
import com.javadocking.dockable.DockableState;
import com.javadocking.dockable.DockingMode;
import com.javadocking.dockable.StateActionDockable;
import com.javadocking.dockable.action.DefaultDockableStateActionFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * This handles the construction of individual panes.
 */
public class DockableFactory {
	final Context context;
	
	/**
	 * One state-action factory is shared by every dockable this class creates.
	 */
	static final DefaultDockableStateActionFactory defaultDockableStateActionFactory = new DefaultDockableStateActionFactory();
	
	/**
	 * The states for which each wrapped dockable offers an action.
	 */
	static final int[] actions = new int[]{DockableState.MINIMIZED, DockableState.NORMAL, DockableState.MAXIMIZED, DockableState.CLOSED};
	
	
	public DockableFactory(Context context) {
		this.context = context;
	}
	
	public Dockable createDockable(String paneId, PaneBuilder paneBuilder, Context context) {
		String title = context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.panes." + paneId + ".title");
		Icon icon = paneBuilder.getIcon();
		// placeholder panel shown until the pane contents are built in the background
		JPanel proxy = new JPanel(new BorderLayout());
		proxy.add(new JLabel(context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.pane-messages.loading.text")));
		// The worker starts before the dockable exists, so buildContents may finish before or
		// after the panel is first shown; done() handles both cases.
		ProxyWorker proxyWorker = new ProxyWorker(paneBuilder, proxy);
		proxyWorker.execute();
		
		DefaultDockable defaultDockable = new DefaultDockable(paneId, proxy, title, icon, DockingMode.ALL);
		return new StateActionDockable(defaultDockable, defaultDockableStateActionFactory, actions);
	}
	
	/**
	 * buildContents runs on a worker thread, and done() runs afterwards on the event dispatch
	 * thread, where the panel may be changed.
	 */
	class ProxyWorker extends SwingWorker<Component, Object> {
		final PaneBuilder paneBuilder;
		final JPanel component;
		
		public ProxyWorker(PaneBuilder paneBuilder, JPanel component) {
			super();
			
			this.paneBuilder = paneBuilder;
			this.component = component;
		}
		
		@Override
		protected Component doInBackground() throws Exception {
			return paneBuilder.buildContents();
		}
		
		@Override
		protected void done() {
			// The result is a cancelled label, a failed label or the built contents, so the panel
			// is never left with only the loading label.
			Component result = null;
			
			if (isCancelled()) {
				result = new JLabel(context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.pane-messages.loadingcancelled.text"));
			} else {
				try {
					result = get();
				} catch (InterruptedException e) {
					result = new JLabel(context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.pane-messages.loadingfailed.text"));
					context.getReporter().report(e);
				} catch (ExecutionException e) {
					result = new JLabel(context.getLanguageSupport().localizeString("com.quadevel.jimage.explorer.pane-messages.loadingfailed.text"));
					context.getReporter().report(e);
				}
			}
			
			// Removes the loading label so that only the result stays in the panel, and lays out
			// and paints the panel again, as it may already be shown.
			component.removeAll();
			component.add(result);
			component.revalidate();
			component.repaint();
		}
	}
}
