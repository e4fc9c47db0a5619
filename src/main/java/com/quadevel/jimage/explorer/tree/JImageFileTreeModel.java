package com.quadevel.jimage.explorer.tree;

import de.schlichtherle.io.swing.tree.FileTreeModel;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreePath;

/**
 * Implementação do modelo de árvore de arquivos.
 * <p>
 * Esta implementação permite a geração de um caminho ({@link TreePath}) a partir
 * de qualquer arquivo. Deste modo, é possível acessar diretamente a pasta
 * {@code C:\Windows\System32} da seguinte forma:
 * 
 * <pre>
 * TreePath treePath = createTreePath(new File(&quot;C:\&quot;, &quot;Windows/System32&quot;));
 * jTree.setSelectionPath(treePath);
 * </pre>
 */
@SuppressWarnings(value = "serial")
public class JImageFileTreeModel extends FileTreeModel {
    final FileSystemView fsView = null;

    public JImageFileTreeModel() {
    }

    public JImageFileTreeModel(File root) {
        super(root);
    }

    public JImageFileTreeModel(File root, FileFilter filter) {
        super(root, filter);
    }

    public JImageFileTreeModel(File root, FileFilter filter,
            Comparator comparator) {
        super(root, filter, comparator);
    }

    /**
     * Cria um <code>TreePath</code> relativo a raiz a partir dado arquivo
     * {@code file}.
     * 
     * @param file
     *            Arquivo de destino.
     * @return the newly created {@code TreePath}
     */
    public TreePath createTreePath(File file) {
        // Depth starts at 1 for the target file itself; each step up to the root adds one slot.
        final File[] path = createPath(file, 1);
        return path != null ? new TreePath(path) : null;
    }

    /**
     * Builds the path by recursing up the parent chain until the root is reached. The array is
     * sized at the root, once the depth is known, and each level fills its own slot on the way
     * back. For root R and file R/a/b: depth 3, R at 0, a at 3-2=1, b at 3-1=2.
     */
    private File[] createPath(File file, int size) {
        final File root = (File) getRoot();

        File[] path;

        if (root.equals(file)) {
            path = new File[size];
            path[0] = root;
        } else if (file != null) {
            // A file with no parent is treated as a child of the root, so a file outside the root
            // still yields a path that starts at the root.
            File parent = file.getParentFile();

            if (parent == null)
                parent = root;

            path = createPath(parent, size + 1);

            if (path != null)
                path[path.length - size] = file;
        } else {
            // Only a null file gives null, which createTreePath passes on as a null TreePath.
            path = null;
        }

        return path;
    }
}
