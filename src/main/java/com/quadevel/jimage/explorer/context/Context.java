/*
 * Adds a PaneManager to the viewer's context for the explorer's dockable panes.
 */
package com.quadevel.jimage.explorer.context;

import com.quadevel.jimage.explorer.view.panes.PaneManager;

public class Context extends com.quadevel.jimage.viewer.context.Context {

    /**
     * Set by ContextBuilder.initialize; null before that.
     */
    protected PaneManager paneManager;
    
    public Context() {
        
    }
    
    public PaneManager getPaneManager() {
        return this.paneManager;
    }
}
