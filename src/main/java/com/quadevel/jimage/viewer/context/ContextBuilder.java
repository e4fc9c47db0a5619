/*
 * Assembles one viewer window in two phases. initialize creates every part of the context and
 * hooks the image pane to the image context's iterator. prepare then loads properties, sets up the
 * frame, registers the actions and gives them their texts, builds the menu bar from the action
 * keys and finally opens the first argument. The protected create methods let a subclass supply
 * other parts. After that, each change of the current image flows from the iterator to showImage,
 * which paints it into the pane.
 */
package com.quadevel.jimage.viewer.context;

import com.quadevel.jimage.JImagePane;
import com.quadevel.jimage.viewer.actions.AbstractAction;
import com.quadevel.jimage.viewer.actions.NewWindow;
import com.quadevel.jimage.viewer.actions.Open;
import com.quadevel.jimage.viewer.imagelist.AbstractIteratorListener;
import com.quadevel.jimage.viewer.imagelist.ImageException;
import com.quadevel.jimage.viewer.imagelist.ImageFile;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModelIterator;
import com.quadevel.jimage.viewer.imagelist.wrapspi.WrapException;
import com.quadevel.jimage.viewer.util.DefaultLanguageSupport;
import com.quadevel.jimage.viewer.util.LanguageSupport;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Builds the context of a viewer window: {@link #initialize} makes its parts, {@link #prepare}
 * sets them up and opens the image given as the first argument.
 */
public class ContextBuilder {

    public static final String BUNDLE = "com/quadevel/jimage/viewer/Bundle";

    protected final String[] args;
    protected Context context;

    public ContextBuilder(String[] args) {
        this.args = args;
    }

    /**
     * initialize must run first, because prepare reads every part through the context.
     */
    public Context build() {
        initialize();
        prepare();
        return context;
    }

    protected void initialize() {
        context = createContext();
        // Language support looks up the reporter only when a key is missing, so creating it before
        // the reporter works; both exist before prepare localizes anything.
        context.languageSupport = createLanguageSupport();
        context.reporter = createReporter();
        context.properties = new Properties();
        context.window = new JFrame();
        context.jImagePane = new JImagePane();
        context.actions = new TreeMap<String, Action>();
        context.imageContext = createImageContext();
        // Every change of the current image repaints the pane. This includes the reset to none
        // when the list is emptied, which reaches showImage as null and clears the pane.
        context.imageContext.getIterator().addIteratorListener(new AbstractIteratorListener() {
            @Override
            public void nextChange(ImageIdentityListModelIterator.NextChangeEvent event) {
                showImage(context.getImageContext().getImageIdentity());
            }
        });
    }

    protected void prepare() {
        prepareProperties();
        prepareWindow();
        prepareActions();
        // Every registered action gets its name here, including any added in prepareActions; the
        // cast needs each action to extend the viewer's AbstractAction.
        for (Action action : context.getActions().values()) {
            ((AbstractAction) action).setValues();
        }
        context.getWindow().setJMenuBar(createMenuBar());
        // Only the first argument is opened; if it cannot be wrapped, the failure is reported and
        // the window stays empty.
        if (args.length > 0) {
            try {
                context.getImageContext().setImage(new File(args[0]));
            } catch (WrapException we) {
                context.getReporter().report(we);
            }
        }
    }

    /**
     * Shows the image in the window's image pane; null, or an image that cannot be read, clears it.
     */
    protected void showImage(ImageIdentity identity) {
        Image image = null;
        // Only an ImageFile can be painted; null or any other identity leaves image null, which
        // clears the pane.
        if (identity instanceof ImageFile) {
            try {
                image = ((ImageFile) identity).getImage();
            } catch (ImageException ie) {
                context.getReporter().report(ie);
            }
        }
        context.getJImagePane().setImage(image);
    }

    /**
     * One menu per action key "Menu.Group-Item", in key order, with a separator between groups.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = null;
        String menuName = null;
        String group = null;
        // Keys arrive in sorted order. For "File.1Document-Open", dot is 4, the menu name is
        // "File" and the group is "1Document". A new menu name starts a new JMenu, while a new
        // group inside the same menu first adds a separator. The two registered keys therefore
        // give a File menu and a Window menu with one item each.
        for (Map.Entry<String, Action> entry : context.getActions().entrySet()) {
            String key = entry.getKey();
            int dot = key.indexOf('.');
            String entryGroup = key.substring(dot + 1, key.indexOf('-', dot));
            if (!key.substring(0, dot).equals(menuName)) {
                menuName = key.substring(0, dot);
                // The title key is built from the lower-cased menu name, e.g.
                // com.quadevel.jimage.viewer.menu.file.text.
                menu = menuBar.add(new JMenu(context.getLanguageSupport().localizeString("com.quadevel.jimage.viewer.menu." + menuName.toLowerCase() + ".text"))); // NOI18N
            } else if (!entryGroup.equals(group)) {
                menu.addSeparator();
            }
            group = entryGroup;
            menu.add(new JMenuItem(entry.getValue()));
        }
        return menuBar;
    }

    protected Reporter createReporter() {
        // The logger is given the same bundle as language support, so it can localize logged
        // messages.
        return new DefaultReporter(context, Logger.getLogger(ContextBuilder.class.getName(), BUNDLE));
    }

    protected ImageContext createImageContext() {
        return new ImageContextBuilder(context).build();
    }

    public void prepareWindow() {
        JFrame window = context.getWindow();
        // Disposing rather than exiting closes only this window, so other windows opened with
        // NewWindow stay open.
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.setTitle(context.getLanguageSupport().localizeString("com.quadevel.jimage.viewer.view.text")); // NOI18N
        window.setSize(800, 600);
        window.setContentPane(context.getJImagePane());
    }

    /**
     * Loads the viewer's application properties, among them its ApplicationName.
     */
    public void prepareProperties() {
        // The path is absolute from the class path root; read or close failures are reported
        // rather than thrown, so the window still opens.
        try (InputStream stream = ContextBuilder.class.getResourceAsStream("/com/quadevel/jimage/viewer/application.properties")) {
            context.getProperties().load(stream);
        } catch (IOException ioe) {
            context.getReporter().report(ioe);
        }
    }

    public void prepareActions() {
        // Group prefixes such as "1Document" and "Alpha" only order groups within a menu, because
        // group changes are found by comparing strings.
        context.getActions().put("File.1Document-Open", new Open(context));
        context.getActions().put("Window.Alpha-NewWindow", new NewWindow(context));
    }

    protected Context createContext() {
        return new Context();
    }

    protected LanguageSupport createLanguageSupport() {
        // getBundle picks the bundle for the default locale.
        return new DefaultLanguageSupport(context, ResourceBundle.getBundle(BUNDLE));
    }
}
