/*
 * Accumulates a drawing path in user space on an Android Path, tracking the current point, the
 * segment count and whether the lines so far form an axis-aligned rectangle. moveTo only records
 * the start point; the native moveTo is issued by the next lineTo, curveTo or close. finalize
 * applies the six-element transform once and caches the bounds, and getBBox and getNativePath call
 * it first, so the matrix from the first of those calls is the one applied. clear resets
 * everything for reuse.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.render.XYRect;

/** This class is used to represent paths. */
class GfxPath implements Cloneable {

	/**
	 * Flags set through setType; bits 1 and 4 decide the fill rule.
	 */
	private int type = 0;

	/**
	 * True after moveTo until the next drawing call, meaning the start point has not yet been
	 * written to path.
	 */
	private boolean justMoved;
	public Path path;
	private RectF rectF;
	private float lastY;
	private float firstY;
	private float lastX;
	private float firstX;
	/**
	 * Set false after a line that changes only x and true after one that keeps x, so lineTo can
	 * require alternating directions.
	 */
	private boolean bLastLineHor;
	private boolean bFinalized;
	/**
	 * Lines count one each and curves three, so isPath and the rectangle test see a curve as
	 * several segments.
	 */
	private int numSegments;
	private boolean bIsRect;

	private boolean bClosed;

	GfxPath() {
		this.justMoved = false;
		this.path = new Path();
		this.rectF = new RectF();
		this.firstX = this.firstY = this.lastX = this.lastY = 0;
		this.bFinalized = false;
		this.numSegments = 0;
		this.bIsRect = true;
		this.bClosed = true;
		this.type = 0;
	}


	final void clear()
	{
		this.justMoved = false;
		this.firstX = this.firstY = this.lastX = this.lastY = 0;
		this.path.rewind();
		this.firstX = this.firstY = this.lastX = this.lastY = 0;
		this.bLastLineHor = false;
		this.bFinalized = false;
		this.numSegments = 0;
		this.bIsRect = true;
		this.bClosed = true;
		this.type = 0;
	}

	@Override
	public Object clone() {
		GfxPath src = new GfxPath();
		src.justMoved = this.justMoved;
		src.path.set(this.path);
		src.rectF.set(this.rectF);
		src.firstX = this.firstX;
		src.firstY = this.firstY;
		src.lastX = this.lastX;
		src.lastY = this.lastY;
		src.bLastLineHor = this.bLastLineHor;
		src.bFinalized = this.bFinalized;
		src.numSegments = this.numSegments;
		src.bIsRect = this.bIsRect;
		src.bClosed = this.bClosed;
		src.type = this.type;
		return src;
	}

	final void close() {
		// A close right after moveTo with no segments still writes the start point, so the close
		// has a subpath to act on.
		if (this.justMoved && 0==this.numSegments) {
			this.path.moveTo(this.firstX, this.firstY);
		}
		this.path.close();
		// A rectangle needs at least three segments before closing; fewer turns bIsRect off.
		if (this.numSegments < 3) {
			this.bIsRect = false;
		}
		this.justMoved = false;
		// The current point returns to the subpath start.
		this.lastX = this.firstX;
		this.lastY = this.firstY;
	}

	final void curveTo(float x1, float y1, 
									float x2, float y2, 
									float x3, float y3) {

		if (this.justMoved) {
			this.path.moveTo(this.firstX, this.firstY);
		}
	    this.path.cubicTo(x1, y1, x2, y2, x3, y3);
		this.bIsRect = false;
		this.numSegments += 3;
		this.justMoved = false;
		this.lastX = x3;
		this.lastY = y3;
	}

	/**
	 * @param m - 6 elements
	 */
	public final void finalize(float[] m) {
		if (!this.bFinalized) {

			float[] nativeMtx = new float[9];
			Matrix nativeMatrix = new Matrix();
			// A PDF matrix [a b c d e f] maps to x' = a x + c y + e and y' = b x + d y + f, hence
			// this placement in Android's row-major 3x3 layout.
			nativeMtx[Matrix.MSCALE_X] =  m[0];
			nativeMtx[Matrix.MSKEW_Y] =  m[1];

			nativeMtx[Matrix.MSKEW_X] =  m[2];
			nativeMtx[Matrix.MSCALE_Y] =  m[3];

			nativeMtx[Matrix.MTRANS_X] =  m[4];
			nativeMtx[Matrix.MTRANS_Y] =  m[5];

			nativeMtx[Matrix.MPERSP_2] =  1;
			nativeMatrix.setValues(nativeMtx);
			
			this.path.transform(nativeMatrix);
			this.path.computeBounds(this.rectF, false);
			// Ensures top <= bottom and left <= right before getBBox uses the bounds.
			if (this.rectF.bottom < this.rectF.top) {
				float tmp = this.rectF.bottom;
				this.rectF.bottom = this.rectF.top;
				this.rectF.top  = tmp;
			}
			if (this.rectF.right < this.rectF.left) {
				float tmp = this.rectF.right;
				this.rectF.right = this.rectF.left;
				this.rectF.left = tmp;
			}
			// Later calls skip the transform, even when given a different matrix.
			this.bFinalized = true;
		}
	}

