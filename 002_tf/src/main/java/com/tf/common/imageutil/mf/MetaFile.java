/*
 * Base for a metafile image that parses its data when constructed and replays it onto a canvas.
 * Constructing with a stream wraps it in a LittleEndianInputStream and calls run. run invokes the
 * subclass load and rethrows out-of-memory, null-pointer and I/O failures as
 * InvalidMetaFileException. Drawing enters through the public drawOn, which flushes the device
 * context, sizes it to the target rectangle and plays each parsed record against it. Shadow
 * settings are kept in fields and pushed to the context at the start of every draw.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Vector;

public abstract class MetaFile<CANVAS,IMAGE> extends Observable implements Runnable{

	// for DC
	protected JDC<CANVAS, ?, IMAGE, ?> 		dc ;
	
	// onscreen mode, offscreen mode
	protected boolean imgMode = true ;
	
	// offscreen mode
	protected MFRect imgSize = new MFRect(0,0,300,300) ;
	/**
	 * Cached offscreen rendering, reused by drawOnOffScreen until the target size or shadow
	 * setting changes.
	 */
	protected IMAGE img ;
	/**
	 * Shadow setting the cached img was rendered with; compared with drawShadow to decide whether
	 * to render again.
	 */
	protected boolean isShadowImage = false ;
	
	// shadow
	protected boolean drawShadow ;
	protected MFColor shadowColor ;
	
	// for Records
	protected Vector<MetaFileRecord> records ; 
	/**
	 * When non-null, sent to the context as the window extent before any record plays.
	 */
	protected Dim windowExt ;

    // Image raw data
    protected LittleEndianInputStream in ;
    protected boolean isRasterOperationIncluded = false ;
	
	protected MetaFile() {}

	protected MetaFile(InputStream in)throws IOException { 
		this.init(in);
	}
	
	protected final void init(InputStream in) throws IOException {
		this.in = new LittleEndianInputStream(in) ; 	
		// Parsing runs on the caller's thread, so the constructor returns only after load finishes
		// or throws.
		run() ;
	}
	

	protected abstract int getImageWidth() ;
	protected abstract int getImageHeight() ;
	protected abstract void drawOffscreenImageOn(CANVAS g, IMAGE img, int x, int y) ;
	protected abstract JDC createDC(int impl) ;
	public abstract void load() throws IOException ;
	protected abstract MetaBMP createEmptyMetaBMP() ;
	
	public final void run() {
		try {
		    load() ;
		} catch (OutOfMemoryError m) {
		    throw new InvalidMetaFileException("Out of memory :" + m.toString());
		} catch (NullPointerException n) {
			n.printStackTrace();
		    throw new InvalidMetaFileException(n.toString());
		} catch (IOException iex) {
		    throw new InvalidMetaFileException(iex.toString());
		}
	}

	// main draw routine 
	private synchronized void draw() {
		// set bounding rectangle
		if(windowExt != null) {
		    dc.setWindowExt(windowExt.width, windowExt.height) ;
		}
		//set shadow
		dc.setShadowColor(shadowColor);
		dc.setShadowMode(drawShadow);
		// execute records
		
		boolean excludeClipRgn = false;
		// Consecutive ExcludeClipRectRecord entries are gathered, then united once, just before
		// the next record of another kind plays.
		for(MetaFileRecord rec : records) {
			if(rec instanceof ExcludeClipRectRecord){
				excludeClipRgn = true;
			}
			else {
				if(excludeClipRgn){
					dc.uniteExcludeClipRects();
					excludeClipRgn = false;
				}
			}
			rec.play(dc);
		}
	}

	private synchronized void drawOn(CANVAS g, MFRect rect) {	// for off screen , for on screen(each of four API)
	    
	    // for attaching back buffer
	    if(dc != null)
	        dc.flush() ;

	    // drawing always goes directly onto the canvas
	    imgMode = false;
	    // width, height
		if(rect.width() > 0 && rect.height() > 0 ) {
			if(imgMode) {
    			drawOnOffScreen(rect) ;
    			drawOffscreenImageOn(g, img, rect.left, rect.top) ;
			}
			else {
			    // The context is bound to the canvas and given the target position and size before
			    // draw replays the records.
			    dc.setOnScreenMode(g, rect.width(), rect.height()) ;
			    dc.setViewSize(rect.left, rect.top, rect.width(), rect.height()) ;
			    draw() ;
			}
		}
	}
	
	private final synchronized void drawOnOffScreen(MFRect rect) {
		// offscreen mode. if do not create offscreen, create image & dc.
        if(img == null || getImageWidth() != rect.width() || getImageHeight() != rect.height() || isShadowImage != drawShadow) {
            dc.setOriginalSize(imgSize.left, imgSize.top, imgSize.width(), imgSize.height()) ;
            dc.setOffScreenMode(new Dim(rect.width(), rect.height())) ;
    	    dc.setViewSize(rect.left, rect.top, rect.width(), rect.height()) ;
    
            isShadowImage = drawShadow ;
    		draw() ;
    		img = dc.getImage();
		}    		    
	}
	
	// for public 
	public final void drawOn(CANVAS g, int left, int top, int width, int height) {  //for on screen (draw directly)
	    // Passes left + width and top + height, so (10, 20, 100, 50) becomes MFRect(10, 20, 110,
	    // 70).
	    drawOn(g, new MFRect(left, top, left + width, top + height)) ;
	}
	
	
	public final void setShadowMode(boolean isShadow){
		this.drawShadow = isShadow;
	}
	
	public final void setShadowColor(MFColor color){
		this.shadowColor = color ;
	}
	
	public final void setImageMode(boolean imgMode) {
	    this.imgMode = imgMode ;
	}
	
	public final IMAGE getImage() {
		return img;
	}	
	
	public final void flush() {
	    if(dc != null)
	        dc.flush() ;
	}
	
	public final MFRect getRect() {
		return imgSize;
	}
}
