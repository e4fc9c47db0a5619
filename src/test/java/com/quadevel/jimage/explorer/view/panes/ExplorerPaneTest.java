package com.quadevel.jimage.explorer.view.panes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.explorer.tree.JImageFileTree;
import com.quadevel.jimage.explorer.tree.JImageFileTreeModel;
import com.quadevel.jimage.viewer.context.Context;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        File home = temp.newFolder("home").getCanonicalFile();
        System.setProperty("user.home", home.getPath());
        File pics = new File(home, "pics");
        pics.mkdir();
        Gui.image(pics, "b.png", Color.BLUE);
        Gui.image(pics, "a.png", Color.RED);
        File empty = new File(home, "empty");
        empty.mkdir();
        File zip = Gui.zip(new File(home, "arch.zip"), Gui.image(home, "loose.png", Color.GREEN), "x.png");
        Context context = Gui.startExplorer();
        Gui.run(() -> context.getActions().get("Window.Panes-Explorer").actionPerformed(null));
        JImageFileTree tree = Gui.find(Gui.pane("explorer"), JImageFileTree.class);

        TreePath homePath = Gui.onEdt(tree::getSelectionPath);
        assertEquals(home, homePath.getLastPathComponent());
        assertEquals("[arch.zip, empty, pics]", Gui.onEdt(() -> children(tree.getModel(), homePath.getLastPathComponent())));
        assertEquals("[loose.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));

        select(tree, pics);
        assertEquals("[a.png, b.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));
        assertTrue(Gui.near(Color.RED, Gui.centre(context.getJImagePane())));

        select(tree, empty);
        assertEquals("[]", Gui.onEdt(() -> Gui.names(context.getImageContext())));

        select(tree, zip);
        assertEquals("[x.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));
        assertTrue(Gui.near(Color.GREEN, Gui.centre(context.getJImagePane())));
    }

    @Test
    public void createTreePathGoesFromTheRootToTheFile() throws Exception {
        File root = temp.getRoot();
        File file = new File(root, "a/b/c");

        TreePath path = new JImageFileTreeModel(root).createTreePath(file);

        assertEquals(new TreePath(new File[] {root, new File(root, "a"), new File(root, "a/b"), file}), path);
    }

    private static void select(JImageFileTree tree, File file) {
        Gui.run(() -> tree.setSelectionNode(new de.schlichtherle.io.File(file)));
    }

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
