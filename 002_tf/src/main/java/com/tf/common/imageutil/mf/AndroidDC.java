/*
 * Plays the drawing calls of a metafile onto an Android Canvas. The Canvas is set by
 * setOnScreenMode, or created over a new bitmap by setOffScreenMode; both reset the drawing state.
 * Every shape is mapped from logical to output coordinates through the shared GDI state and built
 * as a Path. Between beginPath and endPath the shape is only appended to the open path. Otherwise
 * it is painted at once inside a canvas save and restore, with the current clip region applied,
 * filled with the brush and stroked with the pen. Clip rectangles to exclude are collected in
 * pendingExclude until uniteExcludeClipRects subtracts them. After flush, nothing is drawn until a
 * mode is set again.
 */
package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.data.RgnData;
import com.tf.common.imageutil.mf.gdi.AndroidExtGDIPen;
import com.tf.common.imageutil.mf.gdi.AndroidGDIBrush;
import com.tf.common.imageutil.mf.gdi.AndroidGDIState;
import com.tf.common.imageutil.mf.gdi.DrawingCanvas;
import com.tf.common.imageutil.mf.gdi.GDIBrush;
import com.tf.common.imageutil.mf.gdi.GDIFont;
import com.tf.common.imageutil.mf.gdi.GDIObject;
import com.tf.common.imageutil.mf.gdi.GDIPen;
import com.tf.common.imageutil.mf.gdi.GDIState;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.UnsupportedEncodingException;

/**
 * Android device context: plays the metafile records on a Canvas with one Paint each for the
 * pen, the brush and the text.
 */
public final class AndroidDC extends JDC<Canvas, Paint, Drawable, Region> {

	/**
	 * When the raster mode equals this value, beginPaint refuses to draw, so shapes, bitmaps and
	 * text are all skipped.
	 */
	private static final int R2_NOP = 11;
	// the region that stands for "no clipping" when a clip operation needs a start
	private static final Rect EVERYWHERE = new Rect(-100000, -100000, 100000, 100000);

	/**
	 * Null before a mode is set and again after flush; beginPaint checks for this and returns
	 * false.
	 */
	private Canvas canvas;
	/**
	 * Set only in off-screen mode, so getImage returns null while drawing on screen.
	 */
	private Bitmap offscreen;

	/**
	 * Each Paint is reused across calls and reset before each use, so settings from one record
	 * never leak into the next.
	 */
	private final Paint penPaint = new Paint();
	private final Paint brushPaint = new Paint();
	private final Paint textPaint = new Paint();

	// the path of an open or ended path bracket, in output coordinates
	private Path path;
	/**
	 * True between beginPath and endPath. The path object outlives endPath until a fill, stroke or
	 * clip call takes it.
	 */
	private boolean pathOpen = false;
	/**
	 * The union of the rectangles excluded so far. The clip itself does not change until
	 * uniteExcludeClipRects.
	 */
	private Region pendingExclude;

	public AndroidDC(int mode, boolean isEMF) {
		super(mode, isEMF);
	}

	@Override
	protected final GDIState<Region> createState(int mapMode, boolean isEMF) {
		return new AndroidGDIState(mapMode, isEMF);
	}

	@Override
	public final void setOnScreenMode(Canvas canvas, int width, int height) {
		this.canvas = canvas;
		// A new canvas also resets the path bracket and pending exclusions.
		startDrawing();
	}

