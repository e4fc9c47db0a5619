/*
 * A File that forwards most queries and changes to a wrapped file. It uses a FileSystemView to
 * list children, to find a parent where the path has none, and to build display names. Each child
 * returned by the filtered listing calls is wrapped again. A child becomes a VirtualFile when this
 * node is not a file-system node, and a TrueZIP File otherwise, so the tree keeps the same
 * behaviour as it goes deeper. Whether this node is a file-system node is decided once, in the
 * constructor.
 */
package com.quadevel.jimage.explorer.tree;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

/**
 * Representa um nó virtual compatível com {@link JImageFileTree}.
 * <p>
 * As operações implementadas por esta extensão são aplicadas diretamente no
 * arquivo informado no construtor. Para nós que não pertencem ao sistema de
 * arquivos, o nome exibido é o nome de sistema fornecido pelo
 * <code>FileSystemView</code>.
 */

public class VirtualFile extends File {
    /**
     * The wrapped file that forwarded calls act on. The tree classes read it directly to reach the
     * real file.
     */
    File delegate;
    FileSystemView fsView;
    /**
     * Fixed at construction from fsView.isFileSystem(file). It picks how children are wrapped and
     * what toString shows.
     */
    boolean isFileSystem;

    public VirtualFile(File file) {
        // Without an explicit view, the TrueZIP FileSystemView is used.
        this(file, de.schlichtherle.io.swing.FileSystemView.getFileSystemView());
    }

