package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.tf.common.imageutil.reader.MetaImageManager;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android implementation of the meta image manager, drawing metafiles on Canvas.
 */
public class AndroidMetaImageManager extends MetaImageManager {
    /** 
     * Constructor.
     * @param meta the binary containing meta data.
     * @param offset passed on to the base manager.
     */
    public AndroidMetaImageManager(RoBinary meta, int offset) {
        super(meta, offset);
    }
    
    
    
    /*  
     *  METAFORMAT
     */
    
    /**
     * This method is used to paint the current image.
     * 
     * @param canvas the target graphic context.
     * @param offsetX the left coordinate.
     * @param offsetY the top coordinate.
     * @param targetWidth the drawing width.
     * @param targetHeight the drawing height.
     */
    private synchronized void paintImage(Canvas canvas, int offsetX, int offsetY,
                                                                                              int targetWidth, int targetHeight) {
        // Shadow settings are copied from the shared board on every paint, so changes there take
        // effect on the next draw.
        metafile.setShadowColor(TFMetaPictureBoard.getShadowColor());
        metafile.setShadowMode(TFMetaPictureBoard.isDrawShadow());
        metafile.drawOn(canvas, offsetX, offsetY, targetWidth, targetHeight);
    }
    
    /**
     * This method is used to get the pixel value on the specified position.
     * 
     * @param x x axis of the specified position.
     * @param y y axis of the specified position.
     * 
     * @return  the pixel value of the image on the specified position.
     */
    @Override
    public final int getRGB(int x, int y) {
        // Size is read before loading; if it depends on the loaded image it may not reflect it
        // yet.
        int w = getWidth();
        int h = getHeight();
        
        if(!isLoaded()){
            loadImage();
        }
        
        // The whole image is rendered into a fresh ARGB bitmap for each call just to read one
        // pixel, so repeated calls are costly; x and y must lie inside 0..w-1 and 0..h-1 or
        // getPixel throws.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        metafile.setShadowColor(TFMetaPictureBoard.getShadowColor());
        metafile.setShadowMode(TFMetaPictureBoard.isDrawShadow());
        metafile.drawOn(canvas, 0, 0, w, h);

        return bmp.getPixel(x, y);
    }
    
    
    
    /*  
     *  BRIDGES
     */
    
    /**
     * Creates new EMF object.
     * @param in an input stream.
     * @return a new created EMF object.
     * @throws IOException on I/O error.
     */
    @Override
    protected EMF createEMF(InputStream in) throws IOException {
        // Returns null; subclasses that handle EMF must override this.
        return null;
    }
    
    /**
     * Creates new WMF object.
     * @param in an input stream.
     * @param drawShadow whether draw a text shadow or not.
     * @return a new created WMF object.
     * @throws IOException on I/O error.
     */
    @Override
    protected WMF createWMF(InputStream in, boolean drawShadow) throws IOException{
        // Returns null; subclasses that handle WMF must override this.
        return null;
    }
    
    /**
     * This method is used to create a new image by recording the metafile into a picture.
     * 
     * @param offsetX the left coordinate of the drawing.
     * @param offsetY the top coordinate of the drawing.
     * @param orgWidth the drawing width of the meta image.
     * @param orgHeight the drawing height of the meta image.
     * @param width the width of the recorded picture.
     * @param height the height of the recorded picture.
     * 
     * @return a PictureDrawable holding the recorded image.
     */
    @Override
    protected final Object createNewImage(int offsetX, int offsetY,
                                                                                       int orgWidth, int orgHeight,
                                                                                       int width, int height) {
        // Records the drawing into a Picture of width by height, while the metafile itself is
        // drawn at orgWidth by orgHeight, so the result can be replayed later without decoding the
        // metafile again.
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        // The save and restore pair keeps any canvas state changed by the metafile from leaking
        // out of the recording.
        canvas.save();
            
        // With no metafile this yields an empty picture of the requested size rather than null.
        if ( (canvas != null) && (metafile != null)) {
            metafile.setShadowColor(TFMetaPictureBoard.getShadowColor());
            metafile.setShadowMode(TFMetaPictureBoard.isDrawShadow());
            metafile.drawOn(canvas, offsetX, offsetY, orgWidth, orgHeight);
        }
            
        canvas.restore();
        // Recording must end before the Picture is wrapped; otherwise the drawable would draw
        // nothing.
        picture.endRecording();
      
        return new PictureDrawable(picture);
    }
    
    /**
     * This method draw the image.
     * 
     * @param g a target graphic.
     * @param image the image to be drawn.
     */
    @Override
    protected final void drawImageOn(Object g, 
                                                                                  Object image,
                                                                                  int x, int y, int w, int h) {
        Canvas canvas = (Canvas) g; 
        Drawable drawable = (Drawable) image; 
        // Bounds are set from x, y, w and h each time, since Drawable.draw uses its current
        // bounds. Example: x=10, y=20, w=100, h=50 gives bounds 10,20 to 110,70.
        drawable.setBounds(x, y, x + w, y + h);
        drawable.draw(canvas);
    }
    
    /**
     * This method paints the metafile on the target canvas.
     * 
     * @param g - target canvas. 
     * @param x - starting x coordinate.
     * @param y - starting y coordinate.
     * @param width The desired width to paint the image. 
     * @param height The desired height to paint the image. 
     */
    @Override
    protected final void paintImage(Object g, int x, int y, int width, int height) {
        // Routes to the synchronized overload so that concurrent paints do not change shared
        // shadow state in the middle of a draw.
        paintImage((Canvas) g, x, y, width, height);
    }
}
