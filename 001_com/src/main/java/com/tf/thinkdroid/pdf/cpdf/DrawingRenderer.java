/*
 * Draws an annotation as a rectangle or an ellipse, filled and/or stroked. It builds either
 * PathObj render objects for display or PDF content-stream operators. The annotation type chooses
 * the shape: type 13 gives the four-curve ellipse, and any other type gives a rectangle. Both
 * outputs pull the shape in by the border width so the stroke stays inside the bounds.
 * renderAppearanceStream works in user units scaled by 100, while renderToObjects works on the
 * given bounding box directly.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Vector;

public class DrawingRenderer extends AnnotRenderer {
	DrawingRenderer(PdfAnnot Annot) {
		super(Annot);
	}
	/**
	 * Type 12 gives 4, type 13 gives 12, and any other type gives 0. The value is passed to each
	 * PathObj.
	 */
	private int getPathSegmentCount() {
		return (annot.getType() == 12) ? 4 :
				(annot.getType() == 13) ? 12 : 0;
	}
	private int getShape() {
		return (annot.getType() == 12) ? 1 :
				(annot.getType() == 13) ? 2 : 1;
	}
	/**
	 * Insets the box by half of bw on each side, measuring the right and bottom edges inclusively.
	 * For example, x 0, width 100 and bw 4 give x1 2 and x2 99 - 2 = 97.
	 */
	private Path renderPath(final XYRect r, final float bw) {
		float x1, y1, x2, y2;
		final float bHalf = bw / 2;
		x1 = (float)r.x + bHalf;
		y1 = (float)r.y + bHalf;
		x2 = (float)(r.x + (r.width - 1)) - bHalf;
		y2 = (float)(r.y + (r.height - 1)) - bHalf;

		final int shape = getShape();
		final Path path = new Path();
		if (shape == 1) {
			path.addRect(x1, y1, x2, y2, Path.Direction.CW);
			path.close();
		} else if (shape == 2) {
			// ellipse made of four cubic curves, starting at the middle of
			// the top edge
			final float midX = (x1 + x2) / 2;
			final float midY = (y1 + y2) / 2;
			// control point offset for a quarter ellipse
			final float xc = r.width * 0.27f;
			final float yc = r.height * 0.27f;
			path.moveTo(midX,y1);
			path.cubicTo(midX+xc,y1,x2,midY-yc,x2,midY);
			path.cubicTo(x2,midY+yc,midX+xc,y2,midX,y2);
			path.cubicTo(midX-xc,y2,x1,midY+yc,x1,midY);
			path.cubicTo(x1,midY-yc,midX-xc,y1,midX,y1);
			path.close();
		}
		return path;
	}

	/**
	 * Rect values are in hundredths of a user unit. The rectangle branch passes them to
	 * intToNumberStr with a divisor argument of 100. The ellipse branch divides by 100 itself and
	 * then insets by half the border width, on top of the inset the caller already applied.
	 */
	private void renderShape(final DataOutputStream os, final XYRect r) throws
			Exception {
		final int shape = getShape();
		if (shape == 1) {
			os.writeBytes(PdfUtils.intToNumberStr(r.x, 4, 100));
			os.write(32);
			os.writeBytes(PdfUtils.intToNumberStr(r.y, 4, 100));
			os.write(32);
			os.writeBytes(PdfUtils.intToNumberStr(r.width, 4, 100));
			os.write(32);
			os.writeBytes(PdfUtils.intToNumberStr(r.height, 4, 100));
			os.writeBytes(" re\n");
		} else if (shape == 2) {
			// ellipse made of four cubic curves, starting at the middle of
			// the bottom edge
			final float bw = annot.getUserBorderWidth();
			final float x1 = (float)r.x / 100 + bw / 2;
			final float y1 = (float)r.y / 100 + bw / 2;
			final float x2 = (float)(r.x + (r.width - 1)) / 100 - bw / 2;
			final float y2 = (float)(r.y + (r.height - 1)) / 100 - bw / 2;
			final float midX = (x1 + x2) / 2;
			final float midY = (y1 + y2) / 2;
			// control point offset for a quarter ellipse
			final float xc = (r.width / 100f) * 0.27f;
			final float yc = (r.height / 100f) * 0.27f;
			os.writeBytes(PdfUtils.fltToFloatStr(midX, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
			os.writeBytes(" m\n");
			os.writeBytes(PdfUtils.fltToFloatStr(midX+xc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(x2, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY-yc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(x2, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY, 4));
			os.writeBytes(" c\n");
			os.writeBytes(PdfUtils.fltToFloatStr(x2, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY+yc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midX+xc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y2, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midX, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y2, 4));
			os.writeBytes(" c\n");
			os.writeBytes(PdfUtils.fltToFloatStr(midX-xc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y2, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY+yc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY, 4));
			os.writeBytes(" c\n");
			os.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midY-yc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midX-xc, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(midX, 4));
			os.write(32);
			os.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
			os.writeBytes(" c\n");
			os.writeBytes("h\n");
		}
	}

	/**
	 * Writes the fill and stroke colors, the line width, the opacity state, and then the fill and
	 * stroke passes, in that order. The colors and width must precede the paths they apply to.
	 */
	@Override
	protected void renderAppearanceStream(final DataOutputStream os)
			throws Exception {
		final float bw = annot.getUserBorderWidth();
		final PdfColor fillColor = annot.getFillColor();
		if (fillColor.isValid()) {
			// non stroke color
			os.writeBytes(PdfUtils.renderColorOp(fillColor, false /* fill */));
			os.write(10);
		}
		final PdfColor strokeColor = annot.getForeColor();
		if (strokeColor.isValid()) {
			// stroke color
			os.writeBytes(PdfUtils.renderColorOp(strokeColor, true /* stroke */));
			os.write(10);
		}
		// set the line width
		if (bw != 1.0f) {
			// bw 'w'
			os.writeBytes(PdfUtils.fltToNumberStr(bw, 2));
			os.writeBytes(" w\n");
		}

		renderOpacity(os);

		// The border width is converted to hundredths to match the rect. For example, bw 1.5 gives
		// 150 and a half of 75, so the rect moves in 75 on each side and shrinks by 150 in width
		// and height.
		int userBW = (int)(bw * 100);
		final int bwHalf = userBW / 2;
		final XYRect rect = annot.getUserRect();
		rect.x = rect.x + bwHalf;
		rect.y = rect.y + bwHalf;
		rect.width = rect.width - userBW;
		rect.height = rect.height - userBW;

		if (fillColor.isValid()) {
			renderShape(os, rect);
			os.writeBytes("f\n"); // Fill the path
		}

		// A zero border width produces no stroke even when a stroke color is set.
		if (strokeColor.isValid() && userBW != 0.0f) {
			renderShape(os, rect);
			os.writeBytes("S\n"); // Stroke the path
		}
	}

	/**
	 * Opacity is a percentage; any value other than 100 sets the fill opacity, so 40 gives 0.4.
	 */
	protected final void renderOpacity(final RenderObj obj) {
		if (annot.getOpacity() != 100) {
			double opacity = annot.getOpacity() / 100.0;
			obj.setFillOpacity(opacity);
			obj.setBlendMode(0);
		}
	}

	/**
	 * Any opacity other than 100 selects a graphics state named R0 in the stream.
	 */
	protected void renderOpacity(final DataOutputStream os) throws Exception {
		if (annot.getOpacity() != 100)
			os.writeBytes("/R0 gs\n");
	}

	/**
	 * The given bounding box is used as the shape's bounds. The fill path is inset by a full
	 * border width on each side (bw*2, halved in renderPath) so it stays inside the stroke. The
	 * stroke path is inset by half a border width. The stroke is skipped for border style 5 or a
	 * zero width.
	 */
	@Override
	public Vector<RenderObj> renderToObjects(final XYRect intersectBBox,
			final int intersectFlag, final boolean stripTextRenderMode) {
		final Vector<RenderObj> renderObjs = new Vector<RenderObj>();

		final float bw = annot.getBorderWidth();
		final XYRect rect = intersectBBox;

		final PdfColor fillColor = annot.getFillColor();

		if (fillColor.isValid()) {
			final Path p = renderPath(rect,(bw*2));
			final PathObj pathObj = new PathObj(intersectBBox,
					annot.getFillColor().intValue(),
					0.0f, // lineWidth
					p, 1,
					getPathSegmentCount(), null, null, null);
			renderOpacity(pathObj);
			renderObjs.addElement(pathObj);
		}

		if (annot.getForeColor().isValid() &&
				annot.getBorderStyle() != 5 &&
				bw != 0) {
			final Path p = renderPath(rect,bw);
			final PathObj pathObj = new PathObj(intersectBBox,
					annot.getForeColor().intValue(),
					bw, p, 2,
					getPathSegmentCount(), null, null, null);
			renderOpacity(pathObj);
			renderObjs.addElement(pathObj);
		}

		return renderObjs;
	}
}
