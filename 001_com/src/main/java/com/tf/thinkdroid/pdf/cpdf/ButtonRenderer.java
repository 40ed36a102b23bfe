package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.RgxFont;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * The Class ButtonRenderer.
 */
final class ButtonRenderer extends TextRenderer {
	
	/**
	 * Instantiates a new button renderer.
	 * 
	 * @param widget PdfWidgetAnnot
	 */
	ButtonRenderer(PdfWidgetAnnot widget) {
		super(widget);
		// Alignment used for button captions instead of the inherited default.
		align=17;
	}
	
	/**
	 * Checks if is round radio button.
	 * 
	 * @return boolean
	 */
	private boolean isRoundRadioButton() {
		// Flag 32768 marks a radio field; it is drawn round only with no caption or caption "l".
		return	widget.field.flagIsSet(32768) &&
				(widget.caption == null || widget.caption.equals("l"));
	}
	
	/**
	 * Adjust vert alignment.
	 * 
	 * @param allObjs Vector<TextObj>
	 * @param textRect XYRect
	 */
	@Override
	protected final void adjustVertAlignment(Vector<TextObj> allObjs, XYRect textRect) {
		// Only the first text object and its first character are used, so this assumes the caption
		// renders as a single glyph.
		TextObj tobj =allObjs.elementAt(0);
		PdfFont font=this.font;
		char ch = tobj.text[0];
		XYRect rect = new XYRect();
		RgxFont gfxFont = font.fontObj.gfxFont.rgxFont;
		// Glyph metrics are in units of 1/250 of the font size.
		rect.width = gfxFont.edgeSet.Ws[ch]*font.fontObj.fontSize/250;
		rect.height = font.fontObj.fontSize*gfxFont.edgeSet.Hs[ch]/250;
		// The glyph box is centred vertically in the text rect; the baseline sits at the box
		// bottom. Every char object is shifted by the same delta.
		int newY = rect.height + (textRect.height-rect.height)/2 + textRect.y;
		int diy = newY - tobj.xyUserPts[1];
		tobj.xyUserPts[1] = newY;
		translateCharObjs(0,diy);
	}
	
	/**
	 * Calculate auto font size
	 * 
	 * @return font size
	 */
	@Override
	protected final float calcAutoFontSize() {
		int k;
		XYRect rect = widget.getUserRect();
		float borderWidth = widget.getUserBorderWidth();
		
		// Minimum font size
		float limit=4.0f;
		if(widget.getBorderStyle() == 1) {
			k=4;
		}else{
			k=6;
		}
		// The rect height is divided down to point scale, and border allowance depends on style: 4
		// borders for style 1, otherwise 6.
		float fontSize = (rect.height/100.0f) - k * borderWidth;
		if(fontSize < limit) {
			fontSize = limit;
		}
		return fontSize;
	}

	@Override
	final PdfFont createFont(String fontName, float newSize, int fontColor){
		// Button glyphs always come from ZapfDingbats in opaque black, regardless of the requested
		// name or color.
		return super.createFont("ZapfDingbats", newSize, 0xff000000);
	}
	
	/**
	 * Draw the border
	 * 
	 * @param clipBox clipping rectangle
	 * @param appRect appearance's rectangle
	 * @param out rectangular objects to be drawn
	 */
	@Override
	protected final void renderBorderStyle(XYRect clipBox,XYRect appRect,Vector<RenderObj> out) {
		if(isRoundRadioButton()) {
			// Radio button
			int bs = widget.getBorderStyle();
			if(bs == 4 || bs == 3) {
				Path path;
				float bw = widget.getBorderWidth();
				float x2 = appRect.x + appRect.width - 1;
				float y2 = appRect.y + appRect.height - 1;
				float x = (appRect.x + x2) / 2.0f;
				float y = (appRect.y + y2) / 2.0f;
				// Inset by 1.5 border widths so the stroked arcs stay inside the rect.
				float radius = (Math.min(appRect.width, appRect.height) / 2.0f) - (3.0f * bw / 2.0f);
				
				int topLeftColor;
				int bottomRightColor;
				RectF r = new RectF(x - radius, y - radius, x + radius, y + radius);
				if(bs == 4) {
					topLeftColor = 0xff808080;
					bottomRightColor = 0xffc8c8c8;
				} else {
					topLeftColor = 0xffffffff;
					bottomRightColor = 0xffbf0000;
				}

				// top-left
				path=new Path();
				// The arc starting at 135 degrees and sweeping 180 covers the top-left half; the
				// one at 315 covers the bottom-right half.
				path.addArc(r, 135.0f,  180.0f);
				out.addElement(new PathObj(clipBox, topLeftColor, bw, path, 2, 1, null, null, null));
				
				// bottom-right
				path=new Path();
				path.addArc(r, 315.0f, 180.0f);
				out.addElement(new PathObj(clipBox, bottomRightColor, bw, path, 2, 1, null, null, null));
			}
		} else {
			super.renderBorderStyle(clipBox, appRect, out);
		}
	}
	
