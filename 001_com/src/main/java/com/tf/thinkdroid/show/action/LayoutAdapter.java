package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * appears at the format slide layout popup menu.
 */
final class LayoutAdapter extends BaseAdapter {
	
	/**
	 * this is a border size. it used draw shadow.
	 */
	private final int BORDER_SIZE = (int)Dip.px2dip(5);
    
	/**
	 * selected layout's background color.
	 */
	private final int SLIDE_BG_COLOR = Color.parseColor("#00afff");
	
	/**
	 * left & right padding value. 
	 */
	private final int LEFT_RIGHT = (int)Dip.px2dip(15);
	
	/**
	 * top & bottom padding value. it's used when landscape.
	 */
	private final int LANDSCAPE_TOP_BOTTOM = (int)Dip.px2dip(4);
	
	/**
	 * top & bottom padding value. it's used when portrait.
	 */
	private final int PORTRAIT_TOP_BOTTOM = (int)Dip.px2dip(3);
	
	/**
	 * layout's owner
	 */
	private FormatSlideLayoutAction fsa;
	
	/**
	 * the document
	 */
	private final ShowDoc showDoc;
		
	/**
	 * the layout id list.
	 */
	private final ArrayList<Integer> layoutIdList;
	
	/**
	 * the current master.
	 */
	Master master;
	
	/**
	 * the border paint
	 */
	private Paint borderPaint;
	
    /**
     * Keeps the owning action so thumbnails are cached there and the dialog width and ratio are
     * read from it on each build.
     */
    public LayoutAdapter(FormatSlideLayoutAction fsa, ShowDoc showDoc, ArrayList<Integer> layoutIdList, Master master) {
    	this.fsa = fsa;
    	this.showDoc = showDoc;
    	this.layoutIdList = layoutIdList;
    	this.master = master;
    	
    	// create the border paint.
    	borderPaint = new Paint();
    	borderPaint.setStyle(Style.STROKE);
    	borderPaint.setColor(Color.BLACK);
    	borderPaint.setAlpha(76);
    	// An OUTER blur draws only outside the stroke, so the shadow needs BORDER_SIZE pixels of
    	// free space on every side of the slide image.
    	borderPaint.setMaskFilter(new BlurMaskFilter(BORDER_SIZE, Blur.OUTER));
    	borderPaint.setAntiAlias(true);
    }
    
