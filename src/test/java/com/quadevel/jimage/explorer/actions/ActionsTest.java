package com.quadevel.jimage.explorer.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadevel.jimage.explorer.Gui;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.context.ContextBuilder;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    private final List<LogRecord> reports = new ArrayList<LogRecord>();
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
        pics = temp.newFolder("pics").getCanonicalFile();
        Gui.image(pics, "a.png", Color.RED);
        Gui.image(pics, "b.png", Color.BLUE);
        Logger.getLogger("").addHandler(handler);
    }

    @After
    public void tearDown() {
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

        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            assertEquals(pics, chooser.getCurrentDirectory());
            chooser.setSelectedFile(c);
            chooser.approveSelection();
        });
        Gui.await(() -> "[c.png]".equals(names(context)) && "c.png".equals(current(context)));

        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            chooser.setSelectedFile(notes);
            chooser.approveSelection();
        });
        Gui.await(() -> reports.stream().anyMatch(r -> r.getThrown() instanceof WrapException));

        perform(context, "File.1Document-Open");
        Gui.answerChooser(JFileChooser::cancelSelection);
        assertEquals("[c.png]", Gui.onEdt(() -> names(context)));
        assertEquals("c.png", Gui.onEdt(() -> current(context)));
    }

    @Test
    public void openFolderListsTheChosenArchive() throws Exception {
        File zip = temp.newFile("more.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"y.png", "x.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(new File(pics, "a.png").toPath()));
            }
        }
        Context context = Gui.startExplorer(pics.getPath());

        perform(context, "File.1Document-OpenFolder");
        Gui.answerChooser(chooser -> {
            assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
            chooser.setSelectedFile(zip);
            chooser.approveSelection();
        });

        Gui.await(() -> "[x.png, y.png]".equals(names(context)) && "x.png".equals(current(context)));
    }

    @Test
    public void newWindowOpensAnotherExplorer() {
        Context context = Gui.startExplorer();

        perform(context, "Window.Alpha-NewWindow");

        Gui.await(() -> frames("Vizi") == 2);
    }

    @Test
    public void plainViewerHasItsOwnOpenAndNewWindow() throws Exception {
        Context context = Gui.onEdt(() -> new ContextBuilder(new String[0]).build());
        Gui.run(() -> context.getWindow().setVisible(true));
        assertEquals(com.quadevel.jimage.viewer.actions.Open.class, context.getActions().get("File.1Document-Open").getClass());

        perform(context, "File.1Document-Open");
        Gui.answerChooser(chooser -> {
            chooser.setSelectedFile(new File(pics, "b.png"));
            chooser.approveSelection();
        });
        Gui.await(() -> "b.png".equals(current(context)));
        assertTrue(Gui.near(Color.BLUE, Gui.centre(context.getJImagePane())));

        perform(context, "Window.Alpha-NewWindow");
        Gui.await(() -> frames("Image Viewer") == 2 && frames("Vizi") == 0);
    }

    private static void perform(Context context, String key) {
        SwingUtilities.invokeLater(() -> context.getActions().get(key).actionPerformed(null));
    }

    private static int frames(String title) {
        int count = 0;
        for (Frame frame : Frame.getFrames()) {
            count += frame.isShowing() && title.equals(frame.getTitle()) ? 1 : 0;
        }
        return count;
    }

    private static String current(Context context) {
        ImageIdentity identity = context.getImageContext().getImageIdentity();
        return identity == null ? null : ((File) identity.toType(File.class)).getName();
    }

    private static String names(Context context) {
        List<String> names = new ArrayList<String>();
        for (ImageIdentity identity : context.getImageContext().getImageIdentityListModel()) {
            names.add(((File) identity.toType(File.class)).getName());
        }
        return names.toString();
    }
}