	/** Gets the bounding rectangle for the path. */
	final XYRect getBBox(float[] m, float lineWidth) {
		this.finalize(m);

		final XYRect bbox = new XYRect();
		// Line widths up to 2 are used whole as padding; wider ones add only half.
		if (lineWidth > 2) {
			lineWidth /= 2;
		}
		// Worked case: left 10.2, right 20.5 and width 4 give padding 2, x = 8 and width
		// (int)(20.5 + 2 + 0.9999 - 8) = 15, so the box covers 8..23.
		bbox.x = (int)(this.rectF.left - lineWidth);
		bbox.y = (int)(this.rectF.top - lineWidth);
		bbox.width = (int)(this.rectF.right + lineWidth + 0.9999F - bbox.x);
		// Degenerate bounds still yield a box at least 1 wide and 1 high.
		if (bbox.width <= 0) {
			bbox.width = 1;
		}
		bbox.height = (int)(this.rectF.bottom + lineWidth + 0.9999F - bbox.y);
		if (bbox.height <= 0) {
			bbox.height = 1;
		}

		return bbox;
	}

	/** Get the last point on the last subpath. */
	final float getLastX() {
		return this.lastX;
	}

	final float getLastY() {
		return this.lastY;
	}

	/** Gets the path. */
	final Path getNativePath(float[] m) {
		this.finalize(m);
		// Returns a copy, so callers can modify it without affecting this path.
		return new Path(this.path);
	}

	public final int getNumSegments() {
		return this.numSegments;
	}

	public final boolean isClosed() {
		return this.bClosed;
	}

	final boolean isCurPt() {
		// A bare moveTo counts as a current point even though nothing has been drawn yet.
		return this.numSegments > 0 || this.justMoved;
	}

	final boolean isPath() {
		return this.numSegments > 0;
	}
	
	public final boolean isRect() {
		return this.bIsRect;
	}

	final void lineTo(float x, float y) {

		if (this.justMoved) {
			this.path.moveTo(this.firstX, this.firstY);
		}
	    this.path.lineTo(x, y);

		// The test accepts up to four lines that alternate between changing only x and keeping x,
		// and requires the fourth to end at the start point; e.g. (0,0) to (10,0), (10,5), (0,5),
		// (0,0) stays a rectangle, while a fifth line or any diagonal clears it.
		if (this.bIsRect) {
			if (this.numSegments >= 4) {
				this.bIsRect = false;
			} else if (x != this.lastX) {
				if (y != this.lastY) {
					this.bIsRect = false;
				} else {
					if (this.numSegments > 0 &&
						(!this.bLastLineHor ||
						 (this.numSegments == 3 &&
							(x != this.firstX ||
							 y != this.firstY)))) {
						this.bIsRect = false;
					}
					this.bLastLineHor = false;
				}
			} else {
				if (this.numSegments > 0 &&
					(this.bLastLineHor ||
					 (this.numSegments == 3 &&
						(x != this.firstX ||
						 y != this.firstY)))) {
					this.bIsRect = false;
				}
				this.bLastLineHor = true;
			}
		}
		++this.numSegments;
		this.justMoved = false;
		this.lastX = x;
		this.lastY = y;
	}

	final void moveTo(float x, float y) {
		this.justMoved = true;
		this.firstX = this.lastX = x;
		this.firstY = this.lastY = y;
	}
		
	public final void setType(int type) {
		this.type = type;
		// bit 1 marks a clip path, bit 4 selects the even-odd rule
		if ((this.type & 1) != 0) {
			 // Type 5 selects even-odd and type 1 winding; without bit 1 the fill type is left
			 // unchanged.
			 if ((this.type & 4) != 0) {
				 this.path.setFillType(Path.FillType.EVEN_ODD);
			 } else {
				this.path.setFillType(Path.FillType.WINDING); 
			 }
		}
	}

}
