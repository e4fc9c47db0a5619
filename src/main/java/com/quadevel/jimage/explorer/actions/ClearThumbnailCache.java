/*
 * Empties the thumbnail directory that ContextBuilder.prepareProperties stores under
 * Vizi.APPLICATION_THUMBNAILDIRECTORY. The action reads that path when it fires and removes
 * everything below it, leaving the directory itself.
 */
package com.quadevel.jimage.explorer.actions;

import com.quadevel.jimage.explorer.Vizi;
import com.quadevel.jimage.viewer.actions.AbstractAction;
import com.quadevel.jimage.viewer.context.Context;

import de.schlichtherle.io.swing.JFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;

public class ClearThumbnailCache extends AbstractAction {
    
    public static final String PROPERTIES_FILE = "com/quadevel/jimage/explorer/Bundle";

    protected JFileChooser chooser;

    public ClearThumbnailCache(Context context)  {
        super(context);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ensureDirectoryEmpty(new File(context.getProperties().getProperty(Vizi.APPLICATION_THUMBNAILDIRECTORY)));
    }
    
    /**
     * Recursively deletes everything inside the given directory, keeping the directory itself.
     * 
     * @param directory the directory to empty
     */
    public static void ensureDirectoryEmpty(File directory) {
                
        // listFiles returns null when the path is not a directory or cannot be read, so nothing is
        // deleted then.
        File[] children = directory.listFiles();
        if (children != null) {

            for (File target : children) {
                // A directory's contents go first because File.delete removes only empty
                // directories.
                if (target.isDirectory()) {
                    ensureDirectoryEmpty(target);
                }
                // The boolean result is not checked, so an entry that cannot be removed stays and
                // the loop moves on.
                target.delete();
            }
        }
    }
}
