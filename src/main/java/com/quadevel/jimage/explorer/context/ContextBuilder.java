/*
 * Builds the explorer's context on the viewer's construction steps, adding a PaneManager, explorer
 * actions, properties and language files. initialize creates the PaneManager after the base
 * context exists, and prepare later installs its root pane as the window's content. Every cast to
 * the explorer Context holds because createContext returns one, and the file wrapping comes from
 * the explorer ImageContextBuilder.
 */
package com.quadevel.jimage.explorer.context;

import com.quadevel.jimage.explorer.Vizi;
import com.quadevel.jimage.explorer.actions.ClearThumbnailCache;
import com.quadevel.jimage.explorer.actions.NewWindow;
import com.quadevel.jimage.explorer.actions.Open;
import com.quadevel.jimage.explorer.actions.OpenFolder;
import com.quadevel.jimage.explorer.actions.Window;
import com.quadevel.jimage.explorer.utility.StackedBundle;
import com.quadevel.jimage.explorer.view.panes.PaneManager;
import com.quadevel.jimage.viewer.context.DefaultReporter;
import com.quadevel.jimage.viewer.context.ImageContext;
import com.quadevel.jimage.viewer.context.Reporter;
import com.quadevel.jimage.viewer.util.DefaultLanguageSupport;
import com.quadevel.jimage.viewer.util.LanguageSupport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class ContextBuilder extends com.quadevel.jimage.viewer.context.ContextBuilder {

    public ContextBuilder(String[] args) {
        super(args);
    }

    @Override
    protected void initialize() {
        // paneManager is protected, so this class can set it directly; it must exist before
        // prepare calls preparePaneManager.
        super.initialize();
        ((Context)context).paneManager = initializePaneManager();
    }

    @Override
    protected void prepare() {
        super.prepare();
        // Runs after the base preparation, so the window exists for setContentPane.
        preparePaneManager();
    }

    @Override
    protected Reporter createReporter() {
        // The logger is named after this builder and localized with the inherited BUNDLE.
        Logger logger = Logger.getLogger(this.toString(), BUNDLE);
        return new DefaultReporter(context, logger);
    }

    @Override
    protected ImageContext createImageContext() {
        return new ImageContextBuilder((Context)context).build();
    }

    protected PaneManager initializePaneManager() {
        return new PaneManager((Context)this.context);
    }

    public void preparePaneManager() {

        // Needs the PaneManager from initialize; its root pane replaces the window's whole
        // content.
        java.awt.Container rootPane = ((Context)context).paneManager.constructRootPane();
        
        context.getWindow().setContentPane(rootPane);
    }

    @Override
    public void prepareWindow() {
        super.prepareWindow();
        context.getWindow().setTitle(context.getLanguageSupport().localizeString("com.quadevel.jimage.viewer.view.text"));
    }

    @Override
    public void prepareProperties() {
        // The base properties come first, since ApplicationName is read from them below, before
        // application.properties is loaded.
        super.prepareProperties();
        
        Properties properties = context.getProperties();
        
        // With user.home "/home/u" and ApplicationName "Vizi", the work directory is
        // "/home/u/.jimage/Vizi/1.x.x/", ending in a separator.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(System.getProperty("user.home"));
        strBuilder.append(File.separator);
        strBuilder.append(".jimage");
        strBuilder.append(File.separator);
        strBuilder.append(properties.getProperty("ApplicationName"));
        strBuilder.append(File.separator);
        strBuilder.append("1.x.x");
        strBuilder.append(File.separator);
        
        properties.setProperty("ApplicationWorkDirectory", strBuilder.toString());
        
        // The buffer is reused: the thumbnail directory becomes the work directory plus
        // "thumbnails/", for example "/home/u/.jimage/Vizi/1.x.x/thumbnails/".
        strBuilder.setLength(0);
        strBuilder.append(properties.getProperty("ApplicationWorkDirectory"));
        strBuilder.append("thumbnails");
        strBuilder.append(File.separator);
        
        properties.setProperty(Vizi.APPLICATION_THUMBNAILDIRECTORY, strBuilder.toString());
        
        // Loaded keys overwrite earlier ones with the same name; on an IOException the three
        // fallback values are set instead.
        try (InputStream applicationPropertiesStream = ClassLoader.getSystemResourceAsStream("com/quadevel/jimage/explorer/application.properties")) {
            properties.load(applicationPropertiesStream);
        } catch (IOException ioe) {
            properties.setProperty("ApplicationName", "Vizi");
            properties.setProperty("ApplicationHomepage", "http://app.example");
            properties.setProperty("ApplicationSupport", "http://app.example/support");
        }
    }

    @Override
    public void prepareActions() {
        // Entries are added after the base ones, so a key equal to a base key replaces that
        // action.
        super.prepareActions();

        Map actions = context.getActions();

        actions.put("Window.Alpha-NewWindow", new NewWindow(context));
        actions.put("File.1Document-Open", new Open(context));
        actions.put("File.1Document-OpenFolder", new OpenFolder(context));
        actions.put("File.Delete-ClearThumbnailCache", new ClearThumbnailCache(context));
        // One Window class serves both panes; the pane name picks its key, shortcut and state.
        actions.put("Window.Panes-Explorer", new Window(context, "explorer"));
        actions.put("Window.Panes-Thumbnails", new Window(context, "thumbnails"));
    }

    @Override
    protected Context createContext() {
        return new Context();
    }

    @Override
    protected LanguageSupport createLanguageSupport() {
        // The explorer dictionary named by Vizi.PROPERTIES_FILE is combined with the base BUNDLE
        // for localized strings.
        StackedBundle stackedBundle = new StackedBundle(Vizi.PROPERTIES_FILE, BUNDLE);
        return new DefaultLanguageSupport(this.context, stackedBundle);
    }
}
