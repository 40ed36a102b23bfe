package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.common.imageutil.IImageFormat;
import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.reader.TFImageManager;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.thinkdroid.common.image.IMetaPictureBoard;
import com.seltatec.io.RoBinary;

/**
 * Picks a WMF or EMF manager from the image format and delegates drawing and size queries to it.
 */
public final class TFMetaPictureBoard implements IImageFormat, IMetaPictureBoard {
    private static final String tag = "TFMetaPictureBoard" ;
    
	private static final int DEFAULT_SIZE = 200;
	private TFImageManager<Canvas, Drawable> manager ;
	/**
	 * Shadow settings are static, so a change affects every board in the process.
	 */
	static boolean m_bDrawShadow = false ;
	static MFColor m_shadowColor = MFColor.gray ;
	private Boolean hasAlphaColor = null;
	
	
	private TFImageManager<Canvas, Drawable> createManager(RoBinary binary, int format) {
		// Returns null for unknown formats and leaves the previous manager in place; load then
		// stores that null.
		switch(format){
			case 2:
			case 5:
			case 11:
				manager = new AndroidWMFManager(binary, format);
				break;
			case 7:
			case 12: 
				manager = new AndroidEMFManager(binary, format);
				break;
			default:
				return null;
		}
		return manager;
	}
	
	@Override
	public final void load(RoBinary binary, int inputImageFormat) {
		try{
			int formatType = inputImageFormat;
			// these formats are used as given; others are detected from the data
			if((formatType != 5)
			  && (formatType != 10)
			  && (formatType != 6)){
				// Any other format code is detected from the data, so a wrong hint is corrected.
				formatType = TFImageFormatManager.getImageFormatType(binary); 
			}
			manager = createManager(binary, formatType);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public final Drawable getImage() {
		// Unlike the size getters, this assumes a manager exists and throws if load did not create
		// one.
		return manager.getImage();
	}

	public final int getImageType() {
		return manager.getImageType();
	}

	@Override
	public final int getOrgWidth() {
		// Without a manager the size falls back to DEFAULT_SIZE.
		return manager != null? manager.getWidth() : DEFAULT_SIZE;
	}

	@Override
	public final int getOrgHeight() {
		return manager != null? manager.getHeight(): DEFAULT_SIZE;
	}

   
	public final int getRGB(int x, int y){
		return manager.getRGB(x, y);
	}
	
	/**
	 * Get BufferedImage by pic size and prop each manager.
	 * 
	 * @return The Buffered Image, or null if there is no manager.
	 * @throws Throwable if fail.
	 */
	public final synchronized Drawable getBufferedImage(int width, int height, TFImageProperties prop, View view) throws Throwable {
		if(manager == null){
			return null;
		}
		
		Drawable drawable = manager.getBufferedImage(width, height, prop);
		// Bounds are set to the requested size so the drawable fills exactly that area when drawn.
		drawable.setBounds(0, 0, width , height);
		return drawable ;
	}
	
	@Override
	public final synchronized Drawable getBufferedImage(int width, int height, TFImageProperties prop) throws Throwable {
		if(manager == null){
			return null;
		}
		Drawable drawable = manager.getBufferedImage(width, height, prop);
		drawable.setBounds(0, 0, width , height);
		return drawable ;
	}

	/**
	 * Paint Image on area specified by given position, width and height.
	 * 
	 * @param canvas to paint on
	 * @param x coordinate x to draw the image
	 * @param y coordinate y to draw the image
	 * @param width image width 
	 * @param height image height
	 * @param view not used
	 * @throws Throwable if fail.
	 */
	public final synchronized void paint(Canvas canvas, int x, int y, int width, int height, View view) throws Throwable {
		if(manager != null){
			// The view is not passed on; the manager gets null properties.
			manager.paint(canvas, x, y, width, height, null);
		}
	}
	
	public final synchronized void paint(Canvas canvas, int x, int y, int width, int height, TFImageProperties prop) throws Throwable {
		// Unlike the overload taking a view, this does not check for a missing manager.
		manager.paint(canvas, x, y, width, height, prop);
	}


	@Override
    public final void flush() {
		if(manager != null) {
		    manager.flush();
		}
	}
	
	public final void setShadowMode(boolean isShadow){
	    m_bDrawShadow = isShadow ;
	}
	
	public final static boolean isDrawShadow(){
		return m_bDrawShadow ;
	}

    public final void setShadowColor(MFColor color){
		m_shadowColor = color ;
	}
	
	public final static MFColor getShadowColor(){
		return m_shadowColor ;
	}
	
	public final synchronized Drawable getImageForWMF(View view, int width, int height) {
		Bitmap image = null;
		if (width > 0 && height > 0) {
		    Paint paint = new Paint();
		    paint.setStyle(Paint.Style.FILL);
			// The bitmap is filled white first, so transparent areas come out white.
			image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas iG = new Canvas(image);
			paint.setColor(Color.WHITE);
			iG.drawRect(0F, 0F, (float) width, (float) height, paint);
			try {
			    paint(iG, 0, 0, width, height, view);
			} catch (Throwable t) {
			    // Drawing errors are printed, and the partly drawn bitmap is still returned.
			    t.printStackTrace(System.out);
			}
	    }
		// With a zero or negative size the image is null.
		return new BitmapDrawable(image) ;
	}
	
	public final void setHasAlphaColor(Boolean hasAlpha) {
		this.hasAlphaColor = hasAlpha;
	}
	
	public final Boolean hasAlphaColor() {
		return this.hasAlphaColor;
	}

	public final RoBinary getBinary() {
		return manager.imageBinary;
	}
	
	public final boolean isDecodeFailed() {
		return manager.decodeFailed;
	}
	
	/**
	 * Calculate size limited by the boundary, keeping the boundary's aspect ratio when scaled.
	 * 
	 * @param width width to be checked. It should be bigger or equals than zero.
	 * @param height height to be checked. It should be bigger or equals than zero.
	 * @param boudaryWidth boundary width. It should be bigger than zero.
	 * @param boudaryHeight boundary height. It should be bigger than zero.
	 * @return the validated size
	 */
	public final Dim validateSize(int width, int height, int boudaryWidth, int boudaryHeight){
		// Each side is first clamped to the boundary on its own.
		if(width > boudaryWidth){
			width = boudaryWidth;
		}
		if(height > boudaryHeight){
			height = boudaryHeight;
		}
		// A clamped side is rescaled from the boundary ratio, not from the input ratio; e.g.
		// boundary 400x200 (ratio 2) with width 300 gives height 150.
		float ratio = (float)boudaryWidth/(float)boudaryHeight;
		// Only when the result differs from the boundary; an exact boundary size is returned
		// unchanged.
		if(width != boudaryWidth || height != boudaryHeight){ // scaled image
			if(ratio >= 1f){ // longer than width
				height = (int)(width/ratio);
			} else{
				width = (int)(height*ratio);
			}
			
			// 0 size is not allowed.
			if(width <= 0 || height <= 0){
				width = height = TFMetaPictureBoard.DEFAULT_SIZE;
			}
		}
		return new Dim(width, height);
	}
	
	public final String toString(){
		StringBuilder result = new StringBuilder();
		result.append("[TFPicture] ");
		result.append("manager=");
			result.append(manager!= null?manager.getClass().getName():"null");
		result.append(",width=");
			result.append(manager!= null?manager.getWidth():0);
		result.append(",height=");
			result.append(manager!= null?manager.getHeight():0);
		return result.toString();
	}
}
