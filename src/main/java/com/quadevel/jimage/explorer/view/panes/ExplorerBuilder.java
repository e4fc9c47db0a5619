package com.quadevel.jimage.explorer.view.panes;

import com.quadevel.jimage.explorer.tree.JImageFileTree;
import com.quadevel.jimage.explorer.tree.JImageFileTreeModel;
import com.quadevel.jimage.explorer.tree.VirtualFile;
import com.quadevel.jimage.viewer.context.Context;
import com.quadevel.jimage.viewer.file.DirectoryFileFilter;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import de.schlichtherle.io.swing.JFileTree;

import java.awt.Component;
import java.io.File;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileSystemView;

/**
 * This is responsible for building the explorer.
 */
public class ExplorerBuilder implements PaneBuilder {
	final Context context;
	
	public ExplorerBuilder(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds the file tree, filtered by DirectoryFileFilter, inside a scroll pane. This runs on
	 * the background worker.
	 */
	public Component buildContents() {
		JFileTree tree = new JImageFileTree();
		// A single click expands or collapses a node.
		tree.setToggleClickCount(1);
		tree.addTreeSelectionListener(new TreeSelectionListener());
		
		File[] roots = de.schlichtherle.io.File.listRoots();
		// With no roots, the tree keeps its default model and only a severe report is made. The
		// selection below is still attempted.
		if (roots.length > 0) {
			File rootFile = new de.schlichtherle.io.File(roots[0]);
			FileSystemView fileSystemView = de.schlichtherle.io.swing.FileSystemView.getFileSystemView();
			if (roots.length > 1) {
				// several roots: use their parent as a virtual root, if there is one
				File parentFile = fileSystemView.getParentDirectory(roots[0]);
				// If the first root has no parent, only that root is shown.
				if (parentFile != null) {
					rootFile = new VirtualFile(parentFile,
							fileSystemView);
				}
			}
			
			tree.setModel(new JImageFileTreeModel(rootFile, new DirectoryFileFilter()));
		} else {
			context.getReporter().report(Level.SEVERE, "Filesystem not found!");
		}
		
		// select the file of the last image, otherwise the user's home directory
		ImageIdentity lastIdentity = context.getImageContext().getLastImageIdentity();
		de.schlichtherle.io.File selectedFile = null;
		// The last image counts only if it can be given as a File. Otherwise the home directory is
		// used. If user.home is not set, nothing is selected.
		if (lastIdentity != null && lastIdentity.hasRepresentation(File.class)) {
			selectedFile = new de.schlichtherle.io.File((File) lastIdentity.toType(File.class));
		} else {
			String userHomePath = System.getProperty("user.home");
			if (userHomePath != null) {
				selectedFile = new de.schlichtherle.io.File(userHomePath);
			}
		}
		
		if (selectedFile != null) {
			tree.setSelectionNode(selectedFile);
			tree.expandPath(tree.getLeadSelectionPath());
			tree.scrollPathToVisible(tree.getLeadSelectionPath());
		}
		
		
		return new JScrollPane(tree);
	}
	
	public Icon getIcon() {
		return null;
	}
	
	class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {
		/**
		 * Picking a directory clears the image list before setImage, so entries from the previous
		 * folder do not stay. Nodes that are not a File are ignored. Any exception is reported
		 * rather than thrown out of the listener. A selection made off the event dispatch thread,
		 * as the start's on the background worker, is handed on to it, where the image context
		 * is changed.
		 */
		public void valueChanged(final TreeSelectionEvent e) {
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						valueChanged(e);
					}
				});
				return;
			}
			try {
				JFileTree fileTree = (JFileTree) e.getSource();
				Object selection = fileTree.getLastSelectedPathComponent();
				if (selection instanceof File) {
					File selectedFile = (File) selection;
					if (selectedFile.isDirectory()) {
						context.getImageContext().getImageIdentityListModel().clear();
					}
					context.getImageContext().setImage(selectedFile);
				}
			} catch (Exception ex) {
				context.getReporter().report(ex);
			}
		}
	}
}
