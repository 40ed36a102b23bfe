package com.tf.write.view;

import com.tf.common.i18n.CharacterType;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.IndentResolver;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Tabs;
import com.tf.write.model.struct.Underline;
import com.tf.write.model.util.InputContextResolver;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.model.util.SymbolMapper;
import com.tf.write.util.Converter;
import com.tf.write.util.WriteFontUtils;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Color;
import java.awt.Rectangle;

public class LineView extends AbstractCompositeView {
    private static Attr CARET_ATTR = null;
    private static Attr COMPOSING_ATTR = null;

	/** width: twips */
	private float mWidth;

	/**
	 * TextX : twips
	 */
	private float mTextX;
	/**
	 * TextAscent : twips
	 */
	private float mTextAscent;
	private float mTextY;

	/** Ascent: twips */
	private float mAscent;

	/** Descent: twips */
	private float mDescent;

	/** height: twips */
	private float mHeight;

	/** line break type */
	private int mLineBreakType = -1;

	private int mStartOffset;
	private int mEndOffset;
	private float mRealWidth;
	
	private ListStyleCacheData mListStyleCacheData;
	
	private boolean mBookmarked = false;
	private Attr mBookmarkAttr = null;
	private IShape mBookmarkShape = null;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * 
	 * @param element
	 */
	public LineView(AbstractView parent, Story.Element element) {
		super(parent, element);
	}

	// //////////////////////////////////////////////////////////////
	// Getter & Setter
	// //////////////////////////////////////////////////////////////
	// method group - Public

	/**
	 * Returns width of the line.
	 * 
	 * @return width
	 */
	@Override
	public final float getWidth() {
		return mWidth;
	}

	/**
	 * Sets width of the line
	 * 
	 * @param width
	 *            Width of the line
	 */
	public final void setWidth(float width) {
		mWidth = width;
	}

	public final float getTextY() {
		return mTextY;
	}

	/**
	 * Returns x-coordinate of the line. This start position of line where is
	 * actually starting to paint item on line.
	 * 
	 * @return TextX
	 */
	public final float getZoomedTextX() {
		return mTextX * getZoomFactor();
	}

	@Override
	public final float getZoomedWidth() {
		return (mWidth + mTextX) * getZoomFactor();
	}

	/**
	 * Sets x-coordinate of the line. This value should be set without any
	 * margins.
	 * 
	 * @param textX
	 *            Text X-value
	 */
	public final void setTextX(float textX) {
		mTextX = textX;
	}

	/**
	 * Sets Ascent.
	 * 
	 * @param ascent
	 *            height from baseline to top of highest line.
	 */
	public final void setAscent(float ascent) {
		mAscent = ascent;
	}

	/**
	 * Returns the ascent.
	 * 
	 * @return mAscent height from baseline to top of highest line.
	 */
	public final float getAscent() {
		return mAscent;
	}

	public final float getTextAscent() {
		return mTextAscent;
	}

	public final void setTextAscent(float textAscent) {
		mTextAscent = textAscent;
	}

	public final float getZoomedAscent() {
		return getZoomFactor() * mAscent;
	}

	/**
	 * Sets Descent.
	 * 
	 * @param descent
	 *            depth the lowest line below the baseline.
	 */
	public final void setDescent(float descent) {
		mDescent = descent;
	}

	/**
	 * Returns the decent.
	 * 
	 * @return mDecent Depth of the lowest line below the baseline.
	 */
	public final float getDescent() {
		return mDescent;
	}

	public final float getZoomedDescent() {
	    return getZoomFactor() * mDescent;
	}

	/**
	 * @return The width of the content in the line.
	 */
	public final float getContentWidth() {
		// The content width is summed once and cached; zero is the "not computed" mark, so a line
		// whose content is truly zero wide is summed again on each call. Every child is assumed to
		// be a LineBlockView.
		if (mRealWidth == 0) {
			for (int i = 0, cnt = getViewCount(); i < cnt; i++) {
				LineBlockView view = (LineBlockView) getView(i);
				mRealWidth += view.getContentWidth();
			}
		}

		return mRealWidth;
	}

	/**
	 * Returns height of the line.
	 * 
	 * @return height
	 */
	@Override
	public final float getHeight() {
		return mHeight;
	}

	public final void setLineBreakType(int value) {
		mLineBreakType = value;
	}

	public final int getLineBreakType() {
		return mLineBreakType;
	}

	/**
	 * Sets height of the line.
	 * 
	 * @param height
	 *            Height of the line
	 */
	public final void setHeight(float height) {
		mHeight = height;
	}

	public final void setRelativeStartOffset(int startOffset) {
		mStartOffset = startOffset;
	}

	public final int getRelativeStartOffset() {
		return mStartOffset;
	}

	/**
	 * Returns startOffset of the line.
	 * 
	 * @return startOffset
	 */
	@Override
	public final int getStartOffset() {
		return getElement().getStartOffset() + mStartOffset;
	}

	public final void setRelativeEndOffset(int endOffset) {
		mEndOffset = endOffset;
	}

	public final boolean isBookmarked() {
		return mBookmarked;
	}

