/*
 * Draws the items of a choice field that has no drop-down, both as render objects for the screen
 * and as PDF content-stream operators, and marks each item whose text starts with one of the
 * field's values. renderToObjects takes the text objects built by the TextRenderer base and shifts
 * them up or down so the selected lines fall inside the text rect. It then inserts a filled
 * PathObj highlight just before each visible selected item. renderHighlightsStream writes the same
 * highlights through appendHighlightStream as "re"/"f" operators in user space, and
 * renderTextColor switches selected items to white. The bounds of an item's highlight depend on
 * the lines before and after it, so every loop handles each item one step behind.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Vector;

final class ChoiceRenderer extends TextRenderer {
	ChoiceRenderer(final PdfWidgetAnnot annot) {
		super(annot);
		align = 0;
	}

	@Override
	protected final float getLeading() {
		// This multiplier is applied to the font size by getLineSpacing, so it sets the spacing
		// between list items.
		return 1.156f;
	}

	@Override
	public final int getLineSpacing() {
		// The result is truncated to an int, so a 10pt font gives (int) 11.56 = 11.
		return (int) (getLeading() * font.fontObj.fontSize);
	}

	@Override
	protected final int getHorzTextPad() {
		// The pad is three border widths for border styles 3 and 4 and two for any other style; a
		// style 4 border of width 2 gives 6.
		return widget.getBorderStyle() == 4 ||
				widget.getBorderStyle() == 3 ? 3 * widget.getBorderWidth() : 2 * widget.
				getBorderWidth();
	}

	@Override
	protected final int getVertTextPad() {
		// The pad is two border widths for styles 3 and 4 and one for any other style.
		return widget.getBorderStyle() == 4 ||
				widget.getBorderStyle() == 3 ? 2 * widget.getBorderWidth() : widget.
				getBorderWidth();
	}

	@Override
	public final Vector<RenderObj> renderToObjects(
			XYRect intersectBBox,
			final int intersectFlag, final boolean stripTextRenderMode) {
		final Vector<RenderObj> renderObjs = super.renderToObjects(
				intersectBBox, intersectFlag, stripTextRenderMode);
		// Fields with a drop-down get the base text objects back unchanged, with no highlights and
		// no offset.
		if (!widget.field.hasDropDown()) {
			final String[] fieldValues = PdfUtils.getFieldValues(widget.field);
			if (fieldValues != null) {
				// Insert a path obj marking each selected item and offset
				// each item's TextObj so that the selected items are
				// visible.
				int firstSelectedLineY, lastSelectedLineBottom;
				// Zero means no selected line was found yet. When nothing matches,
				// lastSelectedLineBottom stays 0, the bottom test below fails, and no offset is
				// applied.
				firstSelectedLineY = lastSelectedLineBottom = 0;

				// This array runs parallel to renderObjs; entries for objects that are not TextObj
				// stay 0.
				final int[] itemYs = new int[renderObjs.size()];

				// Find the first and last selected lines to make sure we
				// don't offset beyond either end of the widget's rect.
				int lastObjIdx = 0;
				for (int i = 0; i < renderObjs.size(); ++i) {
					final RenderObj ro = renderObjs.elementAt(i);
					if (ro instanceof TextObj) {
						final TextObj textObj = (TextObj) ro;
						itemYs[i] = textObj.userBBox.y;

						final String itemText = new String(textObj.text);
						for (final String fieldValue : fieldValues) {
							// Matching is by prefix, and the first value that matches is enough to
							// count the line as selected.
							if (itemText.startsWith(fieldValue)) {
								if (firstSelectedLineY == 0)
									firstSelectedLineY = textObj.userBBox.y;
								lastSelectedLineBottom = textObj.userBBox.y +
										textObj.userBBox.height;
								break;
							}
						}
					}
				}

				final XYRect textRect = getTextRect();
				final int textRectBottom = textRect.y + textRect.height;
				int offsetFactor = 0;
				// A shift happens only when the last selected line ends below the text rect. If
				// the selected lines span more than the rect's height, the first selected line
				// goes to the top. Otherwise the first item from which the last selected line
				// still fits goes to the top. Example: the rect has y 10 and height 40, and the
				// last selected line ends at 70; the first item with y + 40 >= 70 has y 30, so the
				// offset is 10 - 30 = -20.
				if (lastSelectedLineBottom > textRectBottom) {
					if (lastSelectedLineBottom - firstSelectedLineY >
							textRect.height)
						offsetFactor = textRect.y - firstSelectedLineY;
					else
						// Move the first line from which the last selected
						// line still fits into the text rect to its top.
						for (final int itemY : itemYs)
							if (itemY + textRect.height >= lastSelectedLineBottom) {
								offsetFactor = textRect.y - itemY;
								break;
							}
				}

				RenderObj ro;
				TextObj textObj, prevTextObj = null, prevPrevTextObj = null;
				// A highlight needs the next line's position, so each item is highlighted once the
				// following TextObj is reached. lastObjIdx holds the previous TextObj's index; the
				// PathObj goes in there, and i is bumped so it still points at the current object.
				for (int i = 0; i < renderObjs.size(); ++i) {
					ro = renderObjs.elementAt(i);
					if (ro instanceof TextObj) {
						textObj = (TextObj) ro;

						if (offsetFactor != 0) {
							// Offset the Y user coordinates for TextObj.
							textObj.userBBox.y += offsetFactor;
							// xyUserPts holds x,y pairs, so the odd indices are the y values that
							// must move with the bounding box.
							for (int j = 1, npts = textObj.glyphArraySize * 2; j < npts; j += 2)
								textObj.xyUserPts[j] += offsetFactor;
						}

						// Only an item that overlaps the text rect vertically after the offset
						// gets a highlight.
						if (prevTextObj != null &&
								prevTextObj.userBBox.y < textRectBottom &&
								prevTextObj.userBBox.y +
										prevTextObj.userBBox.height > textRect.y) {
							final String itemText =
									new String(prevTextObj.text);
							for (final String fieldValue : fieldValues)
								if (itemText.startsWith(fieldValue)) {
									// -1 is 0xffffffff, the same white that renderTextColor uses,
									// so selected text stays readable over the blue.
									prevTextObj.color = -1;
									final PathObj highObj = renderHighlightObjects(
											prevTextObj, prevPrevTextObj,
											textObj);
									renderObjs.insertElementAt(highObj,
											lastObjIdx);
									++i;
									break;
								}
						}

						lastObjIdx = i;
						prevPrevTextObj = prevTextObj;
						prevTextObj = textObj;
					}
				}

				// The last text object has no successor, so it is handled here with a null next
				// line.
				if (prevTextObj != null &&
						prevTextObj.userBBox.y < textRectBottom &&
						prevTextObj.userBBox.y +
								prevTextObj.userBBox.height > textRect.y) {
					final String itemText = new String(prevTextObj.text);
					for (final String fieldValue : fieldValues)
						if (itemText.startsWith(fieldValue)) {
							prevTextObj.color = -1;
							final PathObj highObj = renderHighlightObjects(
									prevTextObj, prevPrevTextObj, null);
							renderObjs.insertElementAt(highObj, lastObjIdx);
							break;
						}
				}
			} // end if (fieldValues != null)
		} // end if (!widget.field.hasDropDown)
		return renderObjs;
	}

	/**
	 * Builds a filled rectangle that spans the text rect's width plus one border width on each
	 * side. Vertically it runs from halfway after the previous line to halfway before the next
	 * one, clamped to the text rect.
	 */
	private PathObj renderHighlightObjects(final TextObj textObj,
			final TextObj prevTextObj, final TextObj nextTextObj) {
		final XYRect textRect = getTextRect();

		int pathLeft, pathTop, pathRight, pathBottom;
		final XYRect lineRect = textObj.userBBox;

		// The X extent of the highlight rect will include any outer light
		// borders and the entire width of the inner text rect.
		pathLeft = textRect.x - widget.getBorderWidth();
		pathRight = textRect.x + (textRect.width - 1) + widget.getBorderWidth();

		// The Y extent will be the bounds of the current line including any
		// text pad.
		pathTop = lineRect.y - (getLineSpacing() - getFontHeight());
		// Example: the previous line has y 20 and height 10, so it ends at 29; this line has y 34,
		// so the top is (34 + 29 + 1) / 2 = 32.
		if (prevTextObj != null) {
			final int prevLineBottom =
					prevTextObj.userBBox.y + (prevTextObj.userBBox.height -
							1);
			pathTop = (lineRect.y + prevLineBottom + 1) / 2;
		}
		pathTop = Math.max(pathTop, textRect.y);

		pathBottom = lineRect.y + lineRect.height;

		if (nextTextObj != null) {
			final int nextLineY = nextTextObj.userBBox.y;
			pathBottom = (pathBottom + nextLineY + 1) / 2;
		}
		pathBottom = Math.min(pathBottom, textRect.y + (textRect.height - 1));

		// Build the highlight rectangle path and its clipping box.
		final Path path = new Path();
		path.moveTo(pathLeft, pathTop);
		path.lineTo(pathLeft, pathBottom);
		path.lineTo(pathRight, pathBottom);
		path.lineTo(pathRight, pathTop);
		path.lineTo(pathLeft, pathTop);
		path.close();

		final XYRect clipBox = PdfUtils.createClipBox(pathLeft, pathTop,
				pathRight, pathBottom, 0.0f/* lineWidth */);

		// Light blue highlight color.
		final int highlightColor = 0xff3399ff;

		final PathObj pathObj;
		pathObj = new PathObj(clipBox,
				highlightColor,
				0.0f/* lineWidth */,
				path,
				1,
				4,
				null,
				null,
				null /* No alternate color spaces */);
		// Opacity is a percentage, so 50 gives a fill opacity of 0.5.
		if (widget.getOpacity() != 100) {
			pathObj.setFillOpacity(widget.getOpacity() / 100.0);
			pathObj.setBlendMode(0);
		}
		return pathObj;
	}

	/**
	 * This is the same prefix test as the inline loops in renderToObjects: any field value that
	 * starts the item's text marks it as selected.
	 */
	private static boolean isSelectedItem(final TextObj textObj,
			final String[] fieldValues) {
		final String itemText = new String(textObj.text);
		for (final String fieldValue : fieldValues)
			if (itemText.startsWith(fieldValue))
				return true;
		return false;
	}

	/**
	 * Works out the highlight's bottom and top edges in device coordinates and converts both
	 * corners to scaled user space with cvtDevToScaledUser. It then writes a rectangle as x, y,
	 * width and height, followed by the fill operator. The caller must already have set the fill
	 * color.
	 */
	private void appendHighlightStream(final TextObj textObj,
			final TextObj prevTextObj, final TextObj nextTextObj,
			final DataOutputStream os) throws Exception {
		final XYRect textRect = getTextRect();
		final CpdfRender pdfRender = widget.annotList.getPdfRender();

		int lineBottom = textObj.userBBox.y + textObj.userBBox.height;
		if (nextTextObj != null)
			lineBottom = (lineBottom + nextTextObj.userBBox.y) / 2;
		lineBottom = Math.min(lineBottom, textRect.y + (textRect.height - 1));
		final XYPoint leftPt = pdfRender.cvtDevToScaledUser(
				textRect.x - widget.getBorderWidth(),
				lineBottom, widget.getPageNum());

		// Keep the rectangle from overlapping the previous line's text by
		// stopping it halfway to that line.
		int prevBaseline = textObj.userBBox.y - (getLineSpacing() -
				getFontHeight());
		if (prevTextObj != null)
			prevBaseline = (prevBaseline + (prevTextObj.userBBox.y +
					(prevTextObj.userBBox.height - 1))) / 2;
		prevBaseline = Math.max(prevBaseline, textRect.y);
		final XYPoint rightPt = pdfRender.cvtDevToScaledUser(
				textRect.x + (textRect.width - 1) + widget.getBorderWidth(),
				prevBaseline, widget.getPageNum());

		// The rectangle is written relative to the widget's user rect. For rotations of 90 and
		// -90/270, the axes are swapped so the rectangle lines up with the rotated widget. The +1
		// terms make the extents inclusive of both edge pixels.
		final XYRect userBBox = widget.getUserRect();
		// Write the rectangle relative to the annot's rotated user rect.
		if (widget.rotate == 90) {
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.y - userBBox.y, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					(userBBox.x + userBBox.width) - leftPt.x, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					rightPt.y - leftPt.y + 1, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.x - rightPt.x + 1, 4, 100));
		} else if (widget.rotate == -90 || widget.rotate == 270) {
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					(userBBox.y + userBBox.height) - leftPt.y, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.x - userBBox.x, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					rightPt.y - leftPt.y + 1, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.x - rightPt.x + 1, 4, 100));
		} else {
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.x - userBBox.x, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					leftPt.y - userBBox.y, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					rightPt.x - leftPt.x + 1, 4, 100));
			os.write(32);
			os.writeBytes(PdfWidgetAnnot.intToNumberString(
					rightPt.y - leftPt.y + 1, 4, 100));
		}
		os.writeBytes(" re\n");
		os.writeBytes("f\n");
	}

	/**
	 * Walks the widget's already positioned render objects and appends one filled rectangle for
	 * each visible selected item. It uses the same one-step-behind scheme as renderToObjects, and
	 * the fill color is written only if at least one highlight is emitted.
	 */
	@Override
	protected final void renderHighlightsStream(final DataOutputStream os)
			throws Exception {
		if (!widget.field.hasDropDown()) {
			final String[] fieldValues = PdfUtils.getFieldValues(widget.field);
			if (fieldValues != null) {
				final Vector<RenderObj> renderObjs = widget.getRenderObjs();
				final XYRect textRect = getTextRect();
				final int yclip = textRect.y;
				final int ybottomclip = yclip + (textRect.height - 1);

				// The fill color is written once, before the first highlight.
				boolean firstColor = true;
				RenderObj ro;
				TextObj textObj, prevTextObj = null, prevPrevTextObj = null;
				for (int i = 0; i < renderObjs.size(); ++i) {
					ro = renderObjs.elementAt(i);
					if (ro instanceof TextObj) {
						textObj = (TextObj) ro;
						if (prevTextObj != null &&
								prevTextObj.userBBox.y < ybottomclip &&
								prevTextObj.userBBox.y +
										prevTextObj.userBBox.height >
										yclip &&
								isSelectedItem(prevTextObj, fieldValues)) {

							if (firstColor) {
								// Use light blue (0.2, 0.6, 1)
								os.writeBytes("0.2 0.6 1 rg\n");
								firstColor = false;
							}
							appendHighlightStream(prevTextObj, prevPrevTextObj,
									textObj, os);
						}
						prevPrevTextObj = prevTextObj;
						prevTextObj = textObj;
					}
				}

				// The final item has no next line, so its rectangle ends at its own bottom,
				// clamped to the text rect.
				if (prevTextObj != null && isSelectedItem(prevTextObj,
						fieldValues)) {
					if (prevTextObj.userBBox.y < ybottomclip &&
							prevTextObj.userBBox.y +
									prevTextObj.userBBox.height > yclip) {
						if (firstColor)
							os.writeBytes("0.2 0.6 1 rg\n");
						appendHighlightStream(prevTextObj, prevPrevTextObj,
								null, os);
					}
				}
			}
		}
	}

	@Override
	protected final int renderTextColor(final TextObj text, int fillColor,
			final DataOutputStream os) throws Exception {
		// Selected options are rendered in white over the highlight
		// rectangle; the other options use the widget's text color.
		int colorValue = fillColor;
		// For a drop-down field, or one with no values, the incoming fill color is returned and
		// nothing is written.
		if (!widget.field.hasDropDown()) {
			final String[] fieldValues = PdfUtils.getFieldValues(widget.field);
			if (fieldValues != null) {
				colorValue = widget.getTextColor().intValue();
				if (isSelectedItem(text, fieldValues)) {
					// The returned value is the fill color now in effect; the white "1 g" operator
					// is written only when white is not already current.
					if (fillColor != 0xffffffff) {
						os.writeBytes("1 g\n");
						return 0xffffffff;
					}
					return fillColor;
				} else if (fillColor != colorValue) {
					final PdfColor color = new PdfColor(colorValue);
					os.writeBytes(PdfUtils.renderColorOp(color, false));
					os.write(10);
					return colorValue;
				}
			}
		}
		return colorValue;
	}
}
