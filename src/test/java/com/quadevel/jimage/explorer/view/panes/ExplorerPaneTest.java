/*
 * Tests the explorer pane. This covers the file tree over the home directory and its archives, how
 * choosing a folder or archive in the tree fills the image list, and how tree paths are built. It
 * also covers the virtual file helpers, the thread on which the start selection changes images,
 * and the layout of contents that arrive while a dockable's placeholder is showing. Most tests set
 * user.home first, because the tree starts with the home directory selected.
 */
package com.quadevel.jimage.explorer.view.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.explorer.tree.JImageFileTree;
import com.quadevel.jimage.explorer.tree.JImageFileTreeModel;
import com.quadevel.jimage.explorer.tree.VirtualFile;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.AbstractIteratorListener;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModelIterator;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExplorerPaneTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void tearDown() {
        Gui.disposeAll();
    }

    @Test
    public void selectingFoldersAndArchivesListsTheirImages() throws Exception {
        // Canonical, so it equals the File the tree reports as selected.
        File home = temp.newFolder("home").getCanonicalFile();
        System.setProperty("user.home", home.getPath());
        File pics = new File(home, "pics");
        pics.mkdir();
        Gui.image(pics, "b.png", Color.BLUE);
        Gui.image(pics, "a.png", Color.RED);
        File empty = new File(home, "empty");
        empty.mkdir();
        // home holds a loose image, an empty folder, a folder with two images and an archive.
        File zip = Gui.zip(new File(home, "arch.zip"), Gui.image(home, "loose.png", Color.GREEN), "x.png");
        Context context = Gui.startExplorer();
        Gui.run(() -> context.getActions().get("Window.Panes-Explorer").actionPerformed(null));
        JImageFileTree tree = Gui.find(Gui.pane("explorer"), JImageFileTree.class);

        // The start selection is the home directory, so the list holds home's own images, here
        // only loose.png.
        TreePath homePath = Gui.onEdt(tree::getSelectionPath);
        assertEquals(home, homePath.getLastPathComponent());
        // The tree shows only folders and archives, so loose.png is absent. Dot-named entries are
        // dropped by children().
        assertEquals("[arch.zip, empty, pics]", Gui.onEdt(() -> children(tree.getModel(), homePath.getLastPathComponent())));
        assertEquals("[loose.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));

        // Selecting a folder lists its images in sorted order and shows the first one, red a.png.
        select(tree, pics);
        assertEquals("[a.png, b.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));
        assertTrue(Gui.near(Color.RED, Gui.centre(context.getJImagePane())));

        // An empty folder leaves the list empty.
        select(tree, empty);
        assertEquals("[]", Gui.onEdt(() -> Gui.names(context.getImageContext())));

        // An archive is listed like a folder. Its one entry, x.png, is shown in green, the colour
        // of loose.png from which the archive was made.
        select(tree, zip);
        assertEquals("[x.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));
        assertTrue(Gui.near(Color.GREEN, Gui.centre(context.getJImagePane())));
    }

    @Test
    public void createTreePathGoesFromTheRootToTheFile() throws Exception {
        File root = temp.getRoot();
        File file = new File(root, "a/b/c");

        // Each path element is a File, starting at the model's root and adding one name at a time
        // until it reaches the file. The files along the path are never created.
        TreePath path = new JImageFileTreeModel(root).createTreePath(file);

        assertEquals(new TreePath(new File[] {root, new File(root, "a"), new File(root, "a/b"), file}), path);
    }

    @Test
    public void virtualFileListsChildNamesThroughTheFilterAndARootHasNoParent() throws Exception {
        File dir = temp.newFolder("dir");
        new File(dir, "a.png").createNewFile();
        new File(dir, "b.txt").createNewFile();

        // The filter sees each child's name, so a.png is kept and b.txt is dropped.
        assertEquals("[a.png]", Arrays.toString(new VirtualFile(dir).list((parent, name) -> name.endsWith(".png"))));
        // A filesystem root has no parent.
        assertEquals(null, new VirtualFile(File.listRoots()[0]).getParent());
    }

    @Test
    public void theStartSelectionChangesTheImagesOnTheEventThread() throws Exception {
        File home = temp.newFolder("home").getCanonicalFile();
        System.setProperty("user.home", home.getPath());
        Gui.image(home, "a.png", Color.RED);
        Context context = Gui.startExplorer();
        // A Vector, because the listener adds to it on the event thread while the test thread
        // reads it.
        List<Boolean> onEdt = new Vector<Boolean>();
        Gui.run(() -> {
            // The list is cleared first, so the rebuild below makes a visible change to wait for.
            context.getImageContext().getImageIdentityListModel().clear();
            context.getImageContext().getIterator().addIteratorListener(new AbstractIteratorListener() {
                public void nextChange(ImageIdentityListModelIterator.NextChangeEvent event) {
                    onEdt.add(SwingUtilities.isEventDispatchThread());
                }
            });
        });

        // off the event thread, as the pane's worker builds it; the last image's file is selected
        new ExplorerBuilder(context).buildContents();

        // Every next-change event the rebuild fired must have run on the event thread; a false
        // entry would mean one ran on the calling thread.
        Gui.await(() -> Gui.names(context.getImageContext()).equals("[a.png]"));
        assertFalse(onEdt.contains(false));
    }

    @Test
    public void aPaneBuiltWhileItsPlaceholderIsShownIsLaidOut() throws Exception {
        System.setProperty("user.home", temp.getRoot().getPath());
        // Cast to the explorer's own context type, which the dockable factory takes.
        com.quadevel.jimage.explorer.context.Context context = (com.quadevel.jimage.explorer.context.Context) Gui.startExplorer();
        // buildContents blocks on this latch, so the contents cannot arrive until the frame with
        // the placeholder has been set up.
        CountDownLatch shown = new CountDownLatch(1);
        JPanel contents = new JPanel();
        PaneBuilder builder = new PaneBuilder() {
            public Icon getIcon() {
                return null;
            }

            public Component buildContents() {
                try {
                    shown.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return contents;
            }
        };
        Gui.run(() -> {
            JFrame frame = new JFrame();
            frame.add(new DockableFactory(context).createDockable("explorer", builder, context).getContent());
            frame.setSize(200, 100);
            frame.setVisible(true);
        });

        // Releases the builder now that the placeholder frame is up.
        shown.countDown();

        // A width above zero shows that the late contents were laid out inside the frame that was
        // already visible.
        Gui.await(() -> contents.getWidth() > 0);
    }

    /**
     * The node is an archive-aware de.schlichtherle.io.File built from the plain file.
     */
    private static void select(JImageFileTree tree, File file) {
        Gui.run(() -> tree.setSelectionNode(new de.schlichtherle.io.File(file)));
    }

    /**
     * Returns the names of a node's children in model order, leaving out dot-named entries.
     */
    private static String children(TreeModel model, Object node) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < model.getChildCount(node); i++) {
            String name = ((File) model.getChild(node, i)).getName();
            if (!name.startsWith(".")) {
                names.add(name);
            }
        }
        return names.toString();
    }
}