	@Override
	public final void setOffScreenMode(Dim size) {
		// Each side is at least 1 pixel, since Bitmap.createBitmap rejects a width or height of
		// zero.
		offscreen = Bitmap.createBitmap(Math.max(1, size.width), Math.max(1, size.height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(offscreen);
		startDrawing();
	}

	/**
	 * Besides resetState from the base class, this clears the path bracket and pending exclusions,
	 * so one drawing does not inherit them from a previous one.
	 */
	private void startDrawing() {
		resetState();
		path = null;
		pathOpen = false;
		pendingExclude = null;
	}

	@Override
	public final Drawable getImage() {
		// Each call wraps the same bitmap in a new drawable.
		return offscreen != null ? new BitmapDrawable(offscreen) : null;
	}

	@Override
	public final void flush() {
		offscreen = null;
		canvas = null;
		path = null;
	}

	@Override
	protected final GDIObject createExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float[] dash) {
		return new AndroidExtGDIPen(style, width, brushStyle, color, hatch, dash);
	}

	@Override
	protected final GDIBrush createHatchBrush(int hatch, MFColor color) {
		return new AndroidGDIBrush(hatch, color);
	}

	@Override
	protected final GDIBrush createPatternBrush(Object image) {
		return new AndroidGDIBrush((Bitmap) image);
	}

	// ---------------------------------------------------------------- mapping helpers

	private float x(double lx, double ly) {
		// The output x is computed from both logical coordinates, because the state's mapping may
		// mix the two axes.
		return (float) state.toX(lx, ly);
	}

	private float y(double lx, double ly) {
		return (float) state.toY(lx, ly);
	}

	private RectF map(MFRectF r) {
		RectF out = new RectF(x(r.left, r.top), y(r.left, r.top), x(r.right, r.bottom), y(r.right, r.bottom));
		// Sorting keeps left at or below right and top at or below bottom when the mapping flips
		// an axis, for example a y-up mapping whose mapped top lies below its mapped bottom.
		out.sort();
		return out;
	}

	private RectF mapDevice(MFRect r) {
		// Used for rectangles that a record gives in device units, such as region rectangles.
		RectF out = new RectF((float) state.deviceToX(r.left), (float) state.deviceToY(r.top),
				(float) state.deviceToX(r.right), (float) state.deviceToY(r.bottom));
		out.sort();
		return out;
	}

	private Path polyPath(MFPointF[] points, int from, int count, boolean close) {
		Path p = new Path();
		// The loop stops at the end of the array even when count asks for more. Example: from 3,
		// count 5 and 6 points use only points 3 to 5.
		for (int i = 0; i < count && from + i < points.length; i++) {
			MFPointF pt = points[from + i];
			if (i == 0) {
				p.moveTo(x(pt.x, pt.y), y(pt.x, pt.y));
			} else {
				p.lineTo(x(pt.x, pt.y), y(pt.x, pt.y));
			}
		}
		if (close) {
			p.close();
		}
		return p;
	}

	// ---------------------------------------------------------------- painting

	private boolean isNullPen() {
		GDIObject pen = state.getPen();
		// No pen, or a pen that reports itself as a null pen, means no outline is drawn.
		return pen == null || pen instanceof GDIPen && ((GDIPen) pen).isNullPen();
	}

	private boolean hasBrush() {
		return state.getBrush() != null;
	}

	private void applyPen() {
		penPaint.reset();
		penPaint.setAntiAlias(true);
		// The pen configures the paint first; the stroke style is set afterwards so it holds
		// whatever the pen set.
		state.getPen().setSelectedBy(new DrawingCanvas<Canvas, Paint>(canvas, penPaint), state);
		penPaint.setStyle(Paint.Style.STROKE);
	}

	private void applyBrush() {
		brushPaint.reset();
		brushPaint.setAntiAlias(true);
		// Unlike applyPen, the fill style is set before the brush configures the paint, so the
		// brush's own settings come last.
		brushPaint.setStyle(Paint.Style.FILL);
		state.getBrush().setSelectedBy(new DrawingCanvas<Canvas, Paint>(canvas, brushPaint), state);
	}

	private boolean beginPaint() {
		// This returns before save(), so callers call restore() only when it returns true; that
		// keeps saves and restores balanced.
		if (canvas == null || state.getROP2() == R2_NOP) {
			return false;
		}
		canvas.save();
		Region clip = state.getClip();
		if (clip != null) {
			// The clip is applied inside the save, so the restore at the end of the paint removes
			// it again.
			canvas.clipPath(clip.getBoundaryPath());
		}
		return true;
	}

	/**
	 * Draws a shape in output coordinates, or adds it to the open path.
	 */
	private void draw(Path shape, boolean fill, boolean stroke) {
		// Inside a path bracket the fill and stroke flags are ignored; they apply later, when the
		// path is filled or stroked.
		if (pathOpen) {
			path.addPath(shape);
			return;
		}
		paint(shape, fill, stroke);
	}

	private void paint(Path shape, boolean fill, boolean stroke) {
		if (!beginPaint()) {
			return;
		}
		if (fill && hasBrush()) {
			// Poly fill mode 2 gives winding fill and any other mode gives even-odd. The fill is
			// drawn before the stroke so the outline lies on top.
			shape.setFillType(state.getPolyFillMode() == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
			applyBrush();
			canvas.drawPath(shape, brushPaint);
		}
		if (stroke && !isNullPen()) {
			applyPen();
			canvas.drawPath(shape, penPaint);
		}
		canvas.restore();
	}

	private void fillRect(RectF r, int argb) {
		if (!beginPaint()) {
			return;
		}
		// A fresh Paint without anti-aliasing gives a solid rectangle of exactly the given colour,
		// independent of the brush.
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(argb);
		canvas.drawRect(r, p);
		canvas.restore();
	}

	// ---------------------------------------------------------------- lines

	@Override
	protected final void pathMoveTo(MFPointF p) {
		// Outside a path bracket this method draws nothing.
		if (pathOpen) {
			path.moveTo(x(p.x, p.y), y(p.x, p.y));
		}
	}

	/**
	 * A new path that starts at the current position, mapped to output coordinates.
	 */
	private Path fromCurrent() {
		Path p = new Path();
		double cx = state.getCurrentX();
		double cy = state.getCurrentY();
		p.moveTo(x(cx, cy), y(cx, cy));
		return p;
	}

	@Override
	public final void lineTo(MFPointF pt) {
		if (pathOpen) {
			path.lineTo(x(pt.x, pt.y), y(pt.x, pt.y));
		} else {
			Path p = fromCurrent();
			p.lineTo(x(pt.x, pt.y), y(pt.x, pt.y));
			paint(p, false, true);
		}
		// The current position is updated in logical units, both inside and outside a bracket.
		state.setCurrentPosition(pt.x, pt.y);
	}

	@Override
	public final void polyLine(MFPointF[] points, int count) {
		if (count > 0) {
			draw(polyPath(points, 0, count, false), false, true);
		}
	}

	@Override
	public final void polyLineTo(MFPointF[] points, int count) {
		// Inside a bracket the points extend the open path. Otherwise the block below builds a
		// separate path from the current position and strokes it.
		for (int i = 0; i < count && i < points.length; i++) {
			if (pathOpen) {
				path.lineTo(x(points[i].x, points[i].y), y(points[i].x, points[i].y));
			}
		}
		if (!pathOpen && count > 0) {
			Path p = fromCurrent();
			for (int i = 0; i < count && i < points.length; i++) {
				p.lineTo(x(points[i].x, points[i].y), y(points[i].x, points[i].y));
			}
			paint(p, false, true);
		}
		// The current position moves to the last point only when count fits within the array.
		if (count > 0 && count <= points.length) {
			state.setCurrentPosition(points[count - 1].x, points[count - 1].y);
		}
	}

	@Override
	public final void polyGon(MFPointF[] points, int count) {
		if (count > 0) {
			draw(polyPath(points, 0, count, true), true, true);
		}
	}

	@Override
	public final void polyPolyLine(MFPointF[] points, int[] counts, int polyCount) {
		int from = 0;
		// from advances by each count. Example: counts {3, 2} draw points 0 to 2, then points 3
		// and 4, as two separate polylines.
		for (int i = 0; i < polyCount && i < counts.length; i++) {
			draw(polyPath(points, from, counts[i], false), false, true);
			from += counts[i];
		}
	}

	@Override
	public final void polyPolyGon(MFPointF[] points, int[] counts, int polyCount) {
		// All polygons go into one path and one paint call, so with even-odd fill an overlap
		// between them comes out as a hole.
		Path all = new Path();
		int from = 0;
		for (int i = 0; i < polyCount && i < counts.length; i++) {
			all.addPath(polyPath(points, from, counts[i], true));
			from += counts[i];
		}
		draw(all, true, true);
	}

	private void addBeziers(Path p, MFPointF[] points, int from, int count) {
		// Each curve takes three points: two control points and an end point. A trailing group of
		// fewer than three points is ignored. In polyBezier, with from 1 and count 7, the curves
		// use points 1 to 3 and 4 to 6.
		for (int i = from; i + 2 < count && i + 2 < points.length; i += 3) {
			MFPointF a = points[i], b = points[i + 1], c = points[i + 2];
			p.cubicTo(x(a.x, a.y), y(a.x, a.y), x(b.x, b.y), y(b.x, b.y), x(c.x, c.y), y(c.x, c.y));
		}
	}

	@Override
	public final void polyBezier(MFPointF[] points, int count) {
		// The first point is only the start of the first curve.
		if (count < 1) {
			return;
		}
		Path p = new Path();
		p.moveTo(x(points[0].x, points[0].y), y(points[0].x, points[0].y));
		addBeziers(p, points, 1, count);
		draw(p, false, true);
	}

	@Override
	public final void polyBezierTo(MFPointF[] points, int count) {
		// Curves start from the current position, so fewer than three points make no curve.
		if (count < 3) {
			return;
		}
		if (pathOpen) {
			addBeziers(path, points, 0, count);
		} else {
			Path p = fromCurrent();
			addBeziers(p, points, 0, count);
			paint(p, false, true);
		}
		// Index of the end point of the last complete curve. Example: count 7 gives (7 / 3) * 3 -
		// 1 = 5, so point 6 does not move the current position.
		int last = (count / 3) * 3 - 1;
		state.setCurrentPosition(points[last].x, points[last].y);
	}

	// ---------------------------------------------------------------- shapes

	@Override
	public final void rectangle(MFRectF rect) {
		Path p = new Path();
		p.addRect(map(rect), Path.Direction.CW);
		draw(p, true, true);
	}

	@Override
	public final void roundRect(MFRectF rect, int cornerWidth, int cornerHeight) {
		Path p = new Path();
		// The record gives the corner ellipse's full width and height, while addRoundRect takes
		// radii, hence the halving.
		float rx = (float) state.mapWidth(cornerWidth) / 2;
		float ry = (float) state.mapHeight(cornerHeight) / 2;
		p.addRoundRect(map(rect), rx, ry, Path.Direction.CW);
		draw(p, true, true);
	}

	@Override
	public final void ellipse(MFRectF rect) {
		Path p = new Path();
		p.addOval(map(rect), Path.Direction.CW);
		draw(p, true, true);
	}

	// the angle on the oval, in degrees, of the radial line through the output point
	private static float ovalAngle(RectF oval, float px, float py) {
		// Offsets are divided by the radii, so the result is the ellipse's parameter angle, which
		// pointAt turns back into a point. Example: for a circle of radius 10, the point 10 below
		// the centre gives 90 degrees, which is downward on the y-down canvas.
		float rx = oval.width() / 2;
		float ry = oval.height() / 2;
		if (rx == 0 || ry == 0) {
			return 0;
		}
		double a = Math.toDegrees(Math.atan2((py - oval.centerY()) / ry, (px - oval.centerX()) / rx));
		return (float) a;
	}

	/**
	 * Returns the start angle and sweep of an arc from the start to the end radial.
	 */
	private float[] arcAngles(RectF oval, MFPointF start, MFPointF end) {
		float a0 = ovalAngle(oval, x(start.x, start.y), y(start.x, start.y));
		float a1 = ovalAngle(oval, x(end.x, end.y), y(end.x, end.y));
		// counterclockwise by default; a mirrored mapping turns it around on the output
		boolean clockwise = (state.getArcDirection() == 2) != state.isFlipped();
		float sweep = a1 - a0;
		// The sweep is forced into the range (0, 360] for clockwise arcs and [-360, 0) otherwise.
		// Example: from 0 to 90 degrees gives +90 clockwise and -270 counterclockwise. Equal start
		// and end angles give a full turn.
		if (clockwise) {
			while (sweep <= 0) {
				sweep += 360;
			}
		} else {
			while (sweep >= 0) {
				sweep -= 360;
			}
		}
		return new float[] { a0, sweep };
	}

	private static float[] pointAt(RectF oval, float angle) {
		double r = Math.toRadians(angle);
		return new float[] { (float) (oval.centerX() + Math.cos(r) * oval.width() / 2),
				(float) (oval.centerY() + Math.sin(r) * oval.height() / 2) };
	}

	@Override
	public final void arc(MFRectF rect, MFPointF start, MFPointF end) {
		RectF oval = map(rect);
		float[] a = arcAngles(oval, start, end);
		Path p = new Path();
		// Passing true starts a new contour at the arc's start, so no line joins it to an earlier
		// point.
		p.arcTo(oval, a[0], a[1], true);
		draw(p, false, true);
	}

	@Override
	public final void arcTo(MFRectF rect, MFPointF start, MFPointF end) {
		RectF oval = map(rect);
		float[] a = arcAngles(oval, start, end);
		if (pathOpen) {
			// Passing false joins the current point to the arc's start with a line.
			path.arcTo(oval, a[0], a[1], false);
		} else {
			Path p = fromCurrent();
			p.arcTo(oval, a[0], a[1], false);
			paint(p, false, true);
		}
		// The arc's end point, found from the final angle, becomes the current position.
		float[] last = pointAt(oval, a[0] + a[1]);
		setCurrentFromOutput(last[0], last[1]);
	}

	// the current position is kept in logical units; this inverts the mapping for a point
	private void setCurrentFromOutput(float ox, float oy) {
		// The affine mapping is inverted by taking the images of the origin and the two unit
		// vectors and solving the 2 by 2 system by Cramer's rule. Example: with x to 2x and y to
		// 100 - 2y, the output point (10, 80) gives det -4 and logical (5, 10). When det is 0, the
		// position stays as it was.
		double x0 = state.toX(0, 0), y0 = state.toY(0, 0);
		double ax = state.toX(1, 0) - x0, ay = state.toY(1, 0) - y0;
		double bx = state.toX(0, 1) - x0, by = state.toY(0, 1) - y0;
		double det = ax * by - ay * bx;
		if (det == 0) {
			return;
		}
		double dx = ox - x0, dy = oy - y0;
		state.setCurrentPosition((dx * by - dy * bx) / det, (ax * dy - ay * dx) / det);
	}

	@Override
	public final void pie(MFRectF rect, MFPointF start, MFPointF end) {
		RectF oval = map(rect);
		float[] a = arcAngles(oval, start, end);
		Path p = new Path();
		// The pie goes from the centre, through a line to the arc's start, along the arc, and is
		// closed back to the centre.
		p.moveTo(oval.centerX(), oval.centerY());
		p.arcTo(oval, a[0], a[1], false);
		p.close();
		draw(p, true, true);
	}

	@Override
	public final void chord(MFRectF rect, MFPointF start, MFPointF end) {
		RectF oval = map(rect);
		float[] a = arcAngles(oval, start, end);
		Path p = new Path();
		// Closing joins the two arc ends with a straight chord.
		p.arcTo(oval, a[0], a[1], true);
		p.close();
		draw(p, true, true);
	}

	@Override
	public final void angleArc(int cx, int cy, int radius, float startAngle, float sweepAngle) {
		RectF oval = map(new MFRectF(cx - radius, cy - radius, cx + radius, cy + radius));
		// angles count counterclockwise in logical units
		double s = Math.toRadians(startAngle);
		float sx = (float) (cx + radius * Math.cos(s));
		// The y term is subtracted because the logical angles run counterclockwise.
		float sy = (float) (cy - radius * Math.sin(s));
		float a0 = ovalAngle(oval, x(sx, sy), y(sx, sy));
		// Android's positive sweep runs clockwise on screen, so the sweep is negated unless the
		// mapping is flipped, then clamped to ±360. Example: a sweep of 90 with no flip becomes
		// -90.
		float sweep = Math.max(-360, Math.min(360, state.isFlipped() ? sweepAngle : -sweepAngle));
		if (pathOpen) {
			path.arcTo(oval, a0, sweep, false);
		} else {
			Path p = fromCurrent();
			p.arcTo(oval, a0, sweep, false);
			paint(p, false, true);
		}
		float[] last = pointAt(oval, a0 + sweep);
		setCurrentFromOutput(last[0], last[1]);
	}

	@Override
	public final void setPixelV(MFPointF pt, MFColor color) {
		float px = x(pt.x, pt.y);
		float py = y(pt.x, pt.y);
		// The pixel covers at least one output unit even when the mapping shrinks it.
		float w = Math.max(1, (float) state.mapWidth(1));
		float h = Math.max(1, (float) state.mapHeight(1));
		fillRect(new RectF(px, py, px + w, py + h), color.argb());
	}

	// ---------------------------------------------------------------- paths

	@Override
	public final void beginPath() {
		// As in GDI, a new path starts at the current position.
		path = fromCurrent();
		pathOpen = true;
	}

	@Override
	public final void endPath() {
		// Only the bracket closes here; the path is kept for a later fill, stroke or clip call.
		pathOpen = false;
	}

	@Override
	public final void closeFigure() {
		if (pathOpen) {
			path.close();
		}
	}

	/**
	 * Taking the path clears it, so a second fill or stroke without a new bracket does nothing.
	 */
	private Path takePath() {
		Path p = path;
		path = null;
		pathOpen = false;
		return p;
	}

	@Override
	public final void fillPath() {
		Path p = takePath();
		if (p != null) {
			paint(p, true, false);
		}
	}

	@Override
	public final void strokePath() {
		Path p = takePath();
		if (p != null) {
			paint(p, false, true);
		}
	}

	@Override
	public final void strokeAndFillPath() {
		Path p = takePath();
		if (p != null) {
			paint(p, true, true);
		}
	}

	@Override
	public final void fillRgn(RgnData rgn) {
		if (rgn == null || rgn.region == null) {
			return;
		}
		Path p = new Path();
		for (MFRect r : rgn.region) {
			// All the region's rectangles, in device units, go into one path filled in a single
			// call.
			p.addRect(mapDevice(r), Path.Direction.CW);
		}
		paint(p, true, false);
	}

	// ---------------------------------------------------------------- clipping

	private static Rect round(RectF r) {
		Rect out = new Rect();
		r.round(out);
		return out;
	}

	/**
	 * When a clip exists, the state's own Region is returned and changed in place by the callers
	 * before setClip. Without one, the large EVERYWHERE rectangle gives intersection and
	 * difference something to cut.
	 */
	private Region clipOrEverywhere() {
		Region clip = state.getClip();
		return clip != null ? clip : new Region(EVERYWHERE);
	}

	@Override
	public final void intersectClipRect(MFRectF rect) {
		Region clip = clipOrEverywhere();
		// The mapped rectangle is rounded because Region works in whole pixels.
		clip.op(round(map(rect)), Region.Op.INTERSECT);
		state.setClip(clip);
	}

	@Override
	public final void excludeClipRect(MFRectF rect) {
		if (pendingExclude == null) {
			pendingExclude = new Region();
		}
		pendingExclude.op(round(map(rect)), Region.Op.UNION);
	}

	@Override
	public final void uniteExcludeClipRects() {
		if (pendingExclude != null) {
			Region clip = clipOrEverywhere();
			clip.op(pendingExclude, Region.Op.DIFFERENCE);
			state.setClip(clip);
			pendingExclude = null;
		}
	}

	@Override
	public final void extSelectClipRegion(RgnData rgn) {
		// An empty or missing region removes the clip altogether.
		if (rgn == null || rgn.region == null || rgn.region.length == 0) {
			state.setClip(null);
			return;
		}
		Region clip = new Region();
		for (MFRect r : rgn.region) {
			clip.op(round(mapDevice(r)), Region.Op.UNION);
		}
		state.setClip(clip);
	}

	@Override
	public final void selectClipPath(int mode) {
		Path p = takePath();
		if (p == null) {
			return;
		}
		Region pathRegion = new Region();
		// setPath needs a bounding region; with EVERYWHERE, any part of the path beyond ±100000 is
		// left out.
		pathRegion.setPath(p, new Region(EVERYWHERE));
		Region.Op op;
		// Modes 1 to 4 intersect with, add to, XOR with or subtract from the current clip. Any
		// other mode makes the path the whole clip.
		switch (mode) {
		case 1:
			op = Region.Op.INTERSECT;
			break;
		case 2:
			op = Region.Op.UNION;
			break;
		case 3:
			op = Region.Op.XOR;
			break;
		case 4:
			op = Region.Op.DIFFERENCE;
			break;
		default:
			state.setClip(pathRegion);
			return;
		}
		Region clip = clipOrEverywhere();
		clip.op(pathRegion, op);
		state.setClip(clip);
	}

	@Override
	public final void offsetClipRgn(int dx, int dy) {
		Region clip = state.getClip();
		if (clip != null) {
			// The logical offset becomes an output distance by mapping it and subtracting the
			// mapped origin. Example: at scale 2, an offset of 5 moves the clip 10 pixels.
			clip.translate(Math.round(x(dx, dy) - x(0, 0)), Math.round(y(dx, dy) - y(0, 0)));
		}
	}

	// ---------------------------------------------------------------- bitmaps

	private RectF mapBox(int x, int y, int w, int h) {
		return map(new MFRectF(x, y, x + w, y + h));
	}

	private void blit(RectF r, int rop) {
		switch (rop) {
		case BLACKNESS:
			fillRect(r, Color.BLACK);
			break;
		case WHITENESS:
			fillRect(r, Color.WHITE);
			break;
		case PATCOPY:
			// PATCOPY paints the rectangle with the current brush, and only when a brush is
			// selected.
			if (hasBrush()) {
				Path p = new Path();
				p.addRect(r, Path.Direction.CW);
				paint(p, true, false);
			}
			break;
		default:
			// operations that combine with the destination are not played
			break;
		}
	}

	@Override
	public final void patBlt(int x, int y, int width, int height, int rop) {
		blit(mapBox(x, y, width, height), rop);
	}

	@Override
	public final void bitBlt(int x, int y, int width, int height, int rop, MFColor bkColor) {
		blit(mapBox(x, y, width, height), rop);
	}

	@Override
	public final void stretchBlt(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, MetaBMP bmp, int rop) {
		stretchImage(dx, dy, dw, dh, sx, sy, sw, sh, bmp, rop, null);
	}

	@Override
	public final void stretchDIBBits(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, MetaBMP bmp, int rop) {
		stretchImage(dx, dy, dw, dh, sx, sy, sw, sh, bmp, rop, null);
	}

	@Override
	public final void stretchImage(int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, MetaBMP bmp, int rop,
			MFColor bkColor) {
		Object image = bmp != null ? bmp.getBufferedImage(bkColor) : null;
		if (!(image instanceof Bitmap)) {
			// Without a Bitmap to draw, the raster operation alone is played, so BLACKNESS or
			// WHITENESS still fill the destination.
			bitBlt(dx, dy, dw, dh, rop, bkColor);
			return;
		}
		Bitmap bitmap = (Bitmap) image;
		// A source width or height of zero or less selects the whole bitmap.
		Rect src = sw > 0 && sh > 0 ? new Rect(sx, sy, sx + sw, sy + sh) : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (!beginPaint()) {
			return;
		}
		// Filtering smooths the bitmap when it is scaled.
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, src, mapBox(dx, dy, dw, dh), p);
		canvas.restore();
	}

	// ---------------------------------------------------------------- text

	private String decode(byte[] text) {
		GDIFont font = state.getFont();
		String charsetName;
		// Windows font charset codes are matched to Java charset names. With no font, or any other
		// code, windows-1252 is used, and the platform default is used if that name is not
		// supported.
		switch (font != null ? font.getCharset() : 0) {
		case 128:
			charsetName = "Shift_JIS";
			break;
		case 129:
			charsetName = "EUC-KR";
			break;
		case 134:
			charsetName = "GBK";
			break;
		case 136:
			charsetName = "Big5";
			break;
		default:
			charsetName = "windows-1252";
			break;
		}
		try {
			return new String(text, charsetName);
		} catch (UnsupportedEncodingException e) {
			return new String(text);
		}
	}

	@Override
	public final void textOut(int x, int y, byte[] text) {
		drawText(x, y, decode(text), 0, null);
	}

	@Override
	public final void extTextOut(int x, int y, byte[] text, int options, MFRectF bound) {
		drawText(x, y, decode(text), options, bound);
	}

	@Override
	public final void extTextOut(int x, int y, String text, int options, MFRectF bound) {
		drawText(x, y, text, options, bound);
	}

	private RectF mapBound(MFRectF bound) {
		// The bounds of a non-enhanced metafile record are in logical units and use the normal
		// mapping.
		if (!isEMF) {
			return map(bound);
		}
		// the bounds of an enhanced metafile text record are in device units
		RectF r = new RectF((float) state.deviceToX(bound.left), (float) state.deviceToY(bound.top),
				(float) state.deviceToX(bound.right), (float) state.deviceToY(bound.bottom));
		r.sort();
		return r;
	}

	private void drawText(int lx, int ly, String text, int options, MFRectF bound) {
		if (text == null || !beginPaint()) {
			return;
		}
		int align = state.getTextAlign();
		double tx = lx, ty = ly;
		// With the update flag set, text starts at the current position and the x and y of the
		// record are ignored.
		if ((align & TA_UPDATECP) != 0) {
			tx = state.getCurrentX();
			ty = state.getCurrentY();
		}
		float ox = x(tx, ty);
		float oy = y(tx, ty);

		// An empty bound rectangle means no background box and no clipping.
		RectF box = bound != null && bound.width() > 0 && bound.height() > 0 ? mapBound(bound) : null;
		if (box != null && (options & ETO_OPAQUE) != 0) {
			Paint bg = new Paint();
			bg.setColor(state.getBKColor().argb());
			canvas.drawRect(box, bg);
		}
		if (box != null && (options & ETO_CLIPPED) != 0) {
			// This clip, like the rotation below, lasts until the restore at the end of the
			// method.
			canvas.clipRect(box);
		}

		textPaint.reset();
		textPaint.setAntiAlias(true);
		GDIFont font = state.getFont();
		double angle = 0;
		if (font != null) {
			font.setSelectedBy(new DrawingCanvas<Canvas, Paint>(canvas, textPaint), state);
			// The font height is mapped to output units, with a text size of at least 1.
			textPaint.setTextSize(Math.max(1f, (float) state.mapHeight(font.getSize())));
			textPaint.setUnderlineText(font.isUseUnderline());
			textPaint.setStrikeThruText(font.isUseStrikeout());
			angle = font.getAngle();
		}
		if (state.getTextCharacterExtra() != 0) {
			// Android measures letter spacing in ems, so the extra spacing is divided by the text
			// size. Example: 2 output units at size 20 gives 0.1.
			textPaint.setLetterSpacing((float) state.mapWidth(state.getTextCharacterExtra()) / textPaint.getTextSize());
		}
		if (state.getBreakExtra() != 0) {
			textPaint.setWordSpacing((float) state.mapWidth(state.getBreakExtra()));
		}
		// Masking with TA_CENTER keeps only the horizontal alignment bits: both bits set mean
		// centre, the TA_RIGHT bit alone means right, and neither means left.
		switch (align & TA_CENTER) {
		case TA_CENTER:
			textPaint.setTextAlign(Paint.Align.CENTER);
			break;
		case TA_RIGHT:
			textPaint.setTextAlign(Paint.Align.RIGHT);
			break;
		default:
			textPaint.setTextAlign(Paint.Align.LEFT);
			break;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline;
		// The baseline value includes the bottom bit, so it must be tested first. Top alignment
		// moves the text down by the ascent, which Android gives as a negative number; bottom
		// alignment moves it up by the descent.
		if ((align & TA_BASELINE) == TA_BASELINE) {
			baseline = 0;
		} else if ((align & TA_BOTTOM) != 0) {
			baseline = -fm.descent;
		} else {
			baseline = -fm.ascent;
		}
		// The rotation turns around the reference point, so the alignment above still holds along
		// the rotated line.
		canvas.rotate((float) angle, ox, oy);
		float width = textPaint.measureText(text);
		// The opaque background covers the measured text width and runs from the ascent to the
		// descent around the baseline.
		if (state.getBKMode() == GDIState.OPAQUE) {
			float left = textPaint.getTextAlign() == Paint.Align.LEFT ? ox
					: textPaint.getTextAlign() == Paint.Align.CENTER ? ox - width / 2 : ox - width;
			Paint bg = new Paint();
			bg.setColor(state.getBKColor().argb());
			canvas.drawRect(left, oy + baseline + fm.ascent, left + width, oy + baseline + fm.descent, bg);
		}
		// The shadow is drawn first, one unit down and to the right, so the text lies over it.
		if (shadowMode && shadowColor != null) {
			textPaint.setColor(shadowColor.argb());
			canvas.drawText(text, ox + 1, oy + baseline + 1, textPaint);
		}
		textPaint.setColor(state.getTextColor().argb());
		canvas.drawText(text, ox, oy + baseline, textPaint);
		// This restore matches the save in beginPaint and undoes the rotation and the text clip.
		canvas.restore();

		if ((align & TA_UPDATECP) != 0) {
			// The current position advances by the text width along the font angle and is
			// converted back to logical units.
			setCurrentFromOutput(ox + (float) (width * Math.cos(Math.toRadians(angle))),
					oy + (float) (width * Math.sin(Math.toRadians(angle))));
		}
	}
}
