package com.quadevel.jimage.explorer.view.panes;

import static org.junit.Assert.assertEquals;

import com.javadocking.component.MinimzeHeader;
import com.javadocking.dockable.DockableState;
import com.javadocking.util.DockingUtil;
import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.Context;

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
        assertEquals(KeyStroke.getKeyStroke("control alt E"), explorer.getValue(Action.ACCELERATOR_KEY));

        Gui.run(() -> explorer.actionPerformed(null));
        assertEquals(DockableState.NORMAL, state("explorer"));
        Gui.run(() -> explorer.actionPerformed(null));
        assertEquals(DockableState.MINIMIZED, state("explorer"));

        Gui.run(() -> context.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        assertEquals(DockableState.NORMAL, state("thumbnails"));

        Gui.run(() -> {
            MinimzeHeader header = Gui.find(context.getWindow(), MinimzeHeader.class);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(DockableState.NORMAL, state("explorer"));
    }

    private static int state(String id) {
        return Gui.onEdt(() -> DockingUtil.retrieveDockableOfDockModel(id).getState());
    }
}
