package com.quadevel.jimage.explorer.tree;

import de.schlichtherle.io.swing.JFileTree;

import java.io.File;

import javax.swing.tree.TreeCellRenderer;

/**
 * Componente gráfico que permite visualizar sistemas de arquivos em estrutura
 * de árvore.
 * <p>
 * O <code>JImageFileTree</code> é uma extensão do componente
 * <code>JFileTree</code> encontrado na biblioteca TrueZip, que trata os nós
 * do tipo {@link VirtualFile}.
 */
@SuppressWarnings(value = "serial")
public class JImageFileTree extends JFileTree {
	
	@Override
	public File getEditedNode() {
	    // Callers get the wrapped file, never the VirtualFile node, so edits act on the real file.
	    File editedNode = super.getEditedNode();

		if (editedNode instanceof VirtualFile)
			editedNode = ((VirtualFile) editedNode).delegate;
		
		return editedNode;
	}

	@Override
	public String convertValueToText(Object value, boolean selected,
	        boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// A VirtualFile's toString gives the system display name for nodes outside the file
		// system, so it is shown as is instead of the inherited label.
		return (value instanceof VirtualFile) ? value.toString()
				: super.convertValueToText(value, selected, expanded, leaf, row,
						hasFocus);
	}

	/**
	 * Installs the renderer that unwraps VirtualFile nodes before asking for the system icon.
	 */
	protected TreeCellRenderer createTreeCellRenderer() {
		return new FileTreeCellRendererProxy();
	}
}
