package com.tf.write.view.formatting;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.FloatingObjectView;
import com.tf.write.view.HdrFtrStoryView;
import com.tf.write.view.LineView;
import com.tf.write.view.PageView;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This class contains functions for the formatting.
 */
public final class FormattingUtils {
	/**
	 * Get the Rectangle2D.Float array from the specified Area. Caution: can't
	 * deal with the Exclusive-OR situation.
	 * 
	 * @param s
	 *            the specified Area
	 * @return the Rectangle2D.Float array
	 */
	public static Rectangle2D.Float[] getBounds2DArray(Area s) {
		// One bounding box is collected per closed subpath, so a shape made of several disjoint
		// pieces yields several rectangles; a subpath that is never closed contributes nothing.
		ArrayList list = new ArrayList(4);
		PathIterator iterator = s.getPathIterator(null);
		float[] coords = new float[6];
		float moveX = 0;
		float moveY = 0;
		GeneralPath pathShape = null;
		// Each subpath must begin with SEG_MOVETO, as Area's iterator guarantees, because
		// pathShape is only created there and the other segment types draw on it.
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				moveX = coords[0];
				moveY = coords[1];
				pathShape = new GeneralPath();
				pathShape.moveTo(moveX, moveY);
				break;
			case PathIterator.SEG_LINETO:
				moveX = coords[0];
				moveY = coords[1];
				pathShape.lineTo(moveX, moveY);
				break;
			case PathIterator.SEG_QUADTO:
				moveX = coords[2];
				moveY = coords[3];
				pathShape.quadTo(coords[0], coords[1], moveX, moveY);
				break;
			case PathIterator.SEG_CUBICTO:
				moveX = coords[4];
				moveY = coords[5];
				pathShape.curveTo(coords[0], coords[1], coords[2], coords[3],
						moveX, moveY);
				break;
			case PathIterator.SEG_CLOSE:
				pathShape.closePath();
				list.add(pathShape.getBounds2D());
				break;
			}
			iterator.next();
		}
		// Returns null rather than an empty array when the area is empty or has no closed subpath,
		// so callers must check for null.
		if (list.size() == 0) {
			return null;
		} else {
			return (Rectangle2D.Float[]) list
					.toArray(new Rectangle2D.Float[0]);
		}
	}

	/**
	 * Check whether the specified shape is the inline shape.
	 * 
	 * @param shape
	 *            the shape
	 * @return true if the specified shape is the inline shape
	 */
	public static boolean isInlineShape(IShape shape) {
		// Type 0 means the shape is not absolutely positioned; every absolutely positioned shape
		// maps to 1 through 6.
		return (getShapeType(shape) == 0);
	}

	/**
	 * Check whether the specified shape is neither behind nor in front of the
	 * text.
	 * 
	 * @param shape
	 *            the shape
	 * @return true if the specified shape needs the layout to be reformatted
	 */
	public static boolean needReformattingLayout(IShape shape) {
		int type = getShapeType(shape);
		// Shapes behind or in front of the text do not push text aside, so only the other types
		// force a re-layout of the surrounding lines.
		return (type != 3 && type != 4);
	}

	/**
	 * Get the ShapeType of the specified shape.
	 * 
	 * @param shape
	 *            the shape
	 * @return the ShapeType of the specified shape
	 */
	public static int getShapeType(IShape shape) {
		ExtraFormat exf = (ExtraFormat) shape
				.get(WordDrawingConstants.EXTRA_ATTRI);
		if (exf == null) {
			TFLog.debug(TFLog.Category.WRITE, "Shape dont have type.");
		}
		// Wrap types 1, 2, 5 and 6 are returned unchanged; any other wrap type is folded into 3 or
		// 4 according to the below-text flag.
		if (exf.isPositionAbsolute()) {
			switch (exf.getWrapType()) {
			case 1:
			case 2:
			case 5:
			case 6:
				return exf.getWrapType();
			default:
				// 3: behind the text, 4: in front of the text
				return exf.isBelowText() ? 3 : 4;
			}
		}
		return 0;
	}

	/**
	 * Calculates the postion of the specified shape.
	 * 
	 * @param shape
	 *            the specified shape
	 * @param yPos
	 *            the y position used when the shape is placed relative to the
	 *            line.
	 * @param paragraphTop
	 *            the y position used when the shape is placed relative to the
	 *            paragraph.
	 * @param xPos
	 *            the x position used when the shape is placed relative to the
	 *            column or the character.
	 * @param columnWidth
	 *            the width of the column.
	 * @param sectionProperties
	 *            the properties of the section.
	 * @param inset
	 *            the inset of the shape.
	 * @return the Point object, include the x and y position of shape.
	 */
	public static Point getShapeViewPosition(IShape shape, float yPos,
			float paragraphTop, float xPos, float columnWidth,
			SectionProperties sectionProperties, float inset) {
		PositionFormat pf = (PositionFormat) shape
				.get(WordDrawingConstants.MSO_POSITION);

		if (pf == null) {
			TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
		}

		int shapeType = getShapeType(shape);

		// The outer switch picks the alignment (posHor) and the inner one what it is measured
		// against (posHorRel); unknown combinations log and fall back to 0.
		int posHor = pf.getPosHorz();
		int posHorRel = pf.getPosHorzRelative();

		Rectangle bounds;

		bounds = DrawingUtilities.getBounds(shape);

		// Get the x position of shape.
		switch (posHor) {
		case 1:

			// switch the shape's horizontal anchor.
			switch (posHorRel) {
			case 0:
				xPos = sectionProperties.getLeft(true);
				break;
			case 1:
				// If the shape is wider than the left margin it is pinned to the page edge instead
				// of hanging off it; e.g. margin 1440 and width 2000 give 0, width 1000 gives 440.
				if ((int) bounds.getWidth() > sectionProperties.getLeft(true)) {
					xPos = 0;
				} else {
					xPos = sectionProperties.getLeft(true)
							- (int) bounds.getWidth();
				}
				break;
			case 2:
				break;
			case 3:
				xPos = (int) (xPos + inset);
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
			}
			break;

		case 2:

			// switch the horizontal anchor.
			switch (posHorRel) {
			case 0:
				// Centers the shape in the text area between the margins: with width 12240, left
				// and right 1440 and shape width 2000, x = 1440 + 9360/2 - 1000 = 5120.
				xPos = sectionProperties.getLeft(true)
						+ (sectionProperties.getWidth(true)
								- sectionProperties.getLeft(true) - sectionProperties
								.getRight(true)) / 2 - (int) bounds.getWidth()
						/ 2;
				break;
			case 1:
				xPos = sectionProperties.getWidth(true) / 2
						- (int) bounds.getWidth() / 2;
				break;
			case 2:
				xPos = columnWidth / 2.0F + xPos - (int) bounds.getWidth() / 2;
				break;
			case 3:
				xPos = (int) (xPos + inset - (int) bounds.getWidth() / 2);
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
			}
			break;

		case 3:

			// switch the shape's horizontal anchor.
			switch (posHorRel) {
			case 0:
				xPos = sectionProperties.getWidth(true)
						- sectionProperties.getRight(true)
						- (int) bounds.getWidth();
				break;
			case 1:
				// If the shape is wider than the right margin it is right-aligned to the page
				// edge; otherwise it starts where the right margin begins.
				if ((int) bounds.getWidth() > sectionProperties.getRight(true)) {
					xPos = sectionProperties.getWidth(true)
							- (int) bounds.getWidth();
				} else {
					xPos = sectionProperties.getWidth(true)
							- sectionProperties.getRight(true);
				}
				break;
			case 2:
				xPos = xPos + columnWidth - (int) bounds.getWidth();
				break;
			case 3:
				xPos = (int) (xPos + inset - (int) bounds.getWidth());
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
			}
			break;

		case 4:

			// switch the shape's horizontal anchor.
			switch (posHorRel) {
			case 0:
				xPos = sectionProperties.getLeft(true);
				break;
			case 1:
				xPos = 0;
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
			}
			break;

		case 5: {

			// switch the horizontal anchor.
			switch (posHorRel) {
			case 0:
				xPos = sectionProperties.getWidth(true)
						- sectionProperties.getRight(true)
						- (int) bounds.getWidth();
				break;
			case 1:
				xPos = sectionProperties.getWidth(true)
						- (int) bounds.getWidth();
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
			}
			break;
		}
		default:

			// switch the horizontal anchor.
			switch (posHorRel) {
			// Default alignment treats the shape's own bounds x as an offset from the chosen
			// reference: margin, page, column (the passed xPos) or character (xPos plus inset).
			case 0:
				xPos = sectionProperties.getLeft(true)
						+ (int) (bounds.getX());
				break;
			case 1:
				xPos = (int) (bounds.getX());
				break;
			case 2:
				xPos = (int) (bounds.getX()) + xPos;
				break;
			case 3:
				xPos = (int) (xPos + inset + (int) bounds.getX());
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				xPos = 0;
				break;
			}
		}

		// Get the y position of shape.
		int posVer = pf.getPosVert();
		int posVerRel = pf.getPosVertRelative();

		// Bounds are read again because the vertical pass uses the height, which the horizontal
		// pass did not need.
		bounds = DrawingUtilities.getBounds(shape);

		switch (posVer) {
		case 1:

			// switch the vertical anchor.
			switch (posVerRel) {
			// Relative value 2 is only handled by the default alignment, where it adds
			// paragraphTop; with other alignments it logs and falls back to 0.
			case 0:
				yPos = sectionProperties.getTop(true);
				break;
			case 1:
				yPos = 0;
				break;
			case 3:
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
			break;
		case 2:

			// switch the vertical anchor.
			switch (posVerRel) {
			case 0:
				yPos = sectionProperties.getTop(true)
						+ (sectionProperties.getHeight(true)
								- sectionProperties.getTop(true) - sectionProperties
								.getBottom(true)) / 2 - (int) bounds.getHeight()
						/ 2;
				break;
			case 1:
				yPos = sectionProperties.getHeight(true) / 2
						- (int) bounds.getHeight() / 2;
				break;
			case 3: {
				yPos = yPos - (int) bounds.getHeight() / 2;
				break;
			}
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
			break;
		case 3:

			// switch the vertical anchor.
			switch (posVerRel) {
			case 0:
				yPos = sectionProperties.getHeight(true)
						- sectionProperties.getBottom(true)
						- (int) bounds.getHeight();
				break;
			case 1:
				yPos = sectionProperties.getHeight(true)
						- (int) bounds.getHeight();
				break;
			case 3: {
				yPos = yPos - (int) bounds.getHeight();
				break;
			}
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
			break;
		case 4:

			// switch the vertical anchor.
			switch (posVerRel) {
			case 0:
				yPos = sectionProperties.getTop(true);
				break;
			case 1:
				yPos = 0;
				break;
			case 3:
				break;
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
			break;
		case 5:

			// switch the vertical anchor.
			switch (posVerRel) {
			case 0:
				yPos = sectionProperties.getHeight(true)
						- sectionProperties.getBottom(true)
						- (int) bounds.getHeight();
				break;
			case 1:
				yPos = sectionProperties.getHeight(true)
						- (int) bounds.getHeight();
				break;
			case 3: {
				yPos = yPos - (int) bounds.getHeight();
				break;
			}
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
			break;

		default:

			// switch the vertical anchor.
			switch (posVerRel) {
			case 0:
				yPos = sectionProperties.getTop(true)
						+ (int) (bounds.getY());
				break;
			case 1:
				yPos = (int) (bounds.getY());
				break;
			case 2:
				yPos = (int) (bounds.getY()) + paragraphTop;
				break;
			case 3: {
				yPos = (int) (bounds.getY()) + yPos;
				break;
			}
			default:
				TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
				yPos = 0;
			}
		}

		// postion correction, not applied to shapes behind or in front of the text
		if (shapeType != 4 && shapeType != 3) {
			if (xPos < 0) {
				xPos = 0;
			} else if (xPos > sectionProperties.getWidth(true)) {
				xPos = sectionProperties.getWidth(true)
						- (int) DrawingUtilities.getBounds(shape).getWidth();
			}
			if (yPos < 0) {
				yPos = 0;
			} else if (yPos > sectionProperties.getHeight(true)) {
				yPos = sectionProperties.getHeight(true)
						- (int) DrawingUtilities.getBounds(shape).getHeight();
			}
		}

		return new Point((int) xPos, (int) yPos);
	}

	/**
	 * Calculates the object's line height.
	 * 
	 * @param lineGapInTwips
	 *            document's grid pitch
	 * @param resizable
	 *            if true, the line height will be calculated by according the
	 *            docGrid and lineGapInTwips.
	 * @param docGrid
	 *            false will use the default grid setting
	 * @param ascent
	 *            the ascent of the line.
	 * @param descent
	 *            the descent of the line.
	 * @param leading
	 *            the leading of the line.
	 * @param lineMultiple
	 *            the line space multiple.
	 * @return the line height.
	 */
	public static float getLineHeight(int lineGapInTwips, boolean resizable,
			boolean docGrid, float ascent, float descent, float leading,
			float lineMultiple) {
		float h = 0;
		// With the grid the height is rounded up to a whole number of grid lines, e.g. gap 360 and
		// max(ascent, descent)+leading 500 give 720, and it is never less than gap times
		// lineMultiple.
		if (resizable && docGrid) {
			// When doc grid is used, the leading is added to height.
			// Then the total height is rounded up the be an exact multiple of
			// lineGapInTwips.
			h = (float) (lineGapInTwips * Math.ceil((double) (Math.max(ascent, descent) + leading) / lineGapInTwips));
			float min = lineGapInTwips * lineMultiple;
			h = Math.max(h, min);
		} else {
			// Without the grid only the descent and leading are scaled by lineMultiple; the part
			// of the ascent above the descent is added once.
			h = Math.max(ascent - descent, 0) + (descent + leading)
					* lineMultiple;
		}
		return h;
	}

	/**
	 * getting actual position of line on the Header/Footer area
	 * 
	 * @param lineView
	 *            the line view
	 * @param paragraphType
	 *            the (header or footer)
	 */
	public static float getLineTop(LineView lineView, XML paragraphType) {
		java.awt.geom.Point2D.Float p = lineView.getAbsolutePostion();
		return Converter.twip2pixel(p.y)
				+ Converter.twip2pixel(getHdrFtrY(lineView, paragraphType));
	}

	/**
	 * getting actual position of headers and footers on the paper.
	 * 
	 * @param docV
	 *            the view in the header or footer
	 * @param paragraphType
	 *            the (header or footer)
	 * @return the Y position
	 */
	public static float getHdrFtrY(AbstractView docV, XML paragraphType) {
		if (!((paragraphType == XML.Tag.w_hdr) || (paragraphType == XML.Tag.w_ftr))) {
			return 0f;
		}

		boolean isHeader = (paragraphType == XML.Tag.w_hdr) ? true : false;
		float y = 0;

		// find the story view.
		HdrFtrStoryView storyV = null;
		// The walk stops at the first PageView, so a HdrFtrStoryView is only found if it lies
		// between the view and its page.
		AbstractView parent = docV.getParent();
		while (parent != null) {
			if (parent instanceof HdrFtrStoryView) {
				storyV = (HdrFtrStoryView) parent;
			}
			if (parent instanceof PageView) {
				y += isHeader ? ((PageView) parent).getZoomedHeaderY()
						: ((PageView) parent).getZoomedFooterY();
				break;
			}
			parent = parent.getParent();
		}

		// find the right header or footer page.
		if (storyV != null) {
			HdrFtrStory story = (HdrFtrStory) storyV.getStory();
			int type = story.type;
			// find the header and footer.
			DocumentView dv = docV.getRootView().getDocumentView();
			int currentPageIndex = dv.getCurPageIndex();
			boolean isOddPage = (currentPageIndex % 2 == 1) ? true : false;
			AbstractView currentPageV = dv.getView(currentPageIndex);

			PropertiesPool pool = dv.getDocument().getPropertiesPool();
			Story.Element parentE = dv.getElement();
			int index = parentE.getElementIndex(currentPageV.getStartOffset());
			int sectionAttr = -1;
			SectionProperties sp = null;
			int storyID = -1;
			// Sections are scanned backwards from the current page's section until one defines a
			// story for this header or footer type, so a section without its own one inherits the
			// nearest earlier one.
			for (; index >= 0 && storyID == -1; index--) {
				sectionAttr = parentE.getElement(index).attr;
				sp = pool.getSectionProperties(sectionAttr);
				switch (type) {
				case 4:
					storyID = isHeader ? sp.getHeaderFirstStoryID(true) : sp
							.getFooterFirstStoryID(true);
					break;
				case 1:
					if (isOddPage) {
						storyID = isHeader ? sp.getHeaderEvenStoryID(true) : sp
								.getFooterEvenStoryID(true);
					} else {
						storyID = isHeader ? sp.getHeaderOddStoryID(true) : sp
								.getFooterOddStoryID(true);
					}
					break;
				case 2:
					storyID = isHeader ? sp.getHeaderEvenStoryID(true) : sp
							.getFooterEvenStoryID(true);
					break;
				}
			}

			// search the pageIndex which is the first page of the section.
			int sectionPageIndex = -1;
			// Finds the first page whose child view belongs to the section that supplied the
			// story; it stays -1 if no page matches.
			for (int i = 0; i < dv.getViewCount() && sectionPageIndex == -1; i++) {
				AbstractView pageV = dv.getView(i);
				if (pageV != null) {
					Story.Element pageEl = null;
					for (int k = 0; k < pageV.getViewCount(); k++) {
						AbstractView childV = pageV.getView(k);
						if (childV != null) {
							pageEl = childV.getElement();
						}
						if (pageEl != null) {
							if (sectionAttr == pageEl.attr) {
								sectionPageIndex = i;
								break;
							}
						}
					}
				}
			}

			// check title page.
			Boolean isTitle = sp.isTitlePg(true);
			int tempID = -1;
			if (isTitle != null && isTitle.booleanValue()) {
				tempID = isHeader ? sp.getHeaderFirstStoryID(false) : sp
						.getFooterFirstStoryID(false);
			}
			boolean isTitlePg = dv.getStoryView(tempID) != null;

			// ifEven is true when the section's first page index is even, i.e. when it is an
			// odd-numbered page counting from 1.
			boolean ifEven = (sectionPageIndex + 1) % 2 == 0 ? false : true;
			int offset = 0;
			int lastIndex = currentPageIndex;

			switch (type) {
			case 4:
				offset = 0;
				lastIndex = sectionPageIndex;
				break;
			case 2:
				offset = ifEven ? 1 : isTitlePg ? 2 : 0;
				lastIndex = currentPageIndex - (currentPageIndex + 1) % 2;
				break;
			case 1:
				if (!isOddPage) {
					offset = !ifEven ? 1 : isTitlePg ? 2 : 0;
					lastIndex = currentPageIndex - currentPageIndex % 2;
				}
				break;
			}
			// Adds the zoomed height plus PAGE_PADDING of each page from the section start
			// (skipping offset pages) up to lastIndex, giving the distance from the first matching
			// page to the page showing this header or footer.
			for (int i = offset + sectionPageIndex; i < lastIndex; i++) {
				AbstractView pv = dv.getView(i);
				y = ((PageView) pv).getZoomedHeight() + y
						+ IFormattingConstants.PAGE_PADDING;
			}
		}
		return y;
	}

	/**
	 * Calculates linespacing before
	 */
	public static int calculateLineSpacingBefore(Story.Element paragraphElement) {
		int spacingBefore = ParagraphPropertiesResolver
				.getSpacingBefore(paragraphElement);
		int spacingAfter = ((Integer) ParagraphProperties.SPACING_AFTER.defaultValue)
				.intValue();
		try {
			Story.Element previousParagraph = paragraphElement.getStartOffset() > 0 ? paragraphElement.story
					.getParagraphElement(paragraphElement.getStartOffset() - 1)
					: null;
			// spacingAfter is reset to 0 so the first paragraph of a story (offset 0) subtracts
			// nothing.
			spacingAfter = 0;
			if (previousParagraph != null) {
				spacingAfter = ParagraphPropertiesResolver
						.getSpacingAfter(previousParagraph);
			}
			// Space before is reduced by the previous paragraph's space after, never below 0; e.g.
			// before 240 and after 100 give 140.
			spacingBefore = Math.max(spacingBefore - spacingAfter, 0);
		} catch (Exception e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
		}
		return spacingBefore;
	}

	/**
	 * Retrieves leaf element of the given range in the given document
	 * 
	 */
	public static Story.LeafElement getLeafElement(AndroidDocument doc, Range range) {
		if (range == null) {
			return null;
		}
		return doc.getStory(range.mStory).getLeafElement(range.getStartOffset());
	}
	
	/**
	 * Rearrange FloatingObject Views in the order of their shapes in the shape list. 
	 * @param fbVs set FloatingObjectViews
	 * @param doc Document
	 */
	public static void rearrangeFloatingObjectViews(ArrayList<FloatingObjectView> fbVs, Document doc) {
		// Only the first drawing container's shape list sets the order, so views whose shapes are
		// elsewhere get index -1 and sort first.
		IShapeList iShapeList = doc.getDrawingGroupContainer().getDrawingContainer(0).getShapeList();
			
		FloatingObjectViewComparator fboc = new FloatingObjectViewComparator(iShapeList);
		
		if(fbVs != null && fbVs.size() > 1){
			// Sorting is skipped for null or single-element lists, though the shape list is still
			// looked up.
			Collections.sort(fbVs, fboc);
		}
	}
		
	/**
	 * FloatingObjectViewComparator class for FormattingUtilities
	 */ 
	private static final class FloatingObjectViewComparator implements Comparator{
		private IShapeList iShapeList = null;
		
		FloatingObjectViewComparator(IShapeList iShapeList){
			this.iShapeList = iShapeList;
		}
				
		@Override
		public final int compare(Object o1, Object o2) {
			FloatingObjectView fbv1 = (FloatingObjectView) o1;
			FloatingObjectView fbv2 = (FloatingObjectView) o2;
			
			IShape shape1 = fbv1.getShape();
			IShape shape2 = fbv2.getShape();
			
			// Never returns 0, so two views with the same index, including two missing shapes,
			// compare as greater both ways.
			return iShapeList.indexOf(shape1) < iShapeList.indexOf(shape2) ? -1 : 1;
		}
	}
}
