/*
 * Checks the two ways the program starts. One way is the docking explorer opened on a folder; the
 * other is the -viewer flag, which opens a plain viewer frame on one image. Before each test
 * user.home points at the test's temporary folder, and after each test every window is closed
 * through the shared Gui helper.
 */
package com.quadevel.jimage.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.javadocking.dockable.DockableState;
import com.javadocking.util.DockingUtil;
import com.quadevel.jimage.JImagePane;
import com.quadevel.jimage.viewer.context.Context;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViziTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The TemporaryFolder rule has already created its root at this point, because JUnit
        // applies rules around the @Before methods.
        System.setProperty("user.home", temp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Disposed frames are no longer displayable, so the frame scan in viewer() cannot pick up
        // a window left over from an earlier test.
        Gui.disposeAll();
    }

    @Test
    public void explorerOpensFolderWithMenusAndPanes() throws Exception {
        File folder = temp.newFolder("pics");
        Gui.image(folder, "a.png", Color.RED);
        Gui.image(folder, "b.png", Color.BLUE);

        Context context = Gui.startExplorer(folder.getPath());

        JFrame window = context.getWindow();
        assertEquals("Vizi", window.getTitle());
        JMenuBar menuBar = window.getJMenuBar();
        assertEquals(2, menuBar.getMenuCount());
        // A null entry stands for a separator, because JMenu.getItem returns null at a separator's
        // position.
        assertMenu(menuBar.getMenu(0), "File", "Open...", "Open Folder...", null, "Clear Thumbnail Cache");
        assertMenu(menuBar.getMenu(1), "Window", "New Window", null, "Explorer", "Thumbnails");
        // Both panes begin minimized; each dockable is looked up by its id in the dock model.
        assertEquals(DockableState.MINIMIZED, DockingUtil.retrieveDockableOfDockModel("explorer").getState());
        assertEquals(DockableState.MINIMIZED, DockingUtil.retrieveDockableOfDockModel("thumbnails").getState());
        JImagePane display = context.getJImagePane();
        assertTrue(display.isShowing());
        // The display shows a.png, one of the folder's two images, so its centre pixel is near
        // red.
        assertTrue(Gui.near(Color.RED, Gui.centre(display)));
    }

    @Test
    public void viewerFlagStartsPlainViewerOnTheImage() throws Exception {
        File image = Gui.image(temp.getRoot(), "v.png", Color.GREEN);

        Vizi.main(new String[] {"-viewer", image.getPath()});

        // The viewer frame may not be showing yet when main returns, so the test polls until it
        // is.
        Gui.await(() -> viewer() != null && viewer().isShowing());
        JFrame viewer = viewer();
        // In viewer mode the image pane is the frame's whole content pane, with no docking around
        // it.
        assertTrue(viewer.getContentPane() instanceof JImagePane);
        assertEquals(2, viewer.getJMenuBar().getMenuCount());
        assertTrue(Gui.near(Color.GREEN, Gui.centre(viewer.getContentPane())));
    }

    /**
     * Returns the first displayable frame titled Image Viewer, or null if there is none.
     */
    private static JFrame viewer() {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isDisplayable() && "Image Viewer".equals(frame.getTitle())) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    /**
     * Checks the menu title, then the item count, then each item's text in order. A null expected
     * text matches a separator, since getItem returns null there.
     */
    private static void assertMenu(JMenu menu, String title, String... items) {
        assertEquals(title, menu.getText());
        assertEquals(items.length, menu.getItemCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i) == null ? null : menu.getItem(i).getText());
        }
    }
}
