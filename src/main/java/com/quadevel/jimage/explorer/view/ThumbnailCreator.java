package com.quadevel.jimage.explorer.view;

import com.quadevel.jimage.viewer.imagelist.ImageIdentity;

import de.schlichtherle.io.File;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

class ThumbnailCreator
{
    /**
     * Target box for thumbnails; a width or height of zero or less yields a 1x1 image.
     */
    protected final Dimension destSize;
    protected final File thumbnailsCache;

    public ThumbnailCreator(Dimension destSize)
    {
        this(destSize, null);
    }

    public ThumbnailCreator(Dimension destSize, String thumbnailsCache)
    {
        this.destSize = destSize;
        this.thumbnailsCache = thumbnailsCache == null ? null : new File(
                thumbnailsCache);
    }

    protected Dimension calculateScaledSize(Dimension sourceSize)
    {
        // Fits the source into destSize and keeps its aspect ratio. Source 400x200 into 100x100:
        // width ratio 0.25, height ratio 0.5, so height becomes 200*0.25=50, giving 100x50.
        // Smaller sources are scaled up the same way.
        Dimension scaledSize = (Dimension) destSize.clone();

        /* Verificar se há a necessidade de escalonar a imagem */
        if (destSize.width != sourceSize.width
                || destSize.height != sourceSize.height) {
            /* Faz o escalonamento da imagem ao cálculo da proporção da imagem */
            float scaleWidth = (float) destSize.width / sourceSize.width;
            float scaleHeight = (float) destSize.height / sourceSize.height;

            /* Escalona para o recipiente da imagem ser ocupado somente pela altura */
            if (scaleWidth < scaleHeight)
                scaledSize.height = (int) (sourceSize.height * scaleWidth);
            /* Escalona para o recipiente da imagem ser ocupado somente pela largura */
            else
                scaledSize.width = (int) (sourceSize.width * scaleHeight);
        }

        return scaledSize;
    }

    protected BufferedImage getThumbnail(Object inp)
    throws IOException
    {
        ImageInputStream iis = ImageIO.createImageInputStream(inp);
        BufferedImage bufferedImage = null;

        try {

            // Only the first reader found is used; if there is none, IOException is thrown.
            for (Iterator iter = ImageIO.getImageReaders(iis); iter.hasNext();)
            {
                ImageReader reader = (ImageReader) iter.next();
                try {
                    reader.setInput(iis);
                    bufferedImage = reader.hasThumbnails(0) ? getEncodedThumbnail(reader)
                            : getGeneratedThumbnail(reader);
                } finally {
                    // The reader is disposed and the stream closed even when decoding throws.
                    reader.dispose();
                }
                break;
            }
        } finally {
            iis.close();
        }

        if (bufferedImage == null)
            throw new IOException("no ImageReader for " + inp);

        return bufferedImage;
    }

    protected BufferedImage getEncodedThumbnail(ImageReader reader)
    throws IOException
    {
        // Image 0, thumbnail 0: only the first embedded thumbnail of the first image is used.
        Dimension thumbSize = new Dimension(
                reader.getThumbnailWidth(0, 0),
                reader.getThumbnailHeight(0, 0));

        if ( thumbSize.width <= 0 || thumbSize.height <= 0 ||
                destSize.width <= 0 || destSize.height <= 0 )
            return new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);

