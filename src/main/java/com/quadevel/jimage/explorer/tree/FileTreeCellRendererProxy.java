/*
 * Draws each file-tree node with the default label and selection colours, then replaces its icon
 * with the system icon for the file. A VirtualFile node is first unwrapped to the file it wraps.
 */
package com.quadevel.jimage.explorer.tree;

import de.schlichtherle.io.swing.FileSystemView;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class FileTreeCellRendererProxy extends DefaultTreeCellRenderer {
    /**
     * Shared by all instances; it comes from the TrueZIP view.
     */
    static javax.swing.filechooser.FileSystemView fsView = FileSystemView.getFileSystemView();

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
            row, hasFocus);

        // Unwrapping lets the view pick the icon for the real file rather than for the wrapper.
        if (value instanceof VirtualFile)
            value = ((VirtualFile) value).delegate;

        setIcon(fsView.getSystemIcon((File) value));

        return this;
    }
}
