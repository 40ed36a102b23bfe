/*
 * Lays out and paints the text of a shape's text box onto a canvas. drawText takes the text-box
 * rectangle inside the given width and height, removes the format's margins (converted from twips
 * to pixels) to size a RootView, and asks ShowTextUtils for the anchor offset inside the box. It
 * then translates the canvas to that point and draws the view. Subclasses can override checkValid
 * and getRootView to change which documents are drawn and how the view is built.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.action.ShowTextUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;

public class ShowTextRenderer {

	/**
	 * @return doc이 유효성 체크를 한다. true이면 유효한 doc 이다.
	 */
	protected boolean checkValid(DefaultStyledDocument doc) {
		// A document of length zero counts as invalid, so drawText draws nothing for an empty text
		// box.
		return doc.getLength() != 0;
	}
	
	
	final void drawText(Context context, Canvas canvas, IShape shape, TextFormat format, IClientTextbox browser, final int width, final int height){
		// The cast requires the browser to be a ShowClientTextbox; any other IClientTextbox
		// implementation throws ClassCastException.
		DefaultStyledDocument doc = ((ShowClientTextbox) browser).getDoc();
		if (checkValid(doc)) {

			
			boolean isArea = true;
			
			Rectangle textRc = shape.getTextboxRect().getTextBoxBounds(shape,	new Rectangle(0, 0, width, height),	isArea);
			Insets insets = format.getMargin();
		
			// Left and right insets are added before conversion, so 144 + 144 twips removes the
			// pixel width of 288 twips from the text-box width.
			float horizontalMargin = ShowUtils.twipToPixel(insets.left + insets.right);
			float verticalMargin = ShowUtils.twipToPixel(insets.top + insets.bottom);
			float viewwidth = textRc.width - horizontalMargin;
			float viewheight = textRc.height - verticalMargin;

			
			RootView rootView = getRootView(context, doc, viewwidth, viewheight);
			float[] anchor = ShowTextUtils.getTextAnchorPoint(rootView, format, viewwidth, viewheight);

			float tx = textRc.x + anchor[0]; 
			float ty = textRc.y + anchor[1];
				
			// Restoring to the saved count keeps the translation local to this text block, so
			// later drawing on the canvas uses the original origin.
			int count = canvas.save();
			canvas.translate(tx, ty);
			
			rootView.draw(canvas);
			canvas.restoreToCount(count);
		

		}
	}
	
	
	protected RootView getRootView(Context context, DefaultStyledDocument doc, float viewwidth, float viewheight){
		RootView rootView = new RootView(context, doc, viewwidth, viewheight, 1);
		// Children are loaded before returning, so the anchor calculation and draw in drawText
		// work on a populated view.
		rootView.loadChildren();
		
		return rootView;
	}
	

}