    public VirtualFile(File file, FileSystemView fsView) {
        // The superclass is given the delegate's path, so inherited File code sees the same path.
        super(file.getPath());
        this.delegate = file;
        this.fsView = fsView;
        this.isFileSystem = fsView.isFileSystem(file);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public boolean setWritable(boolean writable) {
        return delegate.setWritable(writable);
    }

    @Override
    public boolean setWritable(boolean writable, boolean ownerOnly) {
        return delegate.setWritable(writable, ownerOnly);
    }

    @Override
    public boolean setReadable(boolean readable) {
        return delegate.setReadable(readable);
    }

    @Override
    public boolean setReadable(boolean readable, boolean ownerOnly) {
        return delegate.setReadable(readable, ownerOnly);
    }

    @Override
    public boolean setReadOnly() {
        return delegate.setReadOnly();
    }

    @Override
    public boolean setLastModified(long time) {
        return delegate.setLastModified(time);
    }

    @Override
    public boolean setExecutable(boolean executable) {
        return delegate.setExecutable(executable);
    }

    @Override
    public boolean setExecutable(boolean executable, boolean ownerOnly) {
        return delegate.setExecutable(executable, ownerOnly);
    }

    @Override
    public boolean renameTo(File dest) {
        return delegate.renameTo(dest);
    }

    @Override
    public boolean mkdirs() {
        return delegate.mkdirs();
    }

    @Override
    public boolean mkdir() {
        return delegate.mkdir();
    }

    @Override
    public File[] listFiles(FileFilter filter) {
        // Passing true makes the view leave out hidden entries.
        File[] files = fsView.getFiles(delegate, true);

        int pos = 0;
        // Accepted entries are packed at the front of the same array, and pos counts them. For
        // example, with 5 entries of which the filter accepts 2, slots 0 and 1 are overwritten and
        // the array is then cut to length 2.
        for (int i = 0; i < files.length; i++) {
            if (filter == null || filter.accept(files[i]))
                files[pos++] = (!isFileSystem) ? new VirtualFile(files[i],
                        fsView) : wrap(files[i]);
        }

        // The array is copied only when some entry was rejected.
        if (files.length > pos)
            files = Arrays.copyOf(files, pos);

        return files;
    }

    @Override
    public File[] listFiles(FilenameFilter filter) {
        File[] files = fsView.getFiles(delegate, true);

        int pos = 0;
        for (int i = 0; i < files.length; i++) {
            // The filter receives each child's parent and name. A null filter keeps every entry.
            if (filter == null
                    || filter.accept(files[i].getParentFile(),
                            files[i].getName()))
                files[pos++] = (!isFileSystem) ? new VirtualFile(files[i],
                        fsView) : wrap(files[i]);
        }

        if (files.length > pos)
            files = Arrays.copyOf(files, pos);

        return files;
    }

    @Override
    public File[] listFiles() {
        // Unlike the filtered forms, this returns the delegate's own children, with no
        // FileSystemView listing and no wrapping.
        return delegate.listFiles();
    }

    @Override
    public String[] list(FilenameFilter filter) {
        // The children that the filter accepts, by name, as File.list gives them.
        File[] files = listFiles(filter);

        String[] paths = new String[files.length];

        for (int i = 0; i < files.length; i++)
            paths[i] = files[i].getName();

        return paths;
    }

    @Override
    public String[] list() {
        // Names therefore come from the FileSystemView listing, with hidden entries left out.
        return list(null);
    }

    @Override
    public long length() {
        return delegate.length();
    }

    @Override
    public long lastModified() {
        return delegate.lastModified();
    }

    @Override
    public boolean isHidden() {
        return delegate.isHidden();
    }

    @Override
    public boolean isFile() {
        return delegate.isFile();
    }

    @Override
    public boolean isDirectory() {
        return delegate.isDirectory();
    }

    @Override
    public boolean isAbsolute() {
        return delegate.isAbsolute();
    }

    @Override
    public int hashCode() {
        // hashCode and equals both come from the delegate, so a wrapper hashes and compares like
        // the file it wraps.
        return delegate.hashCode();
    }

    @Override
    public long getUsableSpace() {
        return delegate.getUsableSpace();
    }

    @Override
    public long getTotalSpace() {
        return delegate.getTotalSpace();
    }

    @Override
    public File getParentFile() {
        File parent = delegate.getParentFile();
        // When the path has no parent component, as for a root, the view's parent directory is
        // used instead. That can also be null.
        return (parent == null) ? fsView.getParentDirectory(delegate) : parent;
    }

    @Override
    public String getParent() {
        // Null where getParentFile finds no parent, as for a root.
        File parent = getParentFile();
        return (parent == null) ? null : parent.getPath();
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public long getFreeSpace() {
        return delegate.getFreeSpace();
    }

    @Override
    public String getCanonicalPath() throws IOException {
        return delegate.getCanonicalPath();
    }

    @Override
    public File getCanonicalFile() throws IOException {
        // Both the canonical and the absolute forms return the wrapper itself, so the node keeps
        // its wrapping.
        return this;
    }

    @Override
    public String getAbsolutePath() {
        // This is the delegate's path as it stands, not resolved against the working directory.
        return getPath();
    }

    @Override
    public File getAbsoluteFile() {
        return this;
    }

    @Override
    public boolean exists() {
        return delegate.exists();
    }

    @Override
    public boolean equals(Object obj) {
        return delegate.equals(obj);
    }

    @Override
    public void deleteOnExit() {
        delegate.deleteOnExit();
    }

    @Override
    public boolean delete() {
        return delegate.delete();
    }

    @Override
    public boolean createNewFile() throws IOException {
        return delegate.createNewFile();
    }

    @Override
    public int compareTo(File other) {
        return delegate.compareTo(other);
    }

    @Override
    public boolean canWrite() {
        return delegate.canWrite();
    }

    @Override
    public boolean canRead() {
        return delegate.canRead();
    }

    @Override
    public boolean canExecute() {
        return delegate.canExecute();
    }

    @Override
    public String toString() {
        // Nodes outside the file system show the view's system display name. JImageFileTree uses
        // this text as the node label.
        return (!isFileSystem) ? fsView.getSystemDisplayName(delegate)
                : delegate.toString();
    }
    
    /**
     * An object that is already a TrueZIP File is returned as is, and null yields null.
     */
    private File wrap(File file) {
        de.schlichtherle.io.File result = null;
        
        if (file != null)
            result = (file instanceof de.schlichtherle.io.File)
                ? (de.schlichtherle.io.File) file : new de.schlichtherle.io.File(file);

        return result; 
    }
}