	/**
	 * Converts Widget Annotation to rendering objects
	 * 
	 * @param bounds bounds
	 * @param color color passed to the text renderer
	 * @param render render flag passed to the text renderer
	 */
	@Override
	public final Vector<RenderObj> renderToObjects(XYRect bounds,int color,boolean render) {
		int x, y, wd, ht;
		
		float borderWidth = widget.getBorderWidth();
		float borderHalf = borderWidth / 2.0f;
		
		XYRect xy = bounds;
		x = xy.x;
		y = xy.y;
		wd = xy.x + xy.width	- 1;
		ht = xy.y + xy.height	- 1;
		float centerX = (x + wd) / 2.0f;
		float centerY = (y + ht) / 2.0f;
		
		// The clip box is built from the bounds and half the border width.
		XYRect	clipBox=PdfUtils.createClipBox(x,y,wd,ht,borderHalf);
		
		Vector<RenderObj> out;
		
		if(isRoundRadioButton()) {
			// Radio button
			Path path;
			
			// Render the appearance
			out = new Vector<RenderObj>();
			
			// Inset by half the border so the stroke lies within the bounds.
			float radius = (Math.min(bounds.width, bounds.height) / 2.0f) - borderHalf;
			
			PdfColor backColor = widget.getFillColor();
			PdfColor foreColor = widget.getForeColor();
			
			// A color value of 0 means the fill or the border is not drawn.
			if (backColor.intValue() != 0) {
				path=new Path();
				path.addCircle(centerX, centerY, radius, Path.Direction.CW);
				path.close();
				out.addElement(new PathObj(clipBox, backColor.intValue(), 0.0f, path, 1, 1,null,null,null));
				}   
			if (foreColor.intValue() != 0) {
				path=new Path();
				path.addCircle(centerX, centerY, radius, Path.Direction.CW);
				path.close();
				out.addElement(new PathObj(clipBox, foreColor.intValue(), borderWidth, path, 2, 1,null,null,null));
				}
			renderBorderStyle(clipBox,bounds, out);
			
			// If selected in this state
			PdfField.FieldValue fValue = widget.field.getValue();
			// The dot is drawn only when the field's value names this widget's on state.
			if((fValue!=null) && fValue.isName() && fValue.apName.equals(widget.onState.getName())) {
				path=new Path();
				path.addCircle(centerX, centerY, radius / 2.0f,Path.Direction.CW);
				path.close();
				out.addElement(new PathObj(clipBox, 0xff000000, 0.0f, path, 1, 1,null,null,null));
			}
		} else {
			// Caption "8" with flag 65536 clear is drawn as a check box cross; any other button is
			// drawn by the text renderer.
			boolean	isCheckBox	=
				(widget.caption != null)							&& 
				widget.caption.equals("8")						&& 
				widget.field.flagIsClear(65536);
			if(isCheckBox) {
				float cd;      // Units used in drawing Check Boxes
				int   cb;      // Size of the Check Box (approximation)

				// Render the Appearance
				out = super.renderToObjects(bounds, color, render);
				
				// This field has the given check box type
				PdfField.FieldValue fValue = widget.field.getValue();
				if ((fValue!=null) && fValue.isName()) {
					// If selected in this state
					if (fValue.apName.equals(widget.onState.getName())) {
						// Generate the Check Box
						int bw = widget.getBorderStyle();
						if(bw == 4 ||
								bw == 3) {
							// These border styles draw a doubled border, so the cross is inset by
							// twice the width.
							borderWidth *= 2;
						}

						// Box must be a little smaller in cross-hatch mode
						float deltaX = bounds.width - 2.0f * borderWidth - 6.25f;
						float deltaY = bounds.height - 2.0f * borderWidth - 6.25f;
						// For example, a 100x80 box with border 1 gives min(91, 71) = 71, so each
						// arm extends 35.5 from the centre.
						cb = Math.min((int) deltaX, (int) deltaY);
						cd = (float) cb / 2.0f;

						Path path=new Path();
						path.moveTo(centerX-cd, centerY-cd);
						path.lineTo(centerX+cd, centerY+cd);
						path.moveTo(centerX-cd, centerY+cd);
						path.lineTo(centerX+cd, centerY-cd);
						int color2 = widget.getTextColor().intValue();
						out.addElement(new PathObj(clipBox, color2, 4.1666665f, path, 2, 2,null,null,null));
					}   
				} // End check box
			} else {
				out = super.renderToObjects(bounds, color, render);
			}
		}     
		
		return out;
	}
}
