/*
 * Paints a magnifier while a handle or the caret is being dragged. In the drag modes reported by
 * the root view's gesture handler, it draws a bitmap frame above the dragged end and repaints that
 * text line inside it. The mIsMagnifierPainting flag on the root view is set during the paint and
 * cleared at the end of every draw.
 */
package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.show.doc.text.Element;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 
 * A class representing Magnifier which is seen while moving the caret.
 *
 */
final class Magnifier extends View {
	
	/**
	 * Supplies the selection, the caret geometry, the line views and the renderer factory.
	 */
	private final EditorRootView editorRootView;
	
	/**
	 * @param editorRootView the editor root view.
	 * @param context
	 */
	public Magnifier(EditorRootView editorRootView, Context context) {
		super(context);
		this.editorRootView = editorRootView;
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (editorRootView.mGestureHandler != null) {
            int mode = editorRootView.mGestureHandler.getSelectionMode();
            // Mode 0 means nothing is dragged, so nothing is drawn.
            if(mode != 0){
            	editorRootView.mIsMagnifierPainting = true;
                LineView lineView = null;
                float x = -1;
                float y = -1;
                Rectangle2D.Float shape = null;
                final float density = editorRootView.getRendererFactory().getDensity();
                Range range = editorRootView.getSelection().current();
                // 1: end handle dragging, 3: caret dragging after a long press
                if (mode == 1||mode == 3){
                	shape = editorRootView.modelToView(range.mDot, range.mDotBias);
                	if(shape!=null){
	        			x = shape.x; 
	        			// Places the frame one caret height above the caret's top edge.
	        			y = shape.y-shape.height;
	        			lineView = editorRootView.getLineView(range.mDot, range.mDotBias);
	        			// When dragging the caret, y is shifted by the line's zoomed ascent in
	        			// pixels minus the font ascent of the character at the input position.
	        			if(lineView!=null && mode == 3){
	        				Element charElement = InputContextResolver.getInputContextContent(editorRootView);
	        				if(charElement!=null){
		        				Attr attr = editorRootView.getRendererFactory().newAttr();
		        				Prop2Attr.convertFormattingOnly(charElement, attr, editorRootView.getZoomFactor());
		        				Attr.FontMetricsInt fm = attr.getFontMetricsIntForLineHeight();
		        				y = y + ShowUtils.twipToPixel((int)lineView.getZoomedAscent())-java.lang.Math.abs(fm.ascent);
	        				}
	        			}
                	}
                } else if(mode == 2) {
                	// start handle dragging
                	shape = editorRootView.modelToView(range.mMark, range.mMarkBias);
                	if(shape!=null){
	        			x = shape.x; 
	        			y = shape.y-shape.height;
	        			lineView = editorRootView.getLineView(range.mMark, range.mMarkBias);
                	}
                }
                
                // x stays -1 when the caret shape was null, so no frame is drawn without both a
                // position and a line.
                if(x>=0&&lineView!=null){
	                int[] loc = editorRootView.getContainer().getTextViewStartLocation();
	                
	                // The bitmap is decoded again on every draw.
	                Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.magnifier);
	                float w = bitmap.getScaledWidth(canvas);
	                float h = bitmap.getScaledHeight(canvas);
	                float margin = density*6;
	                float padding = density*10;
	                
	                float lineHeight = ShowUtils.twipToPixel(lineView.getHeight());
	                float dHeight = 1;
	                // If the line plus the margin and padding does not fit the bitmap height, the
	                // height factor becomes lineHeight / h. For example, with h=100 at density 2,
	                // an 80 px line gives 80+12+20 > 100, so scaledHeight becomes 80.
	                if((lineHeight+margin+padding)>h){
	                	dHeight = lineHeight/h;
	                }
	                float scaledHeight = h*dHeight;
	                
	                // Moves the origin to the text view's start and up by the frame height. The
	                // translate at the end undoes this for later drawing.
	                canvas.translate(loc[0], loc[1]-scaledHeight);
	                // Centres the frame horizontally on the caret x.
	                float s = x-w/2;
	                Rect srcRect = new Rect(0, 0, (int)w, (int)h);
	                Rect dstRect = new Rect((int)s, (int)y, (int)(s+w), (int)(y+scaledHeight));
	                canvas.drawBitmap(bitmap, srcRect, dstRect, new Paint());
	                
	                Renderer r = editorRootView.getRendererFactory().newRenderer(canvas);
	                // The line is painted only inside the frame, inset by the margin on each side
	                // and by the padding at the bottom.
	                if(r.pushClip(Math.round(s+margin), Math.round(y+margin), Math.round(w-margin-margin), Math.round(scaledHeight-margin-padding))){
		            	Point2D.Float loc2 = lineView.getAbsolutePostion();
		                float offsetX = ShowUtils.pixelToTwip(6.0F);
		                float offsetY = ShowUtils.pixelToTwip(16.0F);
		                // Dialog mode uses a smaller vertical offset than the 16 px used
		                // otherwise.
		                if(editorRootView.container.isDialogMode()){
		                	offsetY = ShowUtils.pixelToTwip(6.0F);
		                }
		                // Cancels the line's own zoomed y so that it draws at the top of the clip
		                // area, plus the fixed offset.
		                lineView.paint(r, null, offsetX, loc2.y-lineView.getZoomedY()+offsetY);
		                r.popClip();
	                }
	                canvas.translate(-loc[0], -(loc[1]-scaledHeight));
                }
            }
        }
		
		// Cleared on every draw, including when nothing was painted.
		editorRootView.mIsMagnifierPainting = false;
	}
	
	
}
