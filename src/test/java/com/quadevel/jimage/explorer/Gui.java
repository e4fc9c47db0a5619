package com.quadevel.jimage.explorer;

import com.javadocking.util.DockingUtil;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.context.ImageContext;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helpers: starts the explorer as Vizi.run does, and reads what its windows show.
 */
public final class Gui {

    private Gui() {
    }

    /** Builds and shows an explorer window as Vizi.run does, and waits until its panes are built. */
    public static Context startExplorer(String... args) {
        Context context = onEdt(() -> {
            Context built = new Vizi(args).createBuilder(args).build();
            built.getWindow().setVisible(true);
            return built;
        });
        pane("explorer");
        pane("thumbnails");
        return context;
    }

    /** The contents of a docked pane of the latest window, once its background build is done. */
    public static Component pane(String id) {
        Container proxy = (Container) onEdt(() -> DockingUtil.retrieveDockableOfDockModel(id).getContent());
        await(() -> proxy.getComponentCount() == 1 && !(proxy.getComponent(0) instanceof JLabel));
        return proxy.getComponent(0);
    }

    public static void disposeAll() {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    public static <T> T onEdt(Callable<T> task) {
        AtomicReference<T> result = new AtomicReference<T>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return result.get();
    }

    public static void run(Runnable task) {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Waits up to 20 seconds for the condition, checked on the event thread. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Answers the next open dialog that holds a file chooser. */
    public static void answerChooser(Consumer<JFileChooser> answer) {
        AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
        await(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && find(window, JFileChooser.class) != null) {
                    chooser.set(find(window, JFileChooser.class));
                }
            }
            return chooser.get() != null;
        });
        run(() -> answer.accept(chooser.get()));
    }

    public static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The file names of the listed images, as "[a.png, b.png]". */
    public static String names(ImageContext imageContext) {
        List<String> names = new ArrayList<String>();
        for (ImageIdentity identity : imageContext.getImageIdentityListModel()) {
            names.add(name(identity));
        }
        return names.toString();
    }

    /** The file name of the image, or null. */
    public static String name(ImageIdentity identity) {
        return identity == null ? null : ((File) identity.toType(File.class)).getName();
    }

    /** Writes a plain image of one colour. */
    public static File image(File dir, String name, Color color) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 40, 30);
        File file = new File(dir, name);
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    /** Writes a zip archive that holds the content of the file under each of the names. */
    public static File zip(File zip, File content, String... names) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(content.toPath()));
            }
        }
        return zip;
    }

    /** Whether two colours differ by no more than a lossy encoding does. */
    public static boolean near(Color expected, Color actual) {
        return Math.abs(expected.getRed() - actual.getRed()) + Math.abs(expected.getGreen() - actual.getGreen())
                + Math.abs(expected.getBlue() - actual.getBlue()) < 40;
    }

    /** The colour at the centre of the component, as it paints itself. */
    public static Color centre(Component component) {
        return onEdt(() -> {
            BufferedImage shot = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(shot.getGraphics());
            return new Color(shot.getRGB(component.getWidth() / 2, component.getHeight() / 2));
        });
    }
}
