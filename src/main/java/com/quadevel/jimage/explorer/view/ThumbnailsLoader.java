/*
 * Walks the list's model on a SwingWorker background thread. For each item with no entry in
 * thumbnailsTable, it creates a thumbnail file and stores it there. After each item it publishes
 * progress, and process repaints the list on the event thread so the renderer picks up new files.
 * Thumbnails are sized to the list's fixed cell size.
 */
package com.quadevel.jimage.explorer.view;

import com.quadevel.jimage.viewer.imagelist.ImageIdentity;
import com.quadevel.jimage.viewer.imagelist.ImageIdentityListModel;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingWorker;

class ThumbnailsLoader
extends SwingWorker<List<ImageIdentity>, ImageIdentity>
{
    final ThumbnailCreator thumbnailCreator;
    final JImageList jList;

    public ThumbnailsLoader(JImageList jList, String thumbnailsCache)
    {
        this.jList = jList;
        // If no fixed cell size is set, both values are -1. ThumbnailCreator then yields 1x1
        // images, since it treats sizes of zero or less that way.
        this.thumbnailCreator =
            new ThumbnailCreator(new Dimension(this.jList.getFixedCellWidth(),
            this.jList.getFixedCellHeight()), thumbnailsCache);
    }

    protected List<ImageIdentity> doInBackground()
    throws Exception
    {
        ImageIdentityListModel model = (ImageIdentityListModel) jList.
            getModel();
        int size = model.getSize();
        File thumbnail;

        for( int i = 0; i < size; i++){
            ImageIdentity imageIdentity = model.get(i);

            /* Gera a miniatura somente se ainda não estiver na tabela */
            thumbnail = jList.thumbnailsTable.get(imageIdentity);

            if (thumbnail == null) {
                try {
                    thumbnail = thumbnailCreator.create(imageIdentity);
                    jList.thumbnailsTable.put(imageIdentity, thumbnail);
                } catch (IOException e) {
                    // A failed item publishes null and stays out of the table. Its cell keeps the
                    // default image, and the next run tries it again.
                    imageIdentity = null;
                } catch (OutOfMemoryError e) {
                    imageIdentity = null;
                }
            }

            publish(imageIdentity);
            // With size=4 and i=1 this gives 25; the last value sent is 75, since i stops at size-1.
            setProgress((int) ((double)i/size*100));
        }

        return model;
    }

    protected void process(List<ImageIdentity> chunks)
    {
        // The chunk contents are not used. A repaint is enough, because the renderer reads
        // thumbnailsTable directly.
        jList.repaint();
    }
}
