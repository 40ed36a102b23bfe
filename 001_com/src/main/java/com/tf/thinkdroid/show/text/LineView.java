package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.UnderlinePainter;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * LineView is the view for a single line of a paragraph.
 * This view is made up of a set of RunViews.
 */
public final class LineView extends AbstractView {
	private static Attr	CARET_ATTR			= null;
	private static Attr	COMPOSING_ATTR		= null;

	private float mAscent;				// cached ascent of a line
	private float mBulletX;				// X start position of a bullet
	private ArrayList<RunView>	mChildren;		// for RunViews

	private int mEndOffset;			// end offset relative to the paragraph
	private int mStartOffset;		// start offset relative to the paragraph
	private float mDescent;			// cached descent of a line
	private int mNumSpaces = 0;		// the number of space, if alignment is justified

	private int mLastIdxOfNonspace = -1;

	private float mRealWidth;
	private float mTextX;

	public LineView(AbstractView parent) {
		super(parent, parent.getElement());
	}

	private RunView get(int index){
		return (index >= 0 && index < size()) ? mChildren.get(index) : null; 
	}

	private float getBaseline(float baseline){
		return ShowUtils.twipToPixel(getZoomedAscent() +  baseline);
	}

	/**
	 * Return the width of a child Run view.
	 * 
	 * @param idx
	 *            the view index
	 * @param originX
	 *            the x
	 * @param zoom
	 *            the current zoom factor of a view
	 * @param replaceWithDot
	 *            if true, replace line end chars with a pilcrow
	 * @return width of a child run view
	 */
	private float getRunViewWidth(int idx, float originX, float zoom, boolean replaceWithDot){
		float w = 0;
		try {
			RunView runView = get(idx);
			Attr attr = runView.attr.clone();
			Prop2Attr.applyZoomFactor(attr, zoom);
			String str = getDocument().getText(runView.startOffset + getElement().getStartOffset(), runView.endOffset - runView.startOffset);
			Element el = getElement();
			int alignment = ShowStyleConstants.getAlignment(el.getAttributes());
			boolean hasFollowingLine = getElement().getEndOffset() > getEndOffset();

			if (idx < mLastIdxOfNonspace && alignment == 3 && hasFollowingLine &&
					str.charAt(0) == ' ') {
				// For justification
				float extraSpace = (getWidth() - ParagraphView.LINE_MARGIN - mRealWidth - mTextX)
						/ mNumSpaces * zoom;

				float spaceWidth = attr.getStringWidth(str);

				w = Math.max(ShowUtils.twipToPixel(extraSpace), 0) + spaceWidth;
			} else if (str.charAt(0) == '\t') {
				if (runView.width < 0) {
					float defaultTabStop = ShowUtils.twipToPixel(getDefaultTabStop());
					float viewX = getRunViewX(idx, originX, 1, replaceWithDot);
					
					runView.width = Renderer.getTabWidth(defaultTabStop, viewX);
				}
				w = runView.width * zoom;
			} else {
				if (!Renderer.isLineEndChar(str.charAt(0))) {
					w = attr.getStringWidth(str);
				} else {
					if (replaceWithDot && Renderer.isLineEndChar(str.charAt(0))) {
						w = attr.getStringWidth("\u00b6");
					}
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return w;
	}
	
	/**
	 * Return the X of a child Run view.
	 * @param idx	view index
	 * @param originX	the x
	 * @param zoom		  the current zoom factor of a view
	 * @param replaceWithDot  if true, replace line end chars with a pilcrow
	 * @return X of a child run view
	 */
	private float getRunViewX(int idx, float originX, float zoom, boolean replaceWithDot){
		float x = ShowUtils.twipToPixel(mTextX) * zoom;
		for(int i = 0; i < idx; i++){
			x += getRunViewWidth(i, originX, zoom, replaceWithDot);
		}
		return originX + x;
	}

	@Override
	public final Range getBeginPosition(){
		return new Range(getStartOffset(),Position.Bias.Forward, getStartOffset(),Position.Bias.Forward);
	}

	@Override
	public final Range getLine(int pos, Position.Bias bias) {
		return new Range(getStartOffset(),Position.Bias.Forward,getEndOffset(),Position.Bias.Backward);
	}

	/**
	 * @return the end offset of this view in the document
	 */
	@Override
	public final int getEndOffset() {
		return getElement().getStartOffset() + mEndOffset;
	}

	/**
	 * @return the start offset of this view in the document
	 */
	@Override
	public final int getStartOffset() {
		return getElement().getStartOffset() + mStartOffset;
	}


	@Override
	public final Range getNextPosition(int direction, Range current, Range lastPosition) {
		Range result = null;

		switch(direction){
		case 2:
			break;

		case 3:
			break;

		case 1:
			if(current.mDot < getEndOffset() - 1 && 
					!(getElement().getEndOffset() == getEndOffset() && current.mDot >= getEndOffset() - 1)){
				result = new Range(current.mDot + 1, Position.Bias.Forward, current.mDot + 1, Position.Bias.Forward);
			}
			break;

		case 0:
			if(current.mDot == getStartOffset()){
				result = null;
			} else {
				result = new Range(current.mDot - 1, Position.Bias.Forward, current.mDot - 1, Position.Bias.Forward);
			}
			break;
		}
		
		return result;
	}

	@Override
	public final Range getEndPosition(){
		return new Range(getEndOffset() - 1,Position.Bias.Forward, getEndOffset() - 1,Position.Bias.Forward);
	}

	@Override
	public final Range getTopPosition(Range pos) {
		return getTopOrBottomPosition(pos);
	}

	@Override
	public final Range getBottomPosition(Range pos) {
		return getTopOrBottomPosition(pos);
	}

	/**
	 * Retrieve the top or bottom position from the given position.
	 * 
	 * @param pos the current position
	 * @return the position, <code>null</code> is returned if the
	 * top or bottom position cannot be determined.
	 */
	private Range getTopOrBottomPosition(Range pos) {
		Range result = null;
		
		Rectangle2D.Float r = getRootView().modelToView(pos.mMark, pos.mMarkBias);

		if (r != null) {
			float x = 0;
			float y = 0;
			AbstractView v = this;
			
			do {
				x += v.getX();
				y += v.getY();
				v = v.getParent();
			} while(v != null);
			
			result = viewToModel(x, y, ShowUtils.pixelToTwip(r.x / getRootView().getZoomFactor()), y);
		}
		
		return result;
	}
	private boolean isPaintableSelection(Range range) {
		int startOffset = this.getStartOffset();
		int endOffset = this.getEndOffset();

		if (range.isSelection()
				&& ((startOffset <= range.getStartOffset() && endOffset > range.getStartOffset())
						|| (startOffset < range.getEndOffset() && endOffset >= range.getEndOffset()) || (startOffset >= range
								.getStartOffset() && endOffset <= range.getEndOffset()))) {
			return true;
		}
		return false;
	}

	@Override
	public final void paint(Renderer g, Rectangle2D alloc, float dx, float dy) {

		load();
		float baseline;
		RootView root = getRootView();
		
		AttributeSet attr = this.getElement().getAttributes();
		int startOffset = this.getStartOffset();
		int endOffset = this.getEndOffset();
		
		float x = getZoomedX() + dx;
		float y = getZoomedY() + dy;
		float twipX = ShowUtils.twipToPixel(x);
		float twipY = ShowUtils.twipToPixel(y);
		baseline = getBaseline(y);
		
		if (mChildren != null && mChildren.size() > 0) {
		    
			int offset = getElement().getStartOffset();
			float xPoint = getRunViewX(0, ShowUtils.twipToPixel(x), getRootView().getZoomFactor(), false);

			// draw bullets
			boolean drawBullet = true;
			Element current = getElement();
			drawBullet = getViewIndex() == 0 && ShowStyleConstants.isBulletOn(attr);
			
			// in a title placeholder, only the first paragraph gets a bullet
			if (drawBullet && PlaceholderUtil.isTitlePlaceholder(this.getDocument().getShapeObject())) {
				drawBullet = current.getStartOffset() == 0 ? true : false;
			}

			if (drawBullet) {
			    
				Element el = getElement();
				RootView rootView = getRootView();
				
				// current paragraph is empty 
				if (el.getEndOffset() - el.getStartOffset() == 1) {
					Range pos = rootView.getSelection().current();
					if (rootView.getCaret() == null || pos == null
							|| pos.isSelection() 
							|| this.getStartOffset() > pos.getStartOffset()
							|| this.getEndOffset() <= pos.getEndOffset()) {
						drawBullet = false;
					}
				}
				
				if (drawBullet) {
				
					float bulletX = ShowUtils.twipToPixel(mBulletX) * rootView.getZoomFactor();
					String bullet = "\u2022";
					Attr tempAttr = rootView.getRendererFactory().newAttr();
					tempAttr.setFontSize(Prop2Attr.getBulletSizeInPixel(getRootView(), getElement()));
					Prop2Attr.applyZoomFactor(tempAttr, rootView.getZoomFactor());
						
					if(ShowStyleConstants.isBulletColorOn(attr)){
						//use bullet color if bullet color is on
	                    int color = ShowStyleConstants.getBulletColorIndex(attr)
	                        .toRGBColor(getDocument().getShapeObject()).getRGB();
	                    tempAttr.setColor(color);
					}else{
						//Use input attribute color. It is required if current paragraph is empty.
						tempAttr.setColor(TextDocumentUtilities.getTextColor(el.getEndOffset() - el.getStartOffset() == 1? 
								rootView.getInputAttributes() : getElement().getElement(0).getAttributes(), this.getDocument().getShapeObject()).getRGB());
					}

					g.setAttr(tempAttr);
					g.drawText(bullet, twipX + bulletX, baseline, 0);
				}
			} // end if (drawBullet)
			
			
			// caret, selection and others
			RootView root1 = getRootView();
			float density = root1.getRendererFactory().getDensity();
			float zoom;

			// initialize common values
			// caret will be XOR. highlight must be opaque
			if (CARET_ATTR == null) {
				CARET_ATTR = g.newAttr();
				Stroke stroke = new Stroke();
				stroke.mStrokeWidth = 2 * density;
				CARET_ATTR.setStroke(stroke);
				CARET_ATTR.setColor(0x06d7);
				CARET_ATTR.setXORMode(true);

				COMPOSING_ATTR = g.newAttr();
				Stroke stroke1= new Stroke();
				stroke1.mStrokeWidth = 2 * density;
				COMPOSING_ATTR.setStroke(stroke1);
				COMPOSING_ATTR.setColor(0xFF000000);
			}
			float zoomedHeight = ShowUtils.twipToPixel(getZoomedHeight());
			zoom = root1.getZoomFactor();
			
			Selection sel = root1.getSelection();
			
			if(sel.hasSelection()){
			    Range pos[] = sel.getRanges();
			    Range focused = sel.current();
			    
			    for(int i = 0; i < pos.length; i++){
			        Range p = pos[i];
			        
			        if(isPaintableSelection(p)){
			            int s = Math.max(startOffset, p.getStartOffset());
			            int e = Math.min(endOffset, p.getEndOffset());
			            float sx = getXOfPosition(twipX, s, zoom, true);
			            float width = getXOfPosition(twipX, e, zoom, true) - sx;
			            boolean focusedPos = p.equals(focused);
			            
			            if(AbstractView.mHighlightAttr == null){
				            AbstractView.mHighlightAttr = g.newAttr();
				            AbstractView.mHighlightAttr.setColor(getRootView().getHighlightColor());
				            Stroke stroke = new Stroke();
				            stroke.mStrokeWidth = 3;
				            AbstractView.mHighlightAttr.setStroke(stroke);
				            
				            AbstractView.mNotFocusedAttr = g.newAttr();
				            AbstractView.mNotFocusedAttr.setColor(0xFFFFFFFF);
			            }
			            
			            if (focusedPos){
					        g.setAttr(AbstractView.mHighlightAttr);
					        g.fillRect((int) sx, (int) twipY, (int)width, (int)zoomedHeight);
			            } else {
			        		g.setAttr(AbstractView.mNotFocusedAttr);
					        g.fillRect((int) sx, (int) twipY, (int)width, (int)zoomedHeight);
						    
				            g.setAttr(AbstractView.mHighlightAttr);
					        g.drawRect((int) sx, (int) twipY, (int)width, (int)zoomedHeight);
			            }
			        }
			    }
			}
			
			Range focused = sel.current();

			if (focused != null && !focused.isSelection() && root1.getCaret() != null && root1.getCaret().mPaintable) {
					int caretPosition = focused.mDotBias == Position.Bias.Forward ? focused.mDot : focused.mDot - 1;
					caretPosition = Math.max(caretPosition,0);
					if (startOffset <= caretPosition && endOffset > caretPosition) {
						float sx = getXOfPosition(twipX, caretPosition, zoom, true);

						g.setAttr(CARET_ATTR);

						// the caret length follows the font of the run at the input position
						float caretLength = 0;
						float caretY = 0;
						float italicX = sx;
						float leading = 0;
						int caretModelPosition = InputContextResolver.getInputContextContent(this.getRootView()).getStartOffset();

						int childNum = this.size();
						int offsetInPara = (caretModelPosition - this.getElement().getStartOffset());
						RunView targetRV = null;

						for (int i = 0; i < childNum; i++) {
						    if (offsetInPara >= this.get(i).startOffset
						            && offsetInPara < this.get(i).endOffset) {
						        targetRV = this.get(i);
						        break;
						    }
						}

						if (targetRV != null) {
						    Attr tempAttr = targetRV.attr.clone();
						    Prop2Attr.applyZoomFactor(tempAttr, getRootView().getZoomFactor());
						    Attr.FontMetricsInt fontMetrics = tempAttr.getFontMetricsIntForLineHeight();
	
						    // adjust caret y to maintain bottom of words
						    caretY = getBaseline(ShowUtils.pixelToTwip(twipY)) - Math.abs(fontMetrics.ascent);
						    caretLength = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
						    leading = Math.abs(fontMetrics.leading);
	
						    // add the leading to the caret length
						    caretLength += leading;
						}
						else {
							// draw caret line vertically, with current line's caret height
							caretY = twipY;
							caretLength = zoomedHeight;
						}
						
						
						if (InputContextResolver.isItalic(root1)) {
							italicX += (caretLength / 5.f);
						}

						float yPoint2 = caretY + caretLength;
						float width = 5.0f * density;
						float handlerLineLength = width * root1.getZoomFactor();

						int altHandler = sel.getAltState();
						if (altHandler != 0) {
							caretY += handlerLineLength;
							g.drawLine(italicX, caretY, italicX - handlerLineLength, caretY - handlerLineLength);
							g.drawLine(italicX, caretY, italicX + handlerLineLength, caretY - handlerLineLength);

							if (altHandler == 1) {
								g.drawLine(italicX - handlerLineLength, caretY - handlerLineLength, italicX + handlerLineLength, caretY - handlerLineLength);
							}    
						}

						int shiftHandler = sel.getShiftState();
						// shift state, reverse shift line
						if( shiftHandler != 0){
							yPoint2 -= handlerLineLength;
							g.drawLine(sx, yPoint2, sx - handlerLineLength, yPoint2 + handlerLineLength);
							g.drawLine(sx, yPoint2, sx + handlerLineLength, yPoint2 + handlerLineLength);

							if(shiftHandler == 1){
								g.drawLine(sx - handlerLineLength, yPoint2 + handlerLineLength, sx + handlerLineLength, yPoint2 + handlerLineLength);
							}
						}

						// Draw a caret line
						g.drawLine(italicX, caretY, sx, yPoint2);
					}
				}

				// composing
				Range composing = sel.getComposingRange();
				if (composing != null && isPaintableSelection(composing)) {
					int s = Math.max(startOffset, composing.getStartOffset());
					int e = Math.min(endOffset, composing.getEndOffset());

					float left = getXOfPosition(twipX, s, zoom, true);
					float right = getXOfPosition(twipX, e, zoom, true);
					g.setAttr(COMPOSING_ATTR);
					float underlineY = twipY + ShowUtils.twipToPixel(getZoomedAscent() + mDescent * getRootView().getZoomFactor());
					g.drawLine(left, underlineY, right, underlineY);
				}

			DefaultStyledDocument doc = getDocument();
			root = getRootView();

			try {
				for(int i = 0; i < mChildren.size(); i++){
					RunView rv = get(i);

					String str = doc.getText(rv.startOffset + offset, rv.endOffset - rv.startOffset);
					float w = 0f;
					if (!"\n".equals(str)) {
						if (isSlideNumberText(rv.startOffset + offset)) {
							str = TextDocumentUtilities.getFieldText(doc, doc.getCharacterElement(rv.startOffset + offset).getAttributes());
						}
					}

					Attr attr1 = rv.attr.clone();
					//if Magnifier painting and the color is black, set engrave.
					if (root.isMagnifierPainting()
							&& (TFColorUtils.RGB2GrayscalePercent(attr1.getColor()) <= 0.05)) {
						// the Color is black
						attr1.setEngrave(true);
					}
					Prop2Attr.applyZoomFactor(attr1, root.getZoomFactor());
					g.setAttr(attr1);

					if (Renderer.isLineEndChar(str.charAt(0))) {
						// nothing is drawn for a line end character
						continue;
					} else if (str.charAt(0) == '\t') {
						w = getRunViewWidth(i, ShowUtils.twipToPixel(x), root.getZoomFactor(), false);
						
						// a tab is drawn as an empty string spanning its width
						g.drawText("", xPoint, baseline, w);
					} else {
						// This removes the trailing line end character from the str
						// argument, if it is present. This is for multiple
						// line end characters.
						if (str.endsWith("\u000b")) {
							str = str.substring(0, str.length() - 1);
						} else if (str.endsWith("\n")) { // line end character
							str = str.substring(0, str.length() - 1);
						}						
						w = getRunViewWidth(i, ShowUtils.twipToPixel(x), root.getZoomFactor(), false);
						g.drawText(str, xPoint, baseline, w);
					}
					xPoint += w;
				}
			} catch (BadLocationException e2) {
				e2.printStackTrace();
			}

			// draw underline
			{
			    for(int i=0,size = size(); i<size; i++){
		            if (get(i).attr.getUnderline() == null
		                    || get(i).attr.getUnderline().mType == 0) {
		                continue;
		            }
		            
		            // group the consecutive runs with the same underline property
		            UnderlinePainter.UnderlineInfo uInfo = getUnderlineInfo(i, x, y);
		            if (uInfo == null) {
		                continue;
		            }
		            
		            int last = i;
		            for(int j=i+1; j<size; j++){
		                UnderlinePainter.UnderlineInfo u = getUnderlineInfo(j, x, y);
		                if (u != null && u.underlineStyle == uInfo.underlineStyle 
		                        && u.underlineColor == uInfo.underlineColor 
		                        && u.shadowType == uInfo.shadowType) {
		                    uInfo.width += u.width;
		                    uInfo.underlineOffset = Math.max(uInfo.underlineOffset, u.underlineOffset);
		                    uInfo.underlineWeight = Math.max(uInfo.underlineWeight, u.underlineWeight);
		                    last = j;
		                    
		                } else {
		                    break;
		                }
		            }
		            
		            // neighbouring runs with the same underline style share
		            // the largest underline offset and weight
		            for (int j=i-1; j>=0; j--) {
		                UnderlinePainter.UnderlineInfo u = getUnderlineInfo(j, x, y);
		                if (u == null || u.underlineStyle != uInfo.underlineStyle) {
		                    break;
		                }
		                uInfo.underlineOffset = Math.max(uInfo.underlineOffset, u.underlineOffset);
		                uInfo.underlineWeight = Math.max(uInfo.underlineWeight, u.underlineWeight);
		            }
		            for (int j = last + 1; j < size; j++) {
		            	UnderlinePainter.UnderlineInfo u = getUnderlineInfo(j, x, y);
		            	if (u == null || u.underlineStyle != uInfo.underlineStyle) {
		            		break;
		                }
		            	uInfo.underlineOffset = Math.max(uInfo.underlineOffset, u.underlineOffset);
		            	uInfo.underlineWeight = Math.max(uInfo.underlineWeight, u.underlineWeight);
		            }
		            
		            float zoomFactor = getRootView().getZoomFactor();
		            int lineX = Math.round(uInfo.x * zoomFactor);
		            int lineY = Math.round(uInfo.underlineOffset * zoomFactor);
		            int dw = Math.round(uInfo.width * zoomFactor);
		            int dh = Math.round(uInfo.underlineWeight);
		            
		            int style = uInfo.underlineStyle;
		            if (style == 0) {
		                dh = 0;
		            } else {
		                float f = 0.0f;
		                float underlineThickness = dh * zoomFactor * 0.7f;
		                
		                // dh becomes the minimum height for the style, f the zoomed thickness
		                switch (style) {
		                case 1 : 
		                case 2 : 
		                case 5 : 
		                case 7 : 
		                case 9 : 
		                case 11 : 
		                case 13 : 
		                	f = underlineThickness;
		                	dh = 1;
		                	break;
		                	
		                case 3 : 
		                case 15 : 
		                case 16 : 
		                	f = underlineThickness * 3.0f;
		                	dh = 3;
		                	break;
		                	
		                case 4 : 
		                	f = underlineThickness * 3.0f;
		                	dh = 2;
		                	break;
		                	
		                case 6 : 
		                case 8 : 
		                case 10 : 
		                case 12 : 
		                case 14 : 
		                	f = underlineThickness * 2.0f;
		                	dh = 2;
		                	break;
		                	
		                case 17 : 
		                	f = underlineThickness * 3.0f;
		                	dh = 5;
		                	break;
		                	
		                default:
		                {
		                	String msg = "unknown underline style : " + style;
		                	new Exception(msg).printStackTrace();
		                	f = underlineThickness;
		                	dh = 1;
		                }
		                
		                }
		                dh = Math.round(Math.max(dh, f));
		            }
		            
		            Rectangle rect = new Rectangle(lineX, lineY, dw, dh);
		            
		            // draw the shadow of the underline
		            if (uInfo.shadowType != null) {
		                Rectangle ushadow = new Rectangle(rect);
		                float lineOffset = 0.0f;

		                switch (uInfo.underlineStyle) {
		                case 3:
		                    lineOffset = rect.height / 3.0f;
		                    break;

		                case 15:
		                case 17:
		                    lineOffset = zoomFactor;
		                    break;

		                case 16:
		                    lineOffset = 1 + zoomFactor;
		                    break;

		                default:
		                    lineOffset = rect.height;
		                    break;
		                }

		                if (uInfo.shadowType == UnderlinePainter.ShadowType.engrave) {
		                    lineOffset = -lineOffset;
		                }

		                ushadow.x += lineOffset;
		                ushadow.y += lineOffset;
		                UnderlinePainter.paint(g, ushadow, uInfo.underlineStyle, 0xFFC0C0C0, zoomFactor);
		            }
		            
		            // draw underline
		            UnderlinePainter.paint(g, rect, uInfo.underlineStyle, uInfo.underlineColor, zoomFactor);
		            
		            i = last;
		        }
			}
			
			
		}
	}

	private UnderlinePainter.UnderlineInfo getUnderlineInfo(int i, float x, float y) {
		UnderlinePainter.UnderlineInfo ui = null;
		RunView rv = get(i);
		Attr attr = rv.attr;
		float zoomFactor = getRootView().getZoomFactor();
		
		// we only draw an underline if the underline style is not none
		if (attr.getUnderline() != null && attr.getUnderline().mType != 0) {
		    
		    ui = new UnderlinePainter.UnderlineInfo();
		    
		    // calculate underline info
		    x = ShowUtils.twipToPixel(x);
		    ui.x = getRunViewX(i, x, zoomFactor, false) / zoomFactor;
		    ui.width = getRunViewWidth(i, x, zoomFactor, false) / zoomFactor;
		    ui.underlineOffset = getBaseline(y) / zoomFactor;
		    ui.underlineWeight = attr.getFontSize() / 15.0f;
		    ui.underlineStyle = attr.getUnderline().mType;
            ui.underlineColor = attr.getUnderline().mColor;
		    
            if (attr.isShadow()) {
                ui.shadowType = UnderlinePainter.ShadowType.shadow;
            } else if (attr.isEmboss()) {
                ui.shadowType = UnderlinePainter.ShadowType.emboss;
            } else if (attr.isEngrave()) {
                ui.shadowType = UnderlinePainter.ShadowType.engrave;
            }
		}
		return ui;
	}

	/**
	 * Returns the X of the specified model position. The position should be located on the line.
	 * 
	 * @param startX the X of the view area
	 * @param pos position to translate
	 * @return the X
	 */
	private float getXOfPosition(float startX, int pos, float zoom, boolean replaceWithDot) {
		float x;
		int i = 0;

		while (i < size() && pos >= get(i).startOffset + getElement().getStartOffset()) {
			i++;
		}

		i--;
		x = getRunViewX(i, startX, zoom, replaceWithDot);

		// from start of that string to inputted offset value
		// in case of, position located in middle of string.
		// then excess text width have to be calculated from beginning of that string.
		if (i >= 0 && (get(i).startOffset + this.getElement().getStartOffset()) < pos) {
			try {
				Attr a = this.get(i).attr.clone();
				Prop2Attr.applyZoomFactor(a, zoom);
				String str = this.getDocument().getText(get(i).startOffset + getElement().getStartOffset(), pos - get(i).startOffset - this.getElement().getStartOffset());
				float excessWidth = a.getStringWidth(replaceWithDot && Renderer.isLineEndChar(str.charAt(0)) ? "\u00b6" : str);
				x += excessWidth;
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}

		return x;
	}

	public final void setAscent(float ascent) {
		mAscent = ascent;
	}

	/**
	 * Set the specified X as X of a bullet.
	 * @param bulletX  X of a bullet
	 */
	public final void setBulletX(float bulletX){
		mBulletX = bulletX;
	}

	public final void setDescent(float descent) {
		mDescent = descent;
	}

	public final void setRealWidth(float width){
		mRealWidth = width;
	}


	public final void setRelativeEndOffset(int end) {
		mEndOffset = end;
	}

	public final void setRelativeStartOffset(int start) {
		mStartOffset = start;
	}

	public final void setTextX(float textX){
		mTextX = textX;
	}

	@Override
	public final Range viewToModel(float twipPx, float twipPy, float pointX, float pointY) {
	    load();
		float x = getZoomedX() + twipPx;
		float y = getZoomedY() + twipPy;		
		float startX = ShowUtils.twipToPixel(x);
		float hitX = ShowUtils.twipToPixel(pointX);
		float zoomFactor = getRootView().getZoomFactor();

		// find hit index
		for (int i = 0; i < size(); i++) {
		    float xPoint = getRunViewX(i, startX, zoomFactor, false);
		    float width = getRunViewWidth(i, startX, zoomFactor, false);
			if (xPoint <= hitX && xPoint + width > hitX) {
				int startOffset = get(i).startOffset + getElement().getStartOffset();
				int endOffset = get(i).endOffset + getElement().getStartOffset();

				for (int offset = startOffset + 1; endOffset > offset; offset++) {
				    float left = getXOfPosition(startX, offset, zoomFactor, false);

					if (xPoint <= hitX && left > hitX) {
						break;
					}
					startOffset = offset;
					xPoint = left;
				}
				return new Range(startOffset, Position.Bias.Forward, startOffset, Position.Bias.Forward);
			}
		}
		
		// the point lies after the end of the line
		if (x + (mTextX + mRealWidth) * zoomFactor <= pointX) {
			if (getElement().getEndOffset() == getEndOffset()) {
				return new Range(getElement().getEndOffset() - 1,Position.Bias.Forward,getElement().getEndOffset() - 1,Position.Bias.Forward);
			} else {
				return new Range(getEndOffset(),Position.Bias.Backward,getEndOffset(),Position.Bias.Backward);
			}
		} else {
			return new Range(getStartOffset(),Position.Bias.Forward,getStartOffset(), Position.Bias.Forward);
		}
	}

	/**
	 * Returns the height.
	 * 
	 * @return height  height of this view
	 */
	@Override
	public final float getHeight(){
		return mAscent + mDescent;
	}

	/**
	 * Returns the zoomed ascent
	 * 
	 * @return the zoomed ascent
	 */
	public final float getZoomedAscent(){
		return mAscent * getRootView().getZoomFactor();
	}
	
	@Override
	public final LineView getLineView(int offset, Position.Bias bias) {
		return this;
	}

	@Override
	public final Rectangle2D.Float modelToView(float x, float y, int pos, Position.Bias bias) {
		load();
		Rectangle2D.Float view = new Rectangle2D.Float();

		x += getZoomedX();
		y += getZoomedY();

		x = ShowUtils.twipToPixel(x);
		y =ShowUtils.twipToPixel(y);

		view.x = getXOfPosition(x, pos, getRootView().getZoomFactor(), false);
		view.y = y;

		// update width and height
		view.width = 1;
		float zoomedHeight = ShowUtils.twipToPixel(getZoomedHeight());
		view.height = zoomedHeight;

		return view;
	}

	private int size(){
		return mChildren != null ? mChildren.size() : 0;
	}

	/**
	 * Load children RunViews
	 */
	private void load(){
		if (mChildren == null) {
			mChildren = new ArrayList<RunView>();
			RunView rv;

			int start, end;
			start = getStartOffset();
			end = getEndOffset();
			Element el = getElement();
			int offset = el.getStartOffset();
			IShape drawing = getDocument().getShapeObject();
			DefaultStyledDocument doc = getDocument();


			try {
				while(start < end){
					rv = new RunView();

					Element run = el.getElement(el.getElementIndex(start));
					rv.startOffset = start - offset; // relative offset
					rv.endOffset = Math.min(run.getEndOffset(), end) - offset; // relative offset
					Attr attr = getRootView().getRendererFactory().newAttr();

					// converted without zoom; the zoom is applied when painting
					Prop2Attr.convert(drawing, run, attr, 1.0f);
					rv.attr = attr;
					mChildren.add(rv);

					String str = getDocument().getText(start, rv.endOffset + offset - start);

					// a run ends after its first word or its first space, tab or line feed
					StringTokenizer tokens = new StringTokenizer(str, " \t\n", true);
					int tokenLength = -1;
					if (tokens.hasMoreElements()) {
						String token = tokens.nextToken();
						if (str.length() != token.length()) {
							tokenLength = token.length();
						}
					}

					if (tokenLength == 0 && str.length() > 1) {
						start++;
						rv.endOffset = start - offset;

					} else if(tokenLength > 0){
						rv.endOffset = start + tokenLength - offset;
					}

					// store last index of characters except space(s). This is actually required in
					// during justification
					if(str.charAt(0) != ' ') {
						mLastIdxOfNonspace = mChildren.size() - 1;
					}
					start = rv.endOffset + offset;
				}

				int currentAligment = ShowStyleConstants.getAlignment(el.getAttributes());
				if (currentAligment == 3) {
					for (int i = 0; i < mLastIdxOfNonspace; i++) {
						char beginTest = doc.getText(get(i).startOffset + offset, 1).charAt(0);
						
						if(beginTest == ' '){
							mNumSpaces += 1;
						}
					}
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
}
