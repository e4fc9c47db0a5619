/*
 * Covers the thumbnail pane. The tests check how thumbnail files are written to a cache under the
 * home directory, and how the list selection and the current image stay in step. They also check
 * the handling of an unreadable image, the list's own loader, identities known only by URI, and
 * clearing the cache. Each listed folder gets a cache subfolder named by the hexadecimal String
 * hash code of its file: text. The tests rebuild that name to look inside the subfolder.
 */
package com.quadevel.jimage.explorer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.imagelist.ImageFile;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbnailsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File home;
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Canonical, so that the path text hashed below matches the folder text used when the
        // cache is written.
        home = temp.newFolder("home").getCanonicalFile();
        System.setProperty("user.home", home.getPath());
        // The cache root below the home directory; every check in this class looks only under it.
        cache = new File(home, ".jimage/Vizi/1.x.x/thumbnails");
    }

    @After
    public void tearDown() {
        Gui.disposeAll();
    }

    @Test
    public void thumbnailsAreCachedSelectedAndFollowTheCurrentImage() throws Exception {
        File a = Gui.image(home, "a.png", Color.RED);
        Gui.image(home, "b.png", Color.BLUE);
        File c = Gui.image(home, "c.png", Color.GREEN);
        Context context = Gui.startExplorer();

        // Opens the thumbnails pane, which starts minimized.
        Gui.run(() -> context.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        JImageList list = Gui.find(Gui.pane("thumbnails"), JImageList.class);

        // For example, with a home path P the subfolder is named Integer.toHexString(("file:" +
        // P).hashCode()).
        File folder = new File(cache, Integer.toHexString(("file:" + home.getPath()).hashCode()));
        // Thumbnails are built in the background, so the test polls until the list is showing and
        // all three images have table entries.
        Gui.await(() -> list.isShowing() && list.getModel().getSize() == 3 && list.thumbnailsTable.size() == 3);
        // A cache file's name joins the size, the image's name and its modification time, giving
        // 128x128_a.png_<lastModified>.png here.
        assertEquals(new File(folder, "128x128_a.png_" + a.lastModified() + ".png"), list.thumbnailsTable.get(list.getModel().getElementAt(0)));
        assertEquals(3, folder.list().length);

        // Selecting a thumbnail makes that image current in both the context and the display.
        Gui.run(() -> list.setSelectedIndex(1));
        assertEquals("b.png", Gui.onEdt(() -> Gui.name(context.getImageContext().getImageIdentity())));
        assertTrue(Gui.near(Color.BLUE, Gui.centre(context.getJImagePane())));

        // In the other direction, setting the current image through the context moves the list
        // selection to c.png at index 2.
        Gui.run(() -> {
            try {
                context.getImageContext().setImage(c);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, (int) Gui.onEdt(list::getSelectedIndex));
    }

    @Test
    public void unreadableImageKeepsItsPlaceholderAndTheRestGetThumbnails() throws Exception {
        // The leading 0 makes the broken file sort first, so it sits at index 0 in the list.
        Files.write(new File(home, "0broken.png").toPath(), "no png data".getBytes());
        Gui.image(home, "a.png", Color.RED);
        Gui.image(home, "b.png", Color.BLUE);
        Context context = Gui.startExplorer();

        Gui.run(() -> context.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        JImageList list = Gui.find(Gui.pane("thumbnails"), JImageList.class);

        // Three entries are listed but only two thumbnails exist; the broken image has no entry in
        // the table.
        Gui.await(() -> list.getModel().getSize() == 3 && list.thumbnailsTable.size() == 2);
        assertEquals(null, list.thumbnailsTable.get(list.getModel().getElementAt(0)));
        // no empty cache file is left for the unreadable image, so a later load tries it again
        File folder = new File(cache, Integer.toHexString(("file:" + home.getPath()).hashCode()));
        Gui.await(() -> folder.list().length == 2);
    }

    @Test
    public void listDataGoesThroughTheListsOwnModelAndLoader() throws Exception {
        File a = Gui.image(home, "a.png", Color.RED);

        JImageList list = Gui.onEdt(() -> {
            // Built outside any window. setListData has to go through the list's own model and
            // start its loader, which is what fills thumbnailsTable.
            JImageList created = new JImageList(2, cache.getPath());
            created.setListData(new Vector<ImageIdentity>(Arrays.asList(new ImageFile<File>(a, "a.png"))));
            return created;
        });

        Gui.await(() -> list.thumbnailsTable != null && list.thumbnailsTable.size() == 1);
    }

    @Test
    public void aUriIdentityIsCachedUnderItsLastSegment() throws Exception {
        File a = Gui.image(home, "a.png", Color.RED);
        // This identity offers only a URI and an input stream, no File and no modification time.
        // Its cache name therefore comes from the last segment of the URI path, and the time part
        // is left out, giving 128x128_a.png.png.
        ImageIdentity<URI> identity = new ImageIdentity<URI>() {
            public URI getWrapped() {
                return a.toURI();
            }

            public boolean hasRepresentation(Class type) {
                return type == URI.class || type == InputStream.class;
            }

            public <E> E toType(Class<E> type) {
                try {
                    return type.cast(type == URI.class ? a.toURI() : new FileInputStream(a));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        };

        File thumbnail = new ThumbnailCreator(new Dimension(128, 128), cache.getPath()).create(identity);

        assertEquals("128x128_a.png.png", thumbnail.getName());
        assertTrue(thumbnail.length() > 0);
    }

    @Test
    public void clearThumbnailCacheEmptiesTheFolder() throws Exception {
        Gui.image(home, "a.png", Color.RED);
        Context context = Gui.startExplorer();
        Gui.run(() -> context.getActions().get("Window.Panes-Thumbnails").actionPerformed(null));
        // One entry, the hashed subfolder for the home directory, once the single thumbnail has
        // been written.
        Gui.await(() -> cache.list() != null && cache.list().length == 1);

        Gui.run(() -> context.getActions().get("File.Delete-ClearThumbnailCache").actionPerformed(null));

        // Clearing removes everything inside the cache root but keeps the root folder itself.
        assertTrue(cache.isDirectory());
        assertEquals("[]", Arrays.toString(cache.list()));
    }
}
