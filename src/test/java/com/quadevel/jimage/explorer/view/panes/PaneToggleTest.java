/*
 * Checks the Window menu's pane toggles and the header shown for minimized panes. Each toggle
 * switches its pane between minimized and normal, and a click on the header restores the minimized
 * panes. With two explorer windows open, both controls act only on their own window. Pane states
 * are read from the pane manager's dockables map on the event thread.
 */
package com.quadevel.jimage.explorer.view.panes;

import static org.junit.Assert.assertEquals;

import com.javadocking.component.MinimzeHeader;
import com.javadocking.dockable.DockableState;
import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.Context;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PaneToggleTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void tearDown() {
        Gui.disposeAll();
    }

    @Test
    public void windowActionsAndHeaderClickRestoreMinimizedPanes() {
        System.setProperty("user.home", temp.getRoot().getPath());
        Context context = Gui.startExplorer();
        Action explorer = context.getActions().get("Window.Panes-Explorer");
        // The Explorer toggle is bound to Ctrl+Alt+E.
        assertEquals(KeyStroke.getKeyStroke("control alt E"), explorer.getValue(Action.ACCELERATOR_KEY));

        // The first use restores the minimized pane and the second minimizes it again.
        Gui.run(() -> explorer.actionPerformed(null));
        assertEquals(DockableState.NORMAL, state(context, "explorer"));
        Gui.run(() -> explorer.actionPerformed(null));
        assertEquals(DockableState.MINIMIZED, state(context, "explorer"));

        Gui.run(() -> context.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        assertEquals(DockableState.NORMAL, state(context, "thumbnails"));

        // A click on the minimize header restores the explorer pane, which the toggle had
        // minimized again.
        Gui.run(() -> click(Gui.find(context.getWindow(), MinimzeHeader.class)));
        assertEquals(DockableState.NORMAL, state(context, "explorer"));
    }

    @Test
    public void panesActOnlyInTheWindowInWhichTheyAreUsed() {
        System.setProperty("user.home", temp.getRoot().getPath());
        Context first = Gui.startExplorer();
        Context second = Gui.startExplorer();
        // A toggle in the first window once it is active, then a click on its header once it is not.
        activate(second);
        // The second window is activated first, so that the first window's activation is the last
        // one pending.
        activate(first);
        Gui.run(() -> first.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        // With the second window active, the click still goes to the first window's header and has
        // to act there.
        activate(second);
        Gui.run(() -> click(Gui.find(first.getWindow(), MinimzeHeader.class)));

        // Both panes of the first window are now normal, while the second window's panes stay
        // minimized.
        assertEquals(DockableState.NORMAL, state(first, "thumbnails"));
        assertEquals(DockableState.NORMAL, state(first, "explorer"));
        assertEquals(DockableState.MINIMIZED, state(second, "thumbnails"));
        assertEquals(DockableState.MINIMIZED, state(second, "explorer"));
    }

    /** Activates the window, after any activation that its showing left pending. */
    private static void activate(Context context) {
        Gui.run(() -> context.getWindow().requestFocus());
        // Polls because a focus request is granted asynchronously.
        Gui.await(() -> context.getWindow().isActive());
    }

    private static int state(Context context, String id) {
        // Cast to the explorer context, which owns the pane manager; the read happens on the event
        // thread.
        return Gui.onEdt(() -> ((com.quadevel.jimage.explorer.context.Context) context).getPaneManager().dockables.get(id).getState());
    }

    private static void click(Component header) {
        // Sends a synthetic single left-button click at (5, 5) straight to the component,
        // bypassing the event queue.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    }
}
