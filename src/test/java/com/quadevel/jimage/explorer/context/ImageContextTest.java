/*
 * Exercises the image context with no window at all. A context built from a bare Context is
 * pointed in turn at a folder, single files, a text file, null and a zip archive. After each step
 * the test checks the sorted list of image names and the current image. A listener on the iterator
 * records the current identity at every next-change event, which shows that listeners see each
 * move, including the move to no image.
 */
package com.quadevel.jimage.explorer.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.ImageContext;
import com.quadevel.jimage.viewer.imagelist.AbstractIteratorListener;
import com.quadevel.jimage.viewer.imagelist.ImageCollection;
import com.quadevel.jimage.viewer.imagelist.ImageFile;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModelIterator;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageContextTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Rebuilt for each test, since JUnit creates a new instance per test method.
     */
    private final ImageContext imageContext = new ImageContextBuilder(new Context()).build();

    @Test
    public void folderListsItsImagesAndFollowsTheCurrentOne() throws Exception {
        File folder = temp.newFolder("pics");
        Gui.image(folder, "b.jpg", Color.BLUE);
        Gui.image(folder, "a.png", Color.RED);
        // The folder also holds a text file and a subfolder, and neither may appear in the list.
        File notes = new File(folder, "notes.txt");
        Files.write(notes.toPath(), "no image".getBytes());
        new File(folder, "sub").mkdir();
        List<ImageIdentity> heard = new ArrayList<ImageIdentity>();
        imageContext.getIterator().addIteratorListener(new AbstractIteratorListener() {
            public void nextChange(ImageIdentityListModelIterator.NextChangeEvent event) {
                heard.add(imageContext.getImageIdentity());
            }
        });

        // The list is sorted by name, so a.png comes before b.jpg even though it was written
        // second, and the first entry becomes current.
        imageContext.setImage(folder);
        assertEquals("[a.png, b.jpg]", Gui.names(imageContext));
        assertEquals("a.png", Gui.name(imageContext.getImageIdentity()));

        // A file already in the list only moves the current position. The listener sees b.jpg, and
        // b.jpg is also kept as the last identity.
        imageContext.setImage(new File(folder, "b.jpg"));
        assertEquals("b.jpg", Gui.name(imageContext.getImageIdentity()));
        assertEquals("b.jpg", Gui.name(heard.get(heard.size() - 1)));
        assertEquals("b.jpg", Gui.name(imageContext.getLastImageIdentity()));

        try {
            // A failing setImage must throw WrapException and leave both the list and the current
            // image as they were.
            imageContext.setImage(notes);
            fail("a text file is no image");
        } catch (WrapException expected) {
            assertEquals("[a.png, b.jpg]", Gui.names(imageContext));
            assertEquals("b.jpg", Gui.name(imageContext.getImageIdentity()));
        }

        // The cast selects the ImageCollection overload. Null empties the list and clears the
        // current image, but the last identity survives, so it can be reopened below.
        imageContext.setImage((ImageCollection) null);
        assertEquals("[]", Gui.names(imageContext));
        assertNull(imageContext.getImageIdentity());
        assertNull(heard.get(heard.size() - 1));
        assertEquals("b.jpg", Gui.name(imageContext.getLastImageIdentity()));

        // an image that is not listed brings its folder with it
        imageContext.setImage(imageContext.getLastImageIdentity());
        // Reopening the remembered image brings back its whole folder, and b.jpg is current again.
        assertEquals("[a.png, b.jpg]", Gui.names(imageContext));
        assertEquals("b.jpg", Gui.name(imageContext.getImageIdentity()));
    }

    @Test
    public void zipArchiveListsAndLoadsItsImages() throws Exception {
        File zip = Gui.zip(new File(temp.getRoot(), "pics.zip"), Gui.image(temp.getRoot(), "y.png", Color.RED), "x.png", "y.png", "readme.txt");

        imageContext.setImage(zip);

        // Of the archive's entries, only the two images are listed.
        assertEquals("[x.png, y.png]", Gui.names(imageContext));
        ImageIdentity current = imageContext.getImageIdentity();
        // Archive entries are wrapped as ExplorerImageFile, and loading one decodes its data from
        // the archive: the image is 40 pixels wide and red at (20, 15).
        assertTrue(current instanceof ExplorerImageFile);
        BufferedImage image = (BufferedImage) ((ImageFile) current).getImage();
        assertEquals(40, image.getWidth());
        assertEquals(Color.RED.getRGB(), image.getRGB(20, 15));
    }
}