        return scaledImage(reader.readThumbnail(0, 0),
            calculateScaledSize(thumbSize));
    }

    /**
     * Realiza a leitura da imagem com ou sem escalonamento
     */
    protected BufferedImage getGeneratedThumbnail(ImageReader reader) throws IOException
    {
        BufferedImage bufferedImage;
        ImageReadParam param = reader.getDefaultReadParam();
        
        /* Cria a dimensão da imagem */
        Dimension sourceSize = new Dimension(reader.getWidth(0), reader.getHeight(0));

        /* Verifica se o tamanho da foto não foi preenchida, evitando assim retornar erro */
        if ( sourceSize.width <=0 || sourceSize.height <= 0
                || destSize.width <= 0 || destSize.height <= 0 ) {
            /* Retorna uma imagem vazia de 1x1 */
            bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        } else {
            /* Faz o calculo do tamanho que deve ser, o tamanho da imagem destino */
            Dimension scaledSize = calculateScaledSize(sourceSize);
    
            // A smaller render size is asked for only when shrinking and when the reader supports
            // it, so decoding happens at reduced size.
            if (( destSize.width < sourceSize.width
                            || destSize.height < sourceSize.height)
                    && param.canSetSourceRenderSize()) {
                /* Escalona a imagem para que seja setado apenas quando a dimensão da
                 * imagem destino seja menor do que a imagem original */
                param.setSourceRenderSize(scaledSize);
            }
    
            /* Limita a leitura às passagens progressivas de 0 a 2 */
            param.setSourceProgressivePasses(0, 3);
            
            // Drawn again at the exact scaled size, because a reader may ignore the render size.
            bufferedImage = scaledImage(reader.read(0, param), scaledSize);
        }
        
        return bufferedImage;
    }

    /**
     * Escalona a imagem
     * 
     * @param image
     * @param dimension
     * @return
     */
    protected BufferedImage scaledImage(Image image, Dimension dimension)
    {
        // TYPE_INT_RGB has no alpha, so transparent areas do not stay transparent in the
        // thumbnail.
        BufferedImage bufImage = new BufferedImage(dimension.width,
                dimension.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bufImage.createGraphics();

        g.drawImage(image, 0, 0, dimension.width, dimension.height, null);
        g.dispose();
        
        return bufImage;
    }

    /**
     * Returns the PNG file for this identity. With a cache set, files and URIs get a stable file
     * name that is reused; otherwise a temporary file is written each time.
     */
    protected java.io.File create(ImageIdentity imageIdentity) throws IOException
    {
        java.io.File thumbnail;
        InputStream in = null;
        String identity = null, basePath = "";
        boolean keyCaching = thumbnailsCache != null;
        boolean exists = false;

        // The image is always decoded from a stream, so an identity without one is rejected.
        if ( !imageIdentity.hasRepresentation(InputStream.class) )
            throw new IllegalArgumentException(
                "!imageIdentity.hasRepresentation(InputStream.class)");

        if ( imageIdentity.hasRepresentation(java.io.File.class) ) {
            java.io.File file = (java.io.File) imageIdentity.toType(java.io.File.class);

            // The modification time is part of the key, so an edited file gets a new cache entry.
            identity = file.getName() + "_" + file.lastModified();

            /* O caminho base (protocolo + ":" + diretório pai) identifica
             * a pasta do cache na qual a miniatura será armazenada */
            basePath = "file:";

            try {
                basePath += file.getCanonicalFile().getParent();
            } catch (IOException e) {
                basePath += file.getAbsoluteFile().getParent();
            }
            
        } else if ( imageIdentity.hasRepresentation(URI.class) ) {
            URI uri = (URI) imageIdentity.toType(URI.class);
                String path = uri.getSchemeSpecificPart();
                // As for files, the parent part picks the cache folder and the last segment names
                // the thumbnail, so no slash reaches the file name.
                basePath = uri.getScheme()+":"+path.substring(0, path.lastIndexOf('/') + 1);
                identity = path.substring(path.lastIndexOf('/') + 1);
        } else {
            // No stable key exists, so this one is written to a temporary file.
            keyCaching = false;
            identity = imageIdentity.toString();
        }

        if ( keyCaching ) {
            // Cached name for 120x90 cells, file photo.jpg and time 123:
            // "120x90_photo.jpg_123.png". Cell sizes are kept apart.
            identity = destSize.width + "x" + destSize.height + "_" + identity + ".png";            
            thumbnail = new File(getCacheDirectory(basePath), identity);
            // createNewFile returns false when the file is already there, and that cached
            // thumbnail is reused without decoding.
            exists = thumbnail.createNewFile() == false;
        } else {
            thumbnail = createTempFile(identity);
        }

        if (exists == false) {
            in = (InputStream) imageIdentity.toType(InputStream.class);

            try {
                ImageIO.write(getThumbnail(in), "png", thumbnail);
            } catch (Throwable t) {
                // A thumbnail that could not be made leaves no file behind, so a cached entry is
                // never an empty one and the next load tries again.
                thumbnail.delete();
                throw t;
            } finally {
                in.close();
            }
        }

        return thumbnail;
    }

    protected java.io.File createTempFile(String tempFileName) throws IOException
    {
        java.io.File tempFile;

        // Dots become underscores in the prefix; File.createTempFile needs a prefix of at least
        // three characters.
        tempFile = java.io.File.createTempFile(tempFileName.replace('.', '_'), ".png");
        // Temporary thumbnails are removed when the JVM exits.
        tempFile.deleteOnExit();

        return tempFile;
    }

    private java.io.File getCacheDirectory(String basePath) throws IOException
    {
        java.io.File thumbnailDir;
        String domain;

        // One subfolder per base path, named by its hash in hex; a hash of 255 gives "ff". Two
        // base paths share a folder only when their hashes collide.
        domain = Integer.toHexString(basePath.hashCode());

        thumbnailDir = new File(thumbnailsCache, domain);

        if ( thumbnailDir.isDirectory() == false && thumbnailDir.mkdirs() == false)
            throw new IOException("!isDirectory("
                    + thumbnailDir.getPath() + ") && !mkdirs("
                    + thumbnailDir.getPath() + ")");

        return thumbnailDir;
    }
}