	public final void setBookmarked(boolean bookmarked) {
		mBookmarked = bookmarked;
	}

	/**
	 * Returns endOffset of the line.
	 * 
	 * @return endOffset
	 */
	@Override
	public final int getEndOffset() {
		// A paragraph with no first child has its end set one past the element end, so the
		// paragraph mark is included.
		boolean end = getElement().getElement(0) == null;
		return end ? getElement().getEndOffset() + 1 : getElement().getStartOffset() + mEndOffset;
	}

	// //////////////////////////////////////////////////////////////
	// Utility method for Caret
	// //////////////////////////////////////////////////////////////
	// method group - Public
	@Override
	public final Range getLine(int story, int offset, Position.Bias bias) {
		return new Range(story, getStartOffset(), Position.Bias.Forward, getEndOffset(), Position.Bias.Backward);
	}

	@Override
	public final LineView getLineView(int story, int offset, Position.Bias bias) {
		return this;
	}

	@Override
	public final Range getNextPosition(int direction, Range current, Range clicked) {
		Range retRange = null;
		switch (direction) {
			case 1: // goto right
				// Moving right stops one before the line end, so the caret never crosses into the
				// next line here; null asks the caller to look in the next view.
				retRange = current.mDot >= getEndOffset() - 1 ? null : new Range(current.mStory, current.mDot + 1,
						Position.Bias.Forward, current.mDot + 1, Position.Bias.Forward);
				if (retRange != null)
					if (getElement().getEndOffset() == getEndOffset() && current.mDot >= getEndOffset() - 1)
						retRange = null;
				break;
			case 0: // goto left
				// Moving left past the line start returns null for the same reason.
				retRange = current.mDot == getStartOffset() ? null : new Range(current.mStory, current.mDot - 1,
						Position.Bias.Forward, current.mDot - 1, Position.Bias.Forward);
				break;
			// Vertical moves return null here; they are handled through getTopPosition and
			// getBottomPosition.
			case 2:
			case 3:
			default:
				break;
		}
		return retRange;
	}

	@Override
	public final Range getBeginPosition() {
		Story.Element storyElement = getElement();
		return new Range(storyElement.story.id, getStartOffset(), Position.Bias.Forward, getStartOffset(),
				Position.Bias.Forward);
	}

	@Override
	public final Range getEndPosition() {
		Story.Element storyElement = getElement();
		return new Range(storyElement.story.id, getEndOffset() - 1, Position.Bias.Forward, getEndOffset() - 1,
				Position.Bias.Forward);
	}

	@Override
	public final Range getTopPosition(Range current) {
		return getTopOrBottomPosition(current);
	}

	@Override
	public final Range getBottomPosition(Range current) {
		return getTopOrBottomPosition(current);
	}