    /**
     * draws the layout image on the drawable, using the cache when possible.
     */
    private BitmapDrawable getLayoutDrawable(Context context, Layout layout) {

    	int layoutId = layout.getSlideId();
    	
    	// The cache belongs to the action and is keyed by layout slide id, so every layout renders
    	// once until the action clears the cache.
    	BitmapDrawable cache = fsa.getCache(layoutId);
    	
    	// check the cache exist.
    	if (cache == null) {
    		
    		// the actual slide size
        	final Dimension paperSize = showDoc.getPageSet().getPaperSize();
        	
        	// change to the pixel value. 
        	float slideW = ShowUtils.twipToPixel(paperSize.width);
        	float slideH = ShowUtils.twipToPixel(paperSize.height);
        	
    		// it's wide of the thumbnail view panel.
    		final int maxPopupWidth = fsa.getDialogWidth();
			
			// the average width
    		float averageWidth = maxPopupWidth / SlideLayoutAdapter.getColumnCount(context);
    		// check two size's aspect ratio.
    		float averageHeight = (averageWidth * (slideH / slideW));
    		
    		// if the 'slide's height' is bigger than 'average width' value
    		if(averageHeight > averageWidth) {
    			averageHeight = averageWidth;
    			// Keeps the slide's aspect ratio inside a square cell; e.g. a 100 wide cell with a
    			// 4:3 portrait slide gives 100 high by 75 wide.
    			averageWidth = (averageHeight * (slideW / slideH));
    		}
    		
    		float ratioW = averageWidth/slideW;
    		float ratioH = averageHeight/slideH;
    		
    		// make a small default ratio image
    		float ratio = fsa.getRatio();
	    	
	    	// the bitmap size.
			final int bitmapWidth = Math.round(averageWidth / ratio);
			// Dividing by the action's ratio renders the bitmap at a different scale from the
			// cell, and the same ratio divides the canvas scale below so the slide fills the
			// bitmap.
			final int bitmapHeight = Math.round(averageHeight / ratio);
			
			// create the reat.
			Rect borderRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			
			
			// make the border margin. 
			int drawBorderMargin = BORDER_SIZE * 2;
			
			Bitmap bitmap = null;
			try {
				// The bitmap is widened by two border sizes so the blurred shadow fits on both
				// sides; e.g. a 5 pixel border adds 10 pixels to each dimension.
				bitmap = Bitmap.createBitmap(bitmapWidth+drawBorderMargin, bitmapHeight+drawBorderMargin, Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// After an out-of-memory error the whole cache is dropped and one more attempt is
				// made; a second failure is not caught and leaves this method.
				fsa.clearCache();
			
				// try again.
				bitmap = Bitmap.createBitmap(bitmapWidth+drawBorderMargin, bitmapHeight+drawBorderMargin, Config.ARGB_4444);				
			}
			
	        if (bitmap != null) {
	              Canvas canvas = new Canvas(bitmap);
	              // Shifts drawing past the left and top shadow margin; the shift stays after
	              // restore, so the border rectangle lands at the same offset.
	              canvas.translate(BORDER_SIZE, BORDER_SIZE);
	              canvas.save();
	              canvas.scale(ratioW/ratio, ratioH/ratio);
	              
	              // draw.
	              SlideRenderer renderer = new SlideRenderer(context);
	              renderer.drawSlide(canvas, layout, true, true);
	              
	              // Drops only the scale, so the border is stroked at bitmap size while still
	              // lying inside the shadow margin.
	              canvas.restore();
	              
	              canvas.drawRect(borderRect, borderPaint);
	              
	              cache = new BitmapDrawable(bitmap);
	              DisplayMetrics dm = context.getResources().getDisplayMetrics();
	              // Without a target density the drawable would be scaled by the default density
	              // instead of the screen's.
	              cache.setTargetDensity(dm.densityDpi);
	              fsa.putCache(layoutId, cache);
	        }
    	}
        return cache;
    }
    
    /**
     * returns the item count.
     */
	public final int getCount() {
		return layoutIdList.size();
	}

	/**
	 * returns the item value by position.
	 */
	public final Object getItem(int position) {
		
		// Scans the whole layout list on each call; if no layout has the id the result is null,
		// and if several do, the last one wins.
		Layout item = null;
		for (Layout layout : showDoc.getLayoutList()) {
			if(layout.getSlideId()==layoutIdList.get(position)) {
				item = layout;
			}
		}
		
		return item;
	}

	/**
	 * returns the item id.
	 */
	public final long getItemId(int position) {
		// The layout id itself serves as the item id.
		return layoutIdList.get(position);
	}

	/**
	 * override method. It's returns the image view.
	 */
	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView tmpView = (ImageView)convertView;
		
		// A recycled view is reused, and its image, background and padding are set again for
		// the current position.
		Context context = parent.getContext();
			          
		final int orientation = context.getResources().getConfiguration().orientation;
		Layout item = (Layout) getItem(position);
		
		// make the bitmap drawable.
		BitmapDrawable layoutImage = getLayoutDrawable(context, item);
		if(tmpView == null) {

			tmpView = new ImageView(context) {
				
				@Override
				protected final void onDraw(Canvas canvas) {
				   try {
					   super.onDraw(canvas);
				   } catch (Throwable e) {
					   e.printStackTrace();
				   }
				}
				
				@Override
				protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// get the size for setting a image|view size.
	            	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	            	// full width
	            	int fullWidth = getMeasuredWidth();
	    			int maxPopupWidth = fsa.getDialogWidth();
	    			
	    			// get the single layout width.
					float average = maxPopupWidth / SlideLayoutAdapter.getColumnCount(getContext());
	            	
	            	// the height is 3/4 of the single layout width.
	            	average = average * 0.75f;
	            	
	            	// The height is 3/4 of the cell width whatever the slide's aspect ratio; e.g.
	            	// a 600 wide dialog with 3 columns gives cells 150 high.
	            	int fullHeight = Math.round(average);
	            	
	            	setMeasuredDimension(fullWidth, fullHeight);
	          }
			};
		}
			tmpView.setImageDrawable(layoutImage);
			
			// recognize the currect slide.
			if (master.equals(fsa.selectedMaster)
					&& showDoc.getSlide(item) == fsa.selectedLayout) {
				// set background color.
				tmpView.setBackgroundColor(SLIDE_BG_COLOR);
			} else {
				tmpView.setBackgroundDrawable(null);
			}
			
			// set the padding.
			if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
				tmpView.setPadding(LEFT_RIGHT, LANDSCAPE_TOP_BOTTOM, LEFT_RIGHT, LANDSCAPE_TOP_BOTTOM);
			} else {
				tmpView.setPadding(LEFT_RIGHT, PORTRAIT_TOP_BOTTOM, LEFT_RIGHT, PORTRAIT_TOP_BOTTOM);
			}
			
			// set the scale type.
			tmpView.setScaleType(ScaleType.FIT_CENTER);
		
		return tmpView;
	}
}
