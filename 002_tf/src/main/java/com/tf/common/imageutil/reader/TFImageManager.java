/*
 * Abstract base for handling one image. It keeps the raw binary and a type code fixed at
 * construction, while subclasses supply size queries, painting, buffered-image creation, pixel
 * reads and the release of decoded data.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.TFImageProperties;
import com.seltatec.io.RoBinary;

/** 
 * 하나의 이미지를 처리하는 Manager클래스이다. 이미지를 읽고 쓰는 작업은 {@link TFImageReader}가 담당하고
 * {@link TFImageManager}는 알고리즘 작업 수행을 담당한다.
 */
abstract public class TFImageManager<CANVAS, IMAGE>
{
    public RoBinary imageBinary;
    /**
     * Set once by the constructor and reported by getImageType; MetaImageManager switches on it to
     * pick a reader.
     */
    protected int type;
    
    public boolean decodeFailed = false;
    
    public TFImageManager(RoBinary imageBinary, int imageType) {
        this.imageBinary = imageBinary;
        this.type        = imageType;
    }
    public final int getImageType() {return type;}

    public abstract IMAGE getImage();
    
    public abstract int getWidth();
    
    public abstract int getHeight();
    
    public abstract IMAGE getBufferedImage(int width, int height, TFImageProperties properties) throws Throwable;
    
    public abstract void flush();
    
    public abstract void paint(CANVAS g, int x, int y, int width, int height, TFImageProperties properties) throws Throwable;
    
    public abstract int getRGB(int x, int y);
}