	/**
	 * Returns Range position that is topmost or bottom most.
	 */
	private Range getTopOrBottomPosition(Range current) {
		Range rtnRange = null;
		Rectangle rect = mRootView.modelToView(current.mStory, current.mMark, current.mMarkBias);
		if (rect != null) {
			float x = 0, y = 0;
			AbstractView v = this;
			// Adds up the zoomed origins of all ancestors so that the hit test below uses absolute
			// coordinates; the caret x is reused and y is this line's top.
			while ((v = v.getParent()) != null) {
				x += v.getZoomedX();
				y += v.getZoomedY();
			}
			rtnRange = this.viewToModel(x, y, Converter.pixel2twip(rect.x), y);
		}
		return rtnRange;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Utility methods required to build the model and view trees.
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Convert from model to view.
	 */
	@Override
	public final Rectangle modelToView(float zoomedParentX, float zoomedParentY, int story, int offset, Position.Bias bias) {
		Rectangle retRect = null;

		float x = zoomedParentX + (getZoomedX() + getScrollX() + getZoomedTextX());
        float y = getZoomedY() + zoomedParentY;
		// Only the first line of a paragraph carries the space before in mTextY.
		if (mStartOffset == 0) {
			y += mTextY * getZoomFactor();
		}

		for (int i = 0, cnt = getViewCount(); i < cnt; i++) {
			AbstractView v = getView(i);
			if (v != null && v.containsPosition(offset, bias)) {
				retRect = v.modelToView(x, y, story, offset, bias);
				break;
			}
		}

		return retRect;
	}

	/**
	 * Provides a mapping from the view coordinate space to the logical
	 * coordinate space of the model.
	 * 
	 * @param x
	 *            zoomed x-coordinate of the parent
	 * @param y
	 *            zoomed y-coordinate of the parent
	 * @param a
	 *            x - coordinate
	 * @param b
	 *            y - coordinate
	 * @return the location within the model that best represents the given
	 *         point in view space
	 */
	@Override
	public final Range viewToModel(float x, float y, float a, float b) {
		Range retRange = null;
		x = getZoomedX() + getScrollX() + getZoomedTextX() + x;
        y = getZoomedY() + y;
		int cnt = getViewCount();
		for (int i = 0; i < cnt; i++) {
			AbstractView v = getView(i);
			if (v != null) {
				float viewX = v.getZoomedX() + x + v.getScrollX();
				// A child is hit when its zoomed span covers the x value, start included and end
				// excluded.
				if (viewX <= a && viewX + v.getZoomedWidth() > a) {
					return v.viewToModel(x, y, a, b);
				}
			}
		}
		// Hit the border
		if (x > a) { // hit front border
			final AbstractView v = getView(0);
			if (v != null)
				retRange = v.viewToModel(x, y, a, b);
		} else {
			final AbstractView v = getView(cnt - 1);
			if (v != null)
				retRange = v.viewToModel(x, y, a, b);
		}
		return retRange;
	}

	/**
	 * Renders using the given rendering surface and area on that surface.
	 * 
	 * @param r
	 *            the rendering surface to use
	 * @param clip
	 *            the region to render into
	 * @param x
	 *            zoomed x-coordinate of the parent
	 * @param y
	 *            zoomed y-coordinate of the parent
	 */
	@Override
	public final void paint(Renderer r, Rectangle clip, float x, float y) {

		// If the parent is null, return.
		if (getParent() == null) {
			return;
		}

		// Caret and composing attributes are static, created once from the first renderer and
		// density and shared by every line.
		if (CARET_ATTR == null) {
			float density = mRootView.getRendererFactory().getDensity();
			CARET_ATTR = r.newAttr();
			Stroke stroke = new Stroke();
			stroke.mStrokeWidth = 2 * density;
			CARET_ATTR.setStroke(stroke);
			CARET_ATTR.setColor(28119);
			CARET_ATTR.setXORMode(false);
			
			COMPOSING_ATTR = r.newAttr();
			Stroke stroke2 = new Stroke();
			stroke2.mStrokeWidth = 2 * density;
			COMPOSING_ATTR.setStroke(stroke2);
			COMPOSING_ATTR.setColor(0xFF000000);
		}
		
		// That informations are used to draw caret and background color for
		// selection.
		RootView rootView = mRootView;
		// Rendering mode 0 is the screen mode; bookmarks and the caret are drawn only there.
		boolean screenMode = rootView.getRendringMode() == 0;
		
		// paints bookmark
		boolean bookmarkEnabled = screenMode && rootView.isShowBookmarks();
		if (bookmarkEnabled) {
			float lineY = y + (rootView.getZoomFactor() * mTextY);
			if (mBookmarked) {
				float bookmarkX = x + (getZoomedX() + getScrollX());
				float bookmarkY = lineY + getZoomedY();
				float zoomFactor = getZoomFactor();
				// The bookmark marker sits 500 twips left of the line and is 100 twips square,
				// both scaled by zoom, centered on half the ascent.
				float rightMargin = 500 * zoomFactor;
				float bookmarkSize = 100 * zoomFactor;
				bookmarkX = bookmarkX - rightMargin;
				// y will be this line's center
				bookmarkY += getZoomedAscent() / 2;
				if (mBookmarkAttr == null) {
					mBookmarkAttr = mRootView.getRendererFactory().newAttr();
					// fill to yellow
					mBookmarkAttr.setColor(0xFFF200);
				}
				if (mBookmarkShape == null) {
					mBookmarkShape = new AutoShape(55);
					FillFormat fillFormat = new FillFormat();
					fillFormat.setColor(new MSOColor(Color.YELLOW));
					mBookmarkShape.setFillFormat(fillFormat);
				}
				r.setAttr(mBookmarkAttr);
				r.drawShape(mBookmarkShape, Math.round(Converter.twip2pixel(bookmarkX)),
						Math.round(Converter.twip2pixel(bookmarkY)), Math.round(Converter.twip2pixel(bookmarkSize)),
						Math.round(Converter.twip2pixel(bookmarkSize)), zoomFactor);
			}
		}
		
		x += getZoomedTextX();

		AndroidDocument doc = getDocument();
		boolean editable = doc.getSelectionType() == 0;

		// Selection highlight is skipped when printing and when the selection type is not 0.
		if (!r.mPrintMode && editable && doc.getSelection().hasSelection()) {
			float zoomFactor = getZoomFactor();

			float selX = x + (getZoomedX() + getScrollX());
			float selY = (y + getZoomedY());
			final int startOffset = getStartOffset();
			final int endOffset = getEndOffset();
			float selHeight = getZoomedHeight();

			final Selection selection = doc.getSelection();
			final Range[] ranges = selection.getRanges();
			final Range current = selection.current();
			for (int i = 0; i < ranges.length; i++) {
				Range selectionRange = ranges[i];

				// Condition 1)
				if (isPaintableSelection(selectionRange)) {
					int fromIndex = Math.max(startOffset, selectionRange.getStartOffset());
					int toIndex = Math.min(endOffset, selectionRange.getEndOffset());

					// Don't add this line's starting white space (paragraph
					// mark)
					boolean startPos = false;
					
					// Pointer of start pos
					float startXPos = getXOfPosition(selX, fromIndex, Position.Bias.Forward, zoomFactor, true, startPos);
					// Pointer of end pos
					float endXPos = getXOfPosition(selX, toIndex, Position.Bias.Backward, zoomFactor, true, startPos);
                    // Start and end x come from the same helper so that the rectangle width
                    // follows the laid-out glyph positions and is never measured again.
                    float selWidth = endXPos - startXPos;

					boolean focused = selectionRange.equals(current);
					if (mHighlightAttr == null) {
						mHighlightAttr = r.newAttr();
						mHighlightAttr.setColor(mRootView.getHighlightColor());
						Stroke stroke = new Stroke();
						stroke.mStrokeWidth = 3;
						mHighlightAttr.setStroke(stroke);

						mNotFocusedAttr = r.newAttr();
						mNotFocusedAttr.setColor(0xFFFFFFFF);
					}
					int rectX = Math.round(Converter.twip2pixel(startXPos));
					int rectY = Math.round(Converter.twip2pixel(selY));
					int rectWidth = Math.round(Converter.twip2pixel(selWidth));
					int rectHeight = Math.round(Converter.twip2pixel(selHeight));
					// The focused range is filled with the highlight color; other ranges are drawn
					// white with a highlight outline.
					if (focused) {
						r.setAttr(mHighlightAttr);
						r.fillRect(rectX, rectY, rectWidth, rectHeight);
					} else {
						// paints a white fill with a black stroke
						r.setAttr(mNotFocusedAttr);
						r.fillRect(rectX, rectY, rectWidth, rectHeight);
						r.setAttr(mHighlightAttr);
						r.drawRect(rectX, rectY, rectWidth, rectHeight);
					}
				}
			}
		}

		// Paint the line's main contents.
		if (mTextY > 0) {
			y += (rootView.getZoomFactor() * mTextY);
		}
		
		// With no clip the children are painted directly at this line's origin, without the clip
		// checks of the base class.
		if (clip != null) {
			super.paint(r, clip, x, y);
		} else {
			float childX = getZoomedX() + x + getScrollX();
			float childY = getZoomedY() + y;
			for (int i = 0, cnt = getViewCount(); i < cnt; i++) {
				AbstractView v = getView(i);
				if (v != null) {
					v.paint(r, clip, childX, childY);
				}
			}
		}

		// draws text cursor
		if (screenMode && !r.mPrintMode && editable) {
			boolean candraw = true;

			rootView = mRootView;
			float zoomFactor = getZoomFactor();

			float xPos = x + (getZoomedX() + getScrollX());
			float yPos = y + getZoomedY();
			Story.Element elem = getElement();
			int sOffset = getStartOffset();
			int eOffset = getEndOffset();

			Selection selection = doc.getSelection();
			Range current = selection.current();

			if (current != null && current.isSelection() == false) {
				if (rootView.isCaretPaintable()) {

					Position.Bias caretBias = current.mDotBias;
					// A backward bias points at the character before the dot; the result is
					// clamped at zero so a dot at offset 0 still finds a line.
					int modelOffset = caretBias == Position.Bias.Forward ? current.mDot : current.mDot - 1;
					if (modelOffset < 0) {
						modelOffset = 0;
					}

					if (current.mStory == elem.story.id && sOffset <= modelOffset && eOffset > modelOffset) {

						// header check
						Story story = doc.getStory(current.mStory);

						XML tag = story.getContentRootElement().tag;
						// Header and footer lines repeat on every page, so the caret is drawn only
						// inside the current page.
						if (tag == XML.Tag.w_hdr || tag == XML.Tag.w_ftr) {
							// in headers and footers, draw the caret only inside
							// the current page.
							if (candraw) {
								DocumentView docView = mRootView.getDocumentView();
								AbstractView pageView = docView.getView(docView.getCurPageIndex());
								candraw = pageView.getZoomedX() <= xPos && xPos <= pageView.getZoomedX()
										+ pageView.getZoomedWidth();
								if (candraw) {
									candraw = pageView.getZoomedY() <= yPos && yPos <= pageView.getZoomedY()
											+ pageView.getZoomedHeight();
								}
							}
						}

						if (candraw) {
							r.setAttr(CARET_ATTR);

							Story.Element inputContext = InputContextResolver.getInputContextRun(doc);
							int rangeDot = current.mDot;
							Position.Bias rangeDotBias = current.mDotBias;
							zoomFactor = getZoomFactor();
							float caretX = getXOfPosition(xPos, rangeDot, rangeDotBias, zoomFactor, true, false);
							float cursorX = Converter.twip2pixel(caretX);
							float cursorY = Converter.twip2pixel(yPos);
							float cursorH = Converter.twip2pixel(getZoomedHeight());
							
							// With an input context run the caret height and top come from that
							// run's font metrics, placed on the line baseline.
							if (inputContext != null) {
								final Attr contextSearchedAttr = mRootView.getRendererFactory().newAttr();
								Prop2Attr.convertFormattingForCursor(inputContext, contextSearchedAttr, zoomFactor);
								Attr.FontMetricsInt metrics = contextSearchedAttr.getFontMetricsIntForLineHeight();
								cursorY = Converter.twip2pixel(yPos + getZoomedAscent())
								        - Math.abs(metrics.ascent);
								cursorH = Math.abs(metrics.ascent) + Math.abs(metrics.descent)
								        + Math.abs(metrics.leading);
							}
							Rectangle caretRect = new Rectangle((int)cursorX, (int)cursorY, 1, (int)cursorH);
							float newTopX = caretRect.x;
							// Italic input slants the caret by one fifth of its height at the top.
							if (InputContextResolver.isItalic(doc))
								newTopX += caretRect.height / 5;
							float newBotX = caretRect.x;

							float newTopY = caretRect.y, newBotY = caretRect.y + caretRect.height;
							// Marker size for the alt and shift state arrows, scaled by density
							// and zoom. A state of 1 also closes the arrow with a base line.
							float ratio = mRootView.getRendererFactory().getDensity() * 5 * rootView.getZoomFactor();
							if (selection.getAltState() != 0) {
								newTopY += ratio;
								r.drawLine(newTopX, newTopY, newTopX - ratio, newTopY - ratio);
								r.drawLine(newTopX, newTopY, newTopX + ratio, newTopY - ratio);
								if (selection.getAltState() == 1) {
									r.drawLine(newTopX - ratio, newTopY - ratio, newTopX + ratio, newTopY - ratio);
								}
							}

							if (selection.getShiftState() != 0) {
								newBotY -= ratio;
								r.drawLine(newBotX, newBotY, newBotX - ratio, newBotY + ratio);
								r.drawLine(newBotX, newBotY, newBotX + ratio, newBotY + ratio);
								if (selection.getShiftState() == 1) {
									r.drawLine(newBotX - ratio, newBotY + ratio, newBotX + ratio, newBotY + ratio);
								}
							}
							r.drawLine(newTopX, newTopY, newBotX, newBotY);
						}
					}
				}
			}
			
			final Range composingRange = selection.getComposingRange();
			if (composingRange != null && isPaintableSelection(composingRange)) {
				int fromIndex = Math.max(sOffset, composingRange.getStartOffset());
				int toIndex = Math.min(eOffset, composingRange.getEndOffset());
				float startXPos = getXOfPosition(xPos, fromIndex, Position.Bias.Forward, zoomFactor, true, false);
				float endXPos = getXOfPosition(xPos, toIndex, Position.Bias.Backward, zoomFactor, true, false);
				r.setAttr(COMPOSING_ATTR);
				
				// The composing underline is drawn at ascent plus descent, at the bottom of the
				// line and not on the baseline.
				float baseLine = Converter.twip2pixel(getZoomedAscent() + yPos + getZoomedDescent());
				r.drawLine(Converter.twip2pixel(startXPos), baseLine,
						Converter.twip2pixel(endXPos), baseLine);
		
			}
		}

		// Paint bullet or auto number.
		boolean hasBullet = mStartOffset == 0 && mListStyleCacheData != null;
		if (hasBullet) {
			float bulletX = getZoomedX() + getScrollX() + x;
			float bulletY = getZoomedY() + y;

			ListStyleCacheData data = mListStyleCacheData;
			float zoomFactor = getZoomFactor();
			// bulletFontSize is stored in half points, so it is halved before conversion.
			float fontSize = Converter.point2pixel(data.bulletFontSize / 2f);

			Attr bulletAttr = data.listBulletAttr;
			bulletAttr.setFontSize(zoomFactor * fontSize);
			r.setAttr(bulletAttr);
			String bulletText = data.bulletText; 
			// For number format 23 the first character of the level text is mapped through
			// SymbolMapper; an unmapped character falls back to the mapping of 'l'.
			if (23 == data.fmt && bulletText.length() > 0) {
				char ch = bulletText.charAt(0);
				bulletText = SymbolMapper.convertSymbol(ch);

				// This char is not symbol char.
				if (bulletText == null){
					char lChar = 'l';
					bulletText = SymbolMapper.convertSymbol(lChar);
				}					
			}
			float bulletSpace = zoomFactor * data.spaceBetweenBulletNText;
			float bulletWidth = zoomFactor * data.bulletWidth;
			// The marker is drawn spaceBetweenBulletNText to the left of the text start, on the
			// line ascent.
			r.drawText(bulletText, Converter.twip2pixel(bulletX - bulletSpace),
					Converter.twip2pixel(bulletY + getZoomedAscent()), Converter.twip2pixel(bulletWidth), true);
		}
	}

	/**
	 * Indicates whether the given range is paintable.
	 * 
	 * @param range
	 * @return
	 */
	private boolean isPaintableSelection(Range range) {
		Story.Element elem = getElement();
		elem = elem.story.getParagraphElement(getStartOffset());

		int startOffset = getStartOffset();
		int endOffset = getEndOffset();
		// 1) Is selection?
		boolean isSelection = range.isSelection();

		// 2) Range belong to this line?
		boolean inThisLine = elem.story.id == range.mStory
				&& ((startOffset <= range.getStartOffset() && endOffset > range.getStartOffset())
						|| (startOffset < range.getEndOffset() && endOffset >= range.getEndOffset()) || (startOffset >= range
						.getStartOffset() && endOffset <= range.getEndOffset()));
		return (isSelection && inThisLine);
	}

	protected int getNumberOfSpaces() {
		return 0;
	}

	protected void setNumberOfSpaces(int numberOfSpaces) {
		// do nothing
	}

	@Override
	public final Axis getAxis() {
		return AbstractCompositeView.Axis.topToBottom;
	}

	/**
	 * Method expects zoomed coordinates
	 * 
	 * @param xStartPos
	 * @param offset
	 * @param bias
	 * @param zoomFactor
	 * @param inViewModel
	 * @param needStartGap
	 * @return
	 */
	private float getXOfPosition(float xStartPos, int offset, Position.Bias bias, float zoomFactor, boolean inViewModel, boolean needStartGap) {

		float xPos = xStartPos;
		for (int i = 0, cnt = getViewCount(); i < cnt; i++) {
			LineBlockView blockView = (LineBlockView) getView(i);
			// Takes the x from the first block holding the offset; an offset before a block uses
			// that block's start. If no block matches, the start x is returned as it is.
			if (blockView.containsPosition(offset, bias)) {
				xPos = blockView.getXOfPosition(xPos + blockView.getZoomedX(), offset, zoomFactor, true);
				break;
			}

			int blockViewStartOffset = blockView.getStartOffset();
			if (offset < blockViewStartOffset) {
				xPos = blockView.getXOfPosition(xPos + blockView.getZoomedX(), blockViewStartOffset, zoomFactor, true);
				break;
			}
		}
		return xPos;
	}

	/**
	 * Marker attributes, text and sizes for a list paragraph, built when the first line is laid
	 * out and reused for every paint.
	 */
	private class ListStyleCacheData {
		private Attr listBulletAttr = null;
		private int fmt;
		private String bulletText;
		private float bulletWidth;
		private int bulletFontSize;

		/** Offset between bullet and text. */
		private int spaceBetweenBulletNText;

		private ListStyleCacheData(Story.Element pElem, Lvl listLevelProperties, String bulletText) {
			PropertiesPool propertiesPool = getDocument().getPropertiesPool();
			Attr attributeSet = getRootView().getRendererFactory().newAttr(); 

			// Run properties of the level are cloned so the merges below do not change the pooled
			// object; the level's paragraph style fills gaps.
			RunProperties runProperties = propertiesPool.getRunProperties(listLevelProperties.getRunProperties(true));
			if (runProperties != null) {
				runProperties = runProperties.clone();
				int styleId = listLevelProperties.getPStyle(true);
				if (styleId != -1) {
					Style urStyle = propertiesPool.getStyle(styleId);
					int rPr = ((ParagraphStyle) urStyle).getRunProperties(true);
					if (rPr != -1) {
						RunProperties baseProperties = propertiesPool.getRunProperties(rPr);
						ModelUtils.copyProperties(baseProperties, runProperties, false);
					}
				}
			} else {
				runProperties = new RunProperties();
			}

			// The last child run of the paragraph, and then each style in the basedOn chain, add
			// properties not yet set, with the earlier ones taking precedence.
			Story.Element re = pElem.getElement(pElem.getElementCount() - 1);
			RunProperties runProperties2 = propertiesPool.getRunProperties(re.attr);
			if (runProperties2 != null) {
				ModelUtils.copyProperties(runProperties2, runProperties, false);
			}

			ParagraphProperties pPr = propertiesPool.getParagraphProperties(pElem.attr);
			if (pPr != null) {
				Style style = propertiesPool.getStyle(pPr.getStyle(true));
				ParagraphStyle pStyle;
				java.util.Set<Integer> visitedBasedOn = new java.util.HashSet<Integer>();
				while (style != null) {
					pStyle = (ParagraphStyle) style;
					RunProperties rPr = propertiesPool.getRunProperties(pStyle.getRunProperties(true));
					if (rPr != null) {
						ModelUtils.copyProperties(rPr, runProperties, false);
					}
					int basedOn = style.getBasedOn(true);
					style = visitedBasedOn.add(basedOn) ? propertiesPool.getStyle(basedOn) : null;
				}
			}

			attributeSet.setBold(runProperties.isBold(true));
			attributeSet.setItalic(runProperties.isItalic(true));
			int vertAlign = runProperties.getVertAlign(true);
			boolean superscript = vertAlign == 1;
			attributeSet.setSuperscript(superscript);
			boolean subscript = vertAlign == 2;
			attributeSet.setSubscript(subscript);
			attributeSet.setSmallCaps(runProperties.isSmallCaps(true));
			attributeSet.setAllCaps(runProperties.isCaps(true));

			attributeSet.setStrikethrough(runProperties.isStrike(true));
			attributeSet.setDStrikethrough(runProperties.isDStrike(true));

			attributeSet.setShadow(runProperties.isShadow(true));
			attributeSet.setOutline(runProperties.isOutline(true));
			attributeSet.setEmboss(runProperties.isEmboss(true));
			attributeSet.setEngrave(runProperties.isImprint(true));
			// Run size is in half points.
			float size = Converter.point2pixel(runProperties.getSize(true) * 0.5f);
			attributeSet.setFontSize(size);

			AutoableColor color = runProperties.getColor(true);

			if (color == null || color == AutoableColor.AUTO) {
				attributeSet.setColor(0xFF000000);
			} else {
				attributeSet.setColor(color.getRGB());
			}
			
			Underline underline = runProperties.getUnderline(true);
            if(underline != null) {
                int lineColor = underline.color == AutoableColor.AUTO ? 
                            attributeSet.getColor() : (underline.color.getRGB() | 0xff000000);
                int underlineType = Prop2Attr.convertToRendererUnderlineType(underline.type);
                attributeSet.setUnderline(new com.tf.common.renderer.Underline(underlineType, lineColor));
            }
			
			RFonts rFonts = propertiesPool.getRunFonts(runProperties.getFonts(true));
			if (rFonts != null) {
				// The font is picked from the type of the first marker character; bulletText must
				// not be empty here.
				final char ch = bulletText.charAt(0);
				byte charType = CharacterType.getType(ch);
				String fontName = WriteFontUtils.selectFontName(propertiesPool, rFonts, charType);
				if (fontName != null) {
					attributeSet.setFontName(fontName);
				}
			}
			listBulletAttr = attributeSet;

			this.bulletFontSize = runProperties.getSize(true);
			this.fmt = listLevelProperties.getNfc(true);
			this.bulletText = bulletText;
			this.bulletWidth = Converter.pixel2twip(attributeSet.getStringWidth(bulletText));
		}
	}

	/**
	 * Calculate the current left indent for the line. The indent is built
	 * from the following metrics :
	 * <ul>
	 * <li>paragraph left indent
	 * <li>paragraph first line indent (can be negative)
	 * <li>list level left indent
	 * <li>list level first line indent (can be negative).
	 * </ul>
	 * 
	 * @param pElem
	 *            the parent element of this line
	 * @param shouldCreateBulletCache
	 *            whether the spacing before and the bullet cache are
	 *            computed for this line
	 * @return current left indentation of this the line.
	 */
	final int calcIndentAndCreateCache(Story.Element pElem, boolean shouldCreateBulletCache) {
		// this parameter is needed also when not creating bullet cache
		if (shouldCreateBulletCache == true) {
			// The space before the paragraph is stored in mTextY only for the first line;
			// modelToView and paint add it only when mStartOffset is zero or it is positive.
			float before = FormattingUtils.calculateLineSpacingBefore(pElem)
					+ ParagraphPropertiesResolver.getSpacingBeforeLines(pElem);
			mTextY = before;
		}

		Integer leftValue = null;
		Integer firstLineValue = null;

		PropertiesPool pp = pElem.getPropertiesPool();

		int prId = pElem.attr;
		if (prId != -1) {
			ParagraphProperties pr = pp.getParagraphProperties(prId);

			// this "hack" makes this listView painted from the beginning of the
			// line and not with the trick of firstline value.
			if (pr.containsKey(ParagraphProperties.FIRST_LINE) == true
					&& pr.containsKey(ParagraphProperties.LEFT) != true) {
				int fl = pr.getFirstLine(true);
				if (fl > 0) {
					leftValue = 0;
					firstLineValue = fl;
				}
			}

			if (firstLineValue == null) {
				firstLineValue = IndentResolver.getFirstLine(pr, pp);
			}
			if (leftValue == null) {
				leftValue = IndentResolver.getLeft(pr, pp);
			}

		}

		ListProperties listProperties = ParagraphPropertiesResolver.getListPr(pElem);
		if (listProperties != null && listProperties.getIlfo(true) > 0) {
			Lvl listLevelProperties = ListUtils.getlvl(pp, listProperties.getIlfo(true), listProperties.getIlvl(true));
			if (listLevelProperties != null) {
				if (firstLineValue == null) {
					firstLineValue = IndentResolver.getListFirstLine(listProperties, pp);
				}

				if (leftValue == null) {
					leftValue = IndentResolver.getListLeft(listProperties, pp);
				}
			} else {
				// A list reference with no level definition gives zero indent and no bullet cache.
				return 0;
			}

			if (shouldCreateBulletCache) {
				String str = listProperties.getText(true);
				// An empty level text falls back to the generated list number string; an empty
				// result means no marker is cached and the marker width counts as zero.
				if (str == null || str.length() == 0) {
					str = getDocument().getListNumberManager().getListNumberString(pElem);
				}

				if (str.length() > 0) {
					mListStyleCacheData = new ListStyleCacheData(pElem, listLevelProperties, str);
					int resultIndent = getAdditiveIndentByListPr(listLevelProperties, (int)firstLineValue,(int)leftValue,
							(int) mListStyleCacheData.bulletWidth, pp);
					// Gap between the marker start and the text start, used when painting to place
					// the bullet left of the text. It is derived from the same absolute first-line
					// position as the result indent.
					mListStyleCacheData.spaceBetweenBulletNText = resultIndent
							- Math.abs(firstLineValue  + leftValue);
					return resultIndent;
				} else {
					return getAdditiveIndentByListPr(listLevelProperties, (int)firstLineValue ,(int) leftValue, 0, pp);
				}
			} else { 
			    // Lines after the first in a list paragraph get only the left indent, without the
			    // first-line part.
			    return leftValue.intValue();
			}
		} else {
			// if this paragraph is not a listItem
			int indent = 0;
			// Only the first line adds the first-line indent, which may be negative and so reduce
			// the total.
			if (shouldCreateBulletCache) {
			    if (leftValue != null) {
			        indent += leftValue.intValue();
			    }
			    if (firstLineValue != null) {
			        // firstLine indent can be negative value. 
			        indent += firstLineValue.intValue();
			    }
			} else {
			    if (leftValue != null) {
			        indent = leftValue.intValue();
			    }
			}
			return indent;
		}
	}

	private static int getAdditiveIndentByListPr(Lvl listLevelProperties, int firstLineValue,
			int leftValue, int markerWidth, PropertiesPool pp) {
		int additiveValueByTab = 0;

		Tabs tabs = null;
		int paraId = listLevelProperties.getParagraphProperties(true);
		if (paraId != -1) {
			ParagraphProperties paraProps = pp.getParagraphProperties(paraId);
			tabs = paraProps.getTabs();
		} else {
			int styleId = listLevelProperties.getPStyle(true);
			if (styleId != -1) {
				ParagraphStyle paraStyle = (ParagraphStyle) pp.getStyle(styleId);
				paraId = paraStyle.getParagraphProperties(true);
				if (paraId != -1) {
					ParagraphProperties paraProps = pp.getParagraphProperties(paraId);
					tabs = paraProps.getTabs();
				}
			}
		}

		// Absolute start of the marker plus its width. Example: left 720 and first line -360 give
		// 360, plus a 200 wide marker is 560.
		int totalFirstIndent = Math.abs(firstLineValue  + leftValue) + markerWidth;

		int resultIndent = leftValue;
		if (tabs != null && tabs.getTabCount() > 0) {
			// iterate the tabs until one reaches totalFirstIndent
			int firstTabIndex = 0;
			
			// The first explicit stop counts only if it lies at or beyond the marker end;
			// otherwise the search starts from zero and the loop below takes over.
			int firstTabPosition = tabs.getTab(firstTabIndex).getPosition();
			if (firstTabPosition >= totalFirstIndent) {
				additiveValueByTab = firstTabPosition;
			}
			// the first tab has been considered already
			firstTabIndex++;

			// Steps through tab stops until one reaches the marker end; past the last explicit
			// stop it keeps adding the default tab stop. Example: stops at 360 and 720, marker end
			// 1000, default 720 gives 720 then 1440.
			for (int tabsIndex = firstTabIndex; additiveValueByTab < totalFirstIndent; tabsIndex++){
				if (tabs.getTabCount() < (tabsIndex +1)) {
					additiveValueByTab += pp.docPr.getDefaultTabStop(true);
				} else {
					additiveValueByTab = tabs.getTab(tabsIndex).getPosition();
				}
			}

			// bullet is aligned by tab
			resultIndent = additiveValueByTab;
			// When the marker ends before the left indent and the chosen stop is not left of it,
			// text starts at the left indent instead of a later tab stop.
			if (additiveValueByTab >= leftValue && totalFirstIndent < leftValue) {
				// the marker ends before the left indent, so align by indent
				resultIndent = leftValue;
			}
		} else {
			// With no tab stops, the left indent is kept unless the marker would run past it; then
			// text moves to the next multiple of the default tab stop.
			if (leftValue < totalFirstIndent) {
				int defaultTabStop = pp.docPr.getDefaultTabStop(true);

				// compute the default tab stop.
				int tabStop = defaultTabStop;
				
				// Smallest multiple of the default stop that is not less than the marker end.
				// Example: default 720 and marker end 1000 give 1440. A default stop of zero or
				// less would never end this loop.
				while (totalFirstIndent > tabStop) {
					tabStop += defaultTabStop;
				}
				
				resultIndent = tabStop;
			}
		}
		
		return resultIndent;
	}

	/**
	 * Adapt the bullet position cache to the line view value.
	 */
	final void resetBulletCacheIfNecessary() {
		if (mListStyleCacheData != null) {
			Story.Element paragraphElement = getElement();
			// Recomputed with the first-line flag taken from mStartOffset, so only the first line
			// rebuilds the bullet cache and the spacing before.
			int indentValue = calcIndentAndCreateCache(paragraphElement, mStartOffset == 0);
			float textX = mX + indentValue;

			int align = ParagraphPropertiesResolver.getAlign(paragraphElement);
			// Align value 1 centers the content in the remaining width; value 2 aligns it right.
			// The right case truncates to whole twips.
			if (align == 1) {
				textX = (mWidth - getContentWidth()) / 2 + textX;
			} else if (align == 2) {
				textX = (int) (mWidth - getContentWidth() + indentValue + mX);
			}
			mTextX = textX;
		}
	}
}
