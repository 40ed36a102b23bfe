/*
 * Loads a metafile image from its binary the first time it is needed, and leaves drawing to
 * subclasses. The type code decides in loadImage whether a WMF or an EMF reader is built, and
 * whether the bytes are first gunzipped to a temporary file. The metafile field is the only shared
 * state. Width, height, paint and buffered-image calls load it if it is absent, and flush releases
 * it so that the next such call loads it again.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.mf.EMF;
import com.tf.common.imageutil.mf.MetaFile;
import com.tf.common.imageutil.mf.WMF;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/** 
 * EMF, WMF 이미지를 다루기 위한 클래스. {@link TFImageManager}를 상속받으며
 * {@link MetaImageManager#metafile}을 정의한다. {@link MetaFile} 타입의 멤버변수로 
 * 각각의 메타파일 포맷에 따라 EMF 또는 WMF 중 하나로 캐스팅하여 사용해야 한다.
 */

abstract public class MetaImageManager<CANVAS, IMAGE, BITMAP> extends TFImageManager<CANVAS, IMAGE>
{
	/** 
	 * {@link EMF}, {@link WMF} 중 하나로 캐스팅하여 사용한다.
	 */
	protected MetaFile metafile;
	
	public MetaImageManager(RoBinary binary, int type) {
		super(binary, type);
	}

    @Override
    public synchronized final void flush()
    {
        // The field is cleared after flushing so that isLoaded turns false and a later getWidth,
        // getHeight or paint reloads from imageBinary.
        if(isLoaded()) {
            metafile.flush();
            metafile = null;
        }
    }
    
    public final synchronized boolean isLoaded()
    {
        return (metafile != null);
    }    
    
    @Override
    public final IMAGE getImage()
    {
        // This method does not trigger loading, so it returns null until another call has loaded
        // the metafile, and again after flush.
        return (metafile != null)? (IMAGE)metafile.getImage(): null;
    }
    
    @Override
    public final int getWidth() 
    {
        if(!isLoaded()) loadImage();
        // A failed load leaves the field null, so -1 means that no size is known.
        return (metafile != null)? metafile.getRect().width(): -1;
    }
    
    @Override
    public final int getHeight() 
    {
        if(!isLoaded()) loadImage();
        return (metafile != null)? metafile.getRect().height(): -1;
    }

    @Override
    public final synchronized IMAGE getBufferedImage(int width, int height, TFImageProperties properties)
        throws Throwable
    {
        return createNewImage(width, height, properties);
    }
    
    @Override
    public final void paint(CANVAS canvas, int x, int y, int width, int height, TFImageProperties properties) throws Throwable {
        // Non-positive sizes draw nothing and do not load the image.
        if ((width > 0) && (height > 0)) {
            if (!isLoaded()) loadImage();
            // Loading can fail and leave no metafile; in that case nothing is drawn.
            if (!isLoaded()) return;
            // Non-default properties need a cropped image rendered first; null or default
            // properties paint the metafile straight onto the canvas.
            if (properties != null && !properties.isDefaultValue()) {

                // apply image property
                metafile.setImageMode(true);
                drawImageOn(canvas, createNewImage(width, height, properties), x, y, width, height);
            } else {
                metafile.setImageMode(false);
                paintImage(canvas, x, y, width, height);
            }
        }
    }
        
    /**
     * The target size is scaled up so that the cropped band fills it. For example, a lower X rate
     * of 0.75 and an upper rate of 0.25 give a wdiff of 0.5. A width of 100 then becomes a
     * realWidth of 200 and a startX of 50. The whole image is drawn at x = -50, so only the band
     * from 50 to 150 lands in the 100-pixel result.
     */
    private IMAGE createNewImage(int width, int height, TFImageProperties properties) 
    {
        if(!isLoaded()) loadImage();
        
        double wdiff = properties.getLowerXRate() - properties.getUpperXRate();
        double hdiff = properties.getLowerYRate() - properties.getUpperYRate();
        int realWidth = (int)(width / wdiff);
        int realHeight = (int)(height / hdiff);
        int startX = (int)(realWidth * properties.getUpperXRate());
        int startY = (int)(realHeight * properties.getUpperYRate());
        
        return createNewImage(-startX, -startY, realWidth, realHeight, width, height);
    }
    
    public final void loadImage()
    {
        // Types 5, 2 and 11 get a WMF reader, with the flag true only for 5; types 7 and 12 get an
        // EMF reader. Any other type leaves metafile unchanged. A failed read prints the trace and
        // leaves metafile null.
        switch(type){
        case 2:
        case 5:
        case 11:
            try {
                if (type == 5) {
                    metafile = createWMF(imageBinary.createInputStream(), true);
                } else {
                    // 11 은 gzip 으로 압축되어 있다.
                    RoBinary binary = (type == 11) ? gunzip(imageBinary, null) : imageBinary;
                    metafile = createWMF(binary.createInputStream(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                metafile = null;
            }
            break;
        case 7:
        case 12:
            try {
                // 12 는 gzip 으로 압축되어 있다.
                RoBinary binary = (type == 12) ? gunzip(imageBinary, null) : imageBinary;
                metafile = createEMF(binary.createInputStream());
            } catch (Exception e) {
                e.printStackTrace();
                metafile = null;
            }
            break;
        }
    }
    
    /**
     * {@link WMF} 를 생성한다.
     */
    protected abstract WMF createWMF(InputStream in, boolean isWmf) throws IOException;
    protected abstract EMF createEMF(InputStream in) throws IOException;
    
    protected abstract IMAGE createNewImage(int x, int y, int realWidth, int realHeight, int width, int height);
    protected abstract void drawImageOn(CANVAS canvas, IMAGE image, int x, int y, int width, int height);
    protected abstract void paintImage(CANVAS canvas, int x, int y, int width, int height);

    
    /**
     * gzip 압축을 푼다.
     */
    private static RoBinary gunzip(RoBinary binary, DocumentSession session) throws IOException {
        InputStream in = binary.createInputStream();
        GZIPInputStream gunzip = new GZIPInputStream(in);
        // loadImage always passes a null session, so the unpacked bytes go to a new file from
        // File.createTempFile, and the returned binary reads from that file.
        String temp = (session != null) ? session.createTempFilePath()
                : File.createTempFile("gunzip", null).getAbsolutePath();
        File f = new File(temp);
        OutputStream out = new FileOutputStream(f);
        copy(gunzip, out);
        gunzip.close();
        out.close();
        return RoBinary.createFileRoBinary(f.getAbsolutePath());
    }
    
    /**
     * copy
     */
    private static void copy(InputStream _in, OutputStream _out) throws IOException {
        final byte[] buffer = new byte[40960];
        int i = 0;

        while (true) {
            // read returns -1 only at the end of the stream; any other count, including zero, is
            // written as read.
            i = _in.read(buffer);
            if (i < 0) {
                break;
            }
            _out.write(buffer, 0, i);
        }
    }
}
