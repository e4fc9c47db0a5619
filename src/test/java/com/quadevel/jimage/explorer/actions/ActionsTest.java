/*
 * Drives the explorer's menu actions through their action-map keys, answers the file chooser each
 * one opens, and then waits for the image context to change. A handler on the root logger collects
 * log records, so a failed open can be detected: it shows up only as a logged WrapException and is
 * never thrown to the test. Actions are queued with invokeLater because the chooser is modal;
 * running an action directly would hold the test thread until the dialog closed, and the test
 * thread is the one that answers it.
 */
package com.quadevel.jimage.explorer.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.context.ContextBuilder;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActionsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Collects every log record published during one test. Each test gets a fresh list, because
     * JUnit creates a new instance per test method.
     */
    private final List<LogRecord> reports = new ArrayList<LogRecord>();
    /**
     * Only publish does any work; flush and close have nothing to release.
     */
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            reports.add(record);
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private File pics;

    @Before
    public void setUp() throws Exception {
        System.setProperty("user.home", temp.getRoot().getPath());
        // The canonical form lets this equal the chooser's current directory in the first test.
        pics = temp.newFolder("pics").getCanonicalFile();
        Gui.image(pics, "a.png", Color.RED);
        Gui.image(pics, "b.png", Color.BLUE);
        // The root logger receives records from every logger that propagates, so it sees the
        // failure the open action logs.
        Logger.getLogger("").addHandler(handler);
    }

    @After
    public void tearDown() {
        // The root logger outlives the test, so without this removal it would keep feeding records
        // into this instance's list.
        Logger.getLogger("").removeHandler(handler);
        Gui.disposeAll();
    }

    @Test
    public void openShowsTheChosenImageAndReportsOtherFiles() throws Exception {
        File more = temp.newFolder("more");
        File c = Gui.image(more, "c.png", Color.GREEN);
        File notes = new File(more, "notes.txt");
        Files.write(notes.toPath(), "text".getBytes());
        Context context = Gui.startExplorer(pics.getPath());

        // The chooser starts in the explorer's current folder, pics.
        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            assertEquals(pics, chooser.getCurrentDirectory());
            chooser.setSelectedFile(c);
            chooser.approveSelection();
        });
        // Opening one image leaves c.png as the only listed entry, and it becomes the current
        // image.
        Gui.await(() -> "[c.png]".equals(Gui.names(context.getImageContext())) && "c.png".equals(Gui.name(context.getImageContext().getImageIdentity())));

        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            chooser.setSelectedFile(notes);
            chooser.approveSelection();
        });
        // A text file cannot be wrapped as an image. The failure arrives through logging, so the
        // test waits for a record carrying a WrapException.
        Gui.await(() -> reports.stream().anyMatch(r -> r.getThrown() instanceof WrapException));

        perform(context, "File.1Document-Open");
        Gui.answerChooser(JFileChooser::cancelSelection);
        // Cancelling must leave the previous list and current image untouched; both are read on
        // the event thread.
        assertEquals("[c.png]", Gui.onEdt(() -> Gui.names(context.getImageContext())));
        assertEquals("c.png", Gui.onEdt(() -> Gui.name(context.getImageContext().getImageIdentity())));
    }

    @Test
    public void openFolderListsTheChosenArchive() throws Exception {
        File zip = Gui.zip(new File(temp.getRoot(), "more.zip"), new File(pics, "a.png"), "y.png", "x.png");
        Context context = Gui.startExplorer(pics.getPath());

        // The chooser is in directory-only mode, yet a zip archive can be chosen and is listed
        // like a folder.
        perform(context, "File.1Document-OpenFolder");
        Gui.answerChooser(chooser -> {
            assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
            chooser.setSelectedFile(zip);
            chooser.approveSelection();
        });

        // The archive's entries come back sorted, x.png before y.png, and the first one becomes
        // current.
        Gui.await(() -> "[x.png, y.png]".equals(Gui.names(context.getImageContext())) && "x.png".equals(Gui.name(context.getImageContext().getImageIdentity())));
    }

    @Test
    public void newWindowOpensAnotherExplorer() {
        Context context = Gui.startExplorer();

        perform(context, "Window.Alpha-NewWindow");

        // New Window adds a second showing explorer frame titled Vizi.
        Gui.await(() -> frames("Vizi") == 2);
    }

    @Test
    public void plainViewerHasItsOwnOpenAndNewWindow() throws Exception {
        // A ContextBuilder with no arguments builds a plain viewer context. Its Open action is the
        // viewer's own class, not the explorer's.
        Context context = Gui.onEdt(() -> new ContextBuilder(new String[0]).build());
        Gui.run(() -> context.getWindow().setVisible(true));
        assertEquals(com.quadevel.jimage.viewer.actions.Open.class, context.getActions().get("File.1Document-Open").getClass());

        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            chooser.setSelectedFile(new File(pics, "b.png"));
            chooser.approveSelection();
        });
        Gui.await(() -> "b.png".equals(Gui.name(context.getImageContext().getImageIdentity())));
        assertTrue(Gui.near(Color.BLUE, Gui.centre(context.getJImagePane())));

        perform(context, "Window.Alpha-NewWindow");
        // New Window from the plain viewer opens a second Image Viewer frame, and no explorer
        // frame appears.
        Gui.await(() -> frames("Image Viewer") == 2 && frames("Vizi") == 0);
    }

    /**
     * The action is queued on the event thread instead of run here, so a modal chooser it shows
     * does not block the caller.
     */
    private static void perform(Context context, String key) {
        SwingUtilities.invokeLater(() -> context.getActions().get(key).actionPerformed(null));
    }

    /**
     * Counts frames that are showing and carry the given title; hidden or disposed frames are not
     * counted.
     */
    private static int frames(String title) {
        int count = 0;
        for (Frame frame : Frame.getFrames()) {
            count += frame.isShowing() && title.equals(frame.getTitle()) ? 1 : 0;
        }
        return count;
    }
}
