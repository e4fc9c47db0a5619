/*
 * A JList of ImageIdentity items whose cells show thumbnails, and which accepts only an
 * ImageIdentityListModel. Setting a model installs the renderer once, cancels any running
 * ThumbnailsLoader, and rebuilds thumbnailsTable, keeping entries still in the model. It then
 * starts a new loader. ListDataHandler restarts loading in the same way on every change to the
 * model. The loader fills thumbnailsTable with thumbnail files in the background while the
 * renderer reads it on the event thread. The renderer shows a default image until an item's file
 * exists.
 */
package com.quadevel.jimage.explorer.view;

import com.quadevel.jimage.JImage;
import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModel;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Componente gráfico que permite listar imagens digitais
 * 
 * <p>
 * O <code>JImageList</code> é um componente gráfico baseado na classe
 * <code>JList</code>, responsável por listar miniaturas de imagens. O modelo
 * da lista contém os METADADOS das IMAGENS e o {@link #thumbnailsTable}
 * relaciona os METADADOS a uma imagem em miniatura.
 * </p>
 */
public class JImageList extends JList
{
    /**
     * Created once and moved from model to model.
     */
    private ListDataHandler listener;
    /**
     * Colocar o padding para usar no JImage, normalmente usado para deixar um
     * espaço de margem nas bordas ao redor da imagem.
     */
    protected int cellPadding;
    protected boolean cellRendererInit;
    /**
     * Written by the loader thread and read by the renderer. It is replaced each time a loader
     * starts.
     */
    protected Map<ImageIdentity, File> thumbnailsTable;

    /**
     * At most one loader runs at a time. dropLoader cancels it before another starts.
     */
    ThumbnailsLoader loader;
    /**
     * A null value makes ThumbnailCreator write temporary files instead of a cache. A change takes
     * effect when the next loader starts.
     */
    protected String thumbnailsCache;

    public JImageList()
    {
        this(0);
    }

    public JImageList(int cellPadding)
    {
        this(cellPadding, null);
    }

    public JImageList(int cellPadding, String thumbnailsCache)
    {
        this.cellPadding = cellPadding;
        this.thumbnailsCache = thumbnailsCache;
        this.cellRendererInit = false;
    }

    public String getThumbnailsCache()
    {
        return thumbnailsCache;
    }

    public void setThumbnailsCache(String thumbnailsCache)
    {
        this.thumbnailsCache = thumbnailsCache;
    }

    public void setSelectedValue(ImageIdentity selectedValue,
            boolean shouldScroll)
    {
        ImageIdentity imageIdentity = (ImageIdentity) getSelectedValue();
        int index = -1;

        // The search runs only for a non-null value that differs from the current selection. It
        // stops at the first element equal to the value. If nothing matches, index stays -1 and
        // the selection is cleared.
        if ( selectedValue != null && (imageIdentity == null || !selectedValue.equals(imageIdentity) ) ) {
            ListModel model = getModel();
            int n = model.getSize();
            
            for(int i = 0; i < n && index == -1; i++)
                if ( selectedValue.equals(model.getElementAt(i)) )
                    index = i;
        }

        setSelectedIndex(index);

        if (shouldScroll)
            ensureIndexIsVisible(index);
        
        repaint();
    }

    public void setModel(ListModel model)
    {
        // A null model or a model of another type raises IllegalArgumentException.
        if (model == null || !(model instanceof ImageIdentityListModel)) { throw new IllegalArgumentException(
                "model !instanceof ImageIdentityListModel"); }

        if (!cellRendererInit) {
            // The renderer copies cellPadding when it is built, so later changes to cellPadding do
            // not reach it.
            super.setCellRenderer(new ImageFileCellRenderer());
            cellRendererInit = true;
        }

        if ( loader != null ) {
            loader.cancel(true);
            loader = null;
        }

        if ( listener == null )
            listener = new ListDataHandler();

        // The listener leaves the old model before it joins the new one, so the old model no
        // longer restarts the loader, and setting the same model again does not register it twice.
        if ( model != null )
            getModel().removeListDataListener(listener);

        dropLoader();
        super.setModel(model);
        model.addListDataListener(listener);
        // startLoader reads getModel, so it must run after super.setModel.
        startLoader();
    }

    public void setListData(Object[] listData)
    {
        if (listData instanceof ImageIdentity[])
            setListData((ImageIdentity[]) listData);
        else
            throw new IllegalArgumentException(
                    "listData !instanceof ImageIdentity[]");
    }

    public void setListData(Vector listData)
    {
        // The typed toArray raises ArrayStoreException if an element is not an ImageIdentity.
        setListData(listData.toArray(new ImageIdentity[0]));
    }

    public void setListData(ImageIdentity[] listData)
    {
        // A null array gives an empty model, so no loader starts.
        if (listData == null)
            listData = new ImageIdentity[0];

        setModel(new ImageIdentityListModel(Arrays.asList(listData)));
    }

    /**
     * Cria um novo mapa de miniaturas, mantendo as entradas do mapa anterior
     * cujas chaves ainda estão no modelo.
     * 
     * @param model
     */

    protected void createMapRetainOldIntersect(ImageIdentityListModel model)
    {
        Map<ImageIdentity, File> map = thumbnailsTable;
        // An IdentityHashMap compares keys by reference. The synchronized wrapper serves the two
        // threads that use the map.
        thumbnailsTable = Collections
                .synchronizedMap(
                new IdentityHashMap<ImageIdentity, File>(model.getSize()) );

        if (map != null) {
            // Iterating a synchronized map's key set requires holding the map's lock.
            synchronized (map) {
                Set<ImageIdentity> keys = map.keySet();
                // The old map is trimmed in place to keys the model contains. For example, if the
                // old map has A and B and the model has B and C, only B's file is carried over,
                // and C is left for the loader.
                keys.retainAll(model);
                
                for (ImageIdentity identity : keys)
                    thumbnailsTable.put(identity, map.get(identity));
            }
        }
    }

    private void dropLoader()
    {
        if ( loader != null ) {
            loader.cancel(true);
            loader = null;
        }
    }

    private void startLoader()
    {
        ImageIdentityListModel model = (ImageIdentityListModel) getModel();

        // With an empty model no loader starts and thumbnailsTable is left as it was.
        if ( getModel().getSize() > 0 ) {
            createMapRetainOldIntersect(model);
            // The loader takes its target size from the fixed cell size at this moment.
            loader = new ThumbnailsLoader(this, thumbnailsCache);
            loader.execute();
        }
    }

    /**
     * Cell renderer para visualização de imagens digitais.
     */
    class ImageFileCellRenderer
    implements ListCellRenderer
    {
        SpringLayout layout;
        JImage jImage;
        JPanel panel;
        int padding;
        Image defaultImage;
        Image brokenImage;

        public ImageFileCellRenderer()
        {
            padding = cellPadding;
            layout = new SpringLayout();
            panel = new JPanel(layout);
            jImage = (JImage) panel.add(new JImage());
            jImage.setOpaque(false);
            
            try {
                defaultImage = ImageIO.read(JImageList.ImageFileCellRenderer.class.
                    getResource("/com/quadevel/jimage/viewer/images/icons/jimage.png"));
                brokenImage = ImageIO.read(JImageList.ImageFileCellRenderer.class.
                    getResource("/com/quadevel/jimage/viewer/images/icons/emblem-important.png"));
            } catch (IOException e) {
                // If the icons cannot be read, the default image becomes a blank 1x1 image.
                defaultImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY );
            } catch (OutOfMemoryError e) {
                defaultImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY );
            }

            setPadding(padding);
        }

        /**
         * Define o padding da célula do JList.
         * 
         * Este valor é repassado como restrição ao <code>SpringLayout</code>
         * nas quatro bordas da imagem.
         * 
         * @param padding
         */

        public void setPadding(int padding)
        {
            this.padding = padding;
            // All four edges of the image are tied to the panel, inset by padding. With padding 4,
            // the image keeps a 4-pixel margin on every side and resizes with the cell.
            layout.putConstraint(SpringLayout.NORTH, jImage, +padding, SpringLayout.NORTH, panel);
            layout.putConstraint(SpringLayout.EAST, jImage, -padding, SpringLayout.EAST, panel);
            layout.putConstraint(SpringLayout.SOUTH, jImage, -padding, SpringLayout.SOUTH, panel);
            layout.putConstraint(SpringLayout.WEST, jImage, +padding, SpringLayout.WEST, panel);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            ImageIdentity imageIdentity = (ImageIdentity) value;
            // A missing entry means the loader has not reached this item yet, or could not make
            // its thumbnail.
            File thumbnail = thumbnailsTable.get(imageIdentity);

            if ( thumbnail == null ) {
                jImage.setImage(defaultImage);
            } else {
                try {
                    jImage.setImage(thumbnail);
                } catch (IOException e)
                {
                    // Removing the entry makes the next loader run create the file again.
                    thumbnailsTable.remove(value);
                    jImage.setImage(brokenImage);
                }
            }

            panel.setEnabled(list.isEnabled());
            if (isSelected) {
                panel.setBackground(list.getSelectionBackground());
                panel.setForeground(list.getSelectionForeground());
            } else {
                panel.setBackground(list.getBackground());
                panel.setForeground(list.getForeground());
            }
            return panel;
        }
    }

    class ListDataHandler
    implements ListDataListener
    {
        /**
         * Every change to the model cancels the loader and reloads the whole model. Items already
         * in the table are skipped.
         */
        public void intervalAdded(ListDataEvent e)
        {
            dropLoader();
            startLoader();
        }

        public void intervalRemoved(ListDataEvent e)
        {
            dropLoader();
            startLoader();
        }

        public void contentsChanged(ListDataEvent e)
        {
            dropLoader();
            startLoader();
        }
    }
}
