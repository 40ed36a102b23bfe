/*
 * Draws a selection box with four corner handles and an optional rotation knob over a shape
 * supplied by an Adapter, and turns touch gestures into moves, corner resizes and rotations of
 * that box. onDown hit-tests the touch with getTargetMode and, through setMode, saves the box and
 * angle in downBounds and downRotation. onScroll then recomputes the box or angle from that saved
 * state on every move. onUp compares the result with the saved state, reports any change to the
 * adapter and reloads the box from it through updateTracker. The box is stored unrotated in bounds
 * and shown turned by rotation degrees about its own center.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.app.TFConfiguration;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ShapeBoundsTracker<T> extends GesturedTracker<T> {
	
	private final RectF bounds = new RectF();
	
	/**
	 * Angle in degrees that canvas.rotate applies about the box center, clockwise on screen
	 * because y grows downward; 0 draws the box upright.
	 */
	private float rotation;
	
	private boolean rotationChangeable;
	
	private final Paint trackerPaint;
	
	protected final Adapter<T> adapter;
	
	protected final int handleRadius, handleLength;
	
	/**
	 * Current gesture as chosen by getTargetMode: 0 none, 1 moves the whole box, 2 to 5 drag the
	 * LT, RT, LB and RB corners, and 6 turns the rotation knob.
	 */
	protected int mode;
	
	/**
	 * Box and angle saved when a gesture starts; each scroll step is computed from these rather
	 * than from the running values, so a step replaces the one before it instead of adding to it.
	 */
	protected final RectF downBounds = new RectF();
	
	protected float downRotation;
	
	public ShapeBoundsTracker(Context context, Adapter<T> adapter) {
		// The default handle radius scales with TFConfiguration.DPI; for example, DPI 160 gives a
		// radius of 8 and so a handle length of 16.
		this(context, adapter, (int) (0.05f * TFConfiguration.DPI));
	}
	
	public ShapeBoundsTracker(Context context, Adapter<T> adapter, int handleRadius) {
		super(context);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(-16751361);
		paint.setStrokeWidth(1.f);
		paint.setStrokeCap(Cap.BUTT);
		
		this.adapter = adapter;
		this.handleRadius = handleRadius;
		// handleLength is how far above the top edge the rotation knob is drawn and hit-tested.
		this.handleLength = 2 * handleRadius;
		
		this.trackerPaint = paint;
		this.rotation = 0;
	}

	@Override
	public void draw(Canvas canvas) {
		T target = getTarget();
		if (target != null) {
			// 1. get properties, calculate some values
			RectF bounds = getTrackerBounds();
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			int handleRadius = this.handleRadius;
			float handleLength = this.handleLength;
			// Boxes smaller than two handle radii are widened symmetrically about their center for
			// drawing only; for example, with radius 5 and width 4, xPadding is -6, so left moves
			// out by 3 and right by 3, giving width 10.
			float trackerPadding = 2 * handleRadius;
			
			// adjust bounds if necessary
			float xPadding = right - left - trackerPadding;
			if (xPadding < 0) {
				left += 0.5f * xPadding;
				right -= 0.5f * xPadding;
			}
			float yPadding = bottom - top - trackerPadding;
			if (yPadding < 0) {
				top += 0.5f * yPadding;
				bottom -= 0.5f * yPadding;
			}
			
			float width = right - left;
			float height = bottom - top;
			float cx = left + 0.5f * width;
			float cy = top + 0.5f * height;
			
			// save
			canvas.save();
			
			// 2. rotate canvas
			canvas.rotate(this.rotation, cx, cy);
			
			// 3. draw center rectangle
			Paint paint = this.trackerPaint;
			// The canvas was saved and rotated just above, so everything below is drawn in the
			// box's own frame; the restore at the end keeps that rotation from reaching later
			// drawing on the canvas.
			paint.setStyle(Style.STROKE);
			// After widening, each side is at least trackerPadding, so the outline is skipped only
			// when both sides are exactly at that minimum.
			if (width > trackerPadding || height > trackerPadding) {
				canvas.drawRect(left, top, right, bottom, paint);
			}
			
			// 4. draw handles
			paint.setStyle(Style.FILL);
			int[] COLORS = {-5774344, -1};
			// 4.0. LT
			paint.setShader(new LinearGradient(left, top - handleRadius, left, top + handleRadius, COLORS, null, TileMode.CLAMP));
			canvas.drawRect(left - handleRadius, top - handleRadius, left + handleRadius, top + handleRadius, paint);
			// 4.1. RT
			paint.setShader(new LinearGradient(right, top - handleRadius, right, top + handleRadius, COLORS, null, TileMode.CLAMP));
			canvas.drawRect(right - handleRadius, top - handleRadius, right + handleRadius, top + handleRadius, paint);
			// 4.2. LB
			paint.setShader(new LinearGradient(left, bottom - handleRadius, left, bottom + handleRadius, COLORS, null, TileMode.CLAMP));
			canvas.drawRect(left - handleRadius, bottom - handleRadius, left + handleRadius, bottom + handleRadius, paint);
			// 4.3. RB
			paint.setShader(new LinearGradient(right, bottom - handleRadius, right, bottom + handleRadius, COLORS, null, TileMode.CLAMP));
			canvas.drawRect(right - handleRadius, bottom - handleRadius, right + handleRadius, bottom + handleRadius, paint);
			// 4.4. border
			paint.setShader(null);
			paint.setStyle(Style.STROKE);
			paint.setColor(-12104762);
			canvas.drawRect(left - handleRadius, top - handleRadius, left + handleRadius, top + handleRadius, paint);
			canvas.drawRect(right - handleRadius, top - handleRadius, right + handleRadius, top + handleRadius, paint);
			canvas.drawRect(left - handleRadius, bottom - handleRadius, left + handleRadius, bottom + handleRadius, paint);
			canvas.drawRect(right - handleRadius, bottom - handleRadius, right + handleRadius, bottom + handleRadius, paint);
			
			// 5. draw rotation handle
			if (isTrackerRotationChangeable()) {
				paint.setStyle(Style.STROKE);
				canvas.drawLine(cx, top, cx, top - handleLength, paint);
				
				paint.setStyle(Style.FILL);
				int[] COLORS2 = {-6493848, -1};
				paint.setShader(new LinearGradient(cx, top - handleLength - handleRadius, cx, top - handleLength + handleRadius, COLORS2, null, TileMode.CLAMP));
				canvas.drawCircle(cx, top - handleLength, handleRadius, paint);
				paint.setShader(null);
				paint.setColor(-12104762);
				paint.setStyle(Style.STROKE);
				canvas.drawCircle(cx, top - handleLength, handleRadius, paint);
			}
			
			// restore
			canvas.restore();
		}
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Mode 0 means the touch hit no part of the current box, so a new shape is looked up at
		// the touch point instead.
		int mode = getTargetMode(e);
		
		// set-new-shape
		if (mode == 0) {
			setTarget(e.getX(), e.getY());
		}
		
		// set mode
		setMode(mode, e);
		
		// Returns false when the touch only picked a target, so no drag is started for it.
		return mode != 0;
	}

	/**
	 * Hit-tests a touch against the current box and returns the gesture mode; it returns 0 when
	 * there is no target or nothing is hit.
	 */
	protected int getTargetMode(MotionEvent e) {
		int mode = 0;
		
		T target = getTarget();
		if (target != null) {
			// 1. get properties, calculate some values
			RectF bounds = getTrackerBounds();
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;
			int handleRadius = this.handleRadius;
			float handleLength = this.handleLength;
			float touchTolerance = 2 * handleRadius;
			// Hit-testing widens small boxes to four handle radii, twice the drawing minimum, so
			// tiny shapes still leave room to tell the corners and the body apart.
			float trackerPadding = 2 * touchTolerance;
			
			// adjust bounds if necessary
			float xPadding = right - left - trackerPadding;
			if (xPadding < 0) {
				left += 0.5f * xPadding;
				right -= 0.5f * xPadding;
			}
			float yPadding = bottom - top - trackerPadding;
			if (yPadding < 0) {
				top += 0.5f * yPadding;
				bottom -= 0.5f * yPadding;
			}
			
			float cx = left + 0.5f * (right - left);
			float cy = top + 0.5f * (bottom - top);
			float x = e.getX();
			float y = e.getY();
			
			// 1.1. rotate coords
			float rotation = getTrackerRotation();
			// The touch is turned back by -rotation about the box center, so all the tests below
			// can use the unrotated box.
			if (rotation != 0) {
				float[] coords = {x, y};
				Matrix matrix = new Matrix();
				matrix.setRotate(-rotation, cx, cy);
				matrix.mapPoints(coords);
				x = coords[0];
				y = coords[1];
			}
			
			// Bottom corners are tested before top ones and right before left, so when tolerance
			// zones overlap on a small box, bottom-right wins.
			if (Math.abs(y - bottom) < touchTolerance) {
				if (Math.abs(x - right) < touchTolerance) {
					mode = 5; // RB
				} else if (Math.abs(x - left) < touchTolerance) {
					mode = 4; // LB
				}
			} else if (Math.abs(y - top) < touchTolerance) {
				if (Math.abs(x - right) < touchTolerance) {
					mode = 3; // RT
				} else if (Math.abs(x - left) < touchTolerance) {
					mode = 2; // LT
				}
			}
			
			if (mode == 0) {
				if ((x > left && x < right) && (y > top && y < bottom)) {
					mode = 1; // bounds
				}
			}
			
			if (mode == 0) {
				if (isTrackerRotationChangeable()) {
					// Written as y minus (top minus handleLength), this is the vertical distance
					// to the knob center above the top edge.
					if (Math.abs(x - cx) < touchTolerance && Math.abs(y - top + handleLength) < touchTolerance) {
						mode = 6; // rotation
					}
				}
			}
		}
		
		return mode;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;

		if (mode != 0) {
			T target = getTarget();
			if (target != null) {
				if (mode == 6) { // rotation
					float x = e2.getX();
					float y = e2.getY();
					float oldX = this.downBounds.centerX();
					float oldY = this.downBounds.centerY();
					// The angle of the finger about the saved center is shifted so that straight
					// up gives 0. For example, a point directly above gives atan2 = -90°, and (-90
					// + 450) % 360 = 0; a point directly to the right gives 90.
					float rotation = ((float) (Math.atan2(y - oldY, x - oldX) * 180.0 / Math.PI) + 450f) % 360f;
					setTrackerRotation(rotation);
					
					result = true;
				} else {
					// The delta is measured from e1 to e2 and added to downBounds, so the box
					// follows the full drag distance from the saved box.
					float dx = e2.getX() - e1.getX();
					float dy = e2.getY() - e1.getY();
					
					RectF bounds = this.downBounds;
					float left = bounds.left;
					float top = bounds.top;
					float right = bounds.right;
					float bottom = bounds.bottom;
					// Corner drags clamp the moved edges so the box never becomes narrower or
					// shorter than two handle radii; moving the whole box has no such clamp.
					float minPadding = 2 * handleRadius;
					
					switch (mode) {
						case 1: { // bounds

							right += dx;
							left += dx;
							bottom += dy;
							top += dy;
							
						} break;
						
						default: {
							// This tests the field rotation, which is the angle currently shown.
							if (rotation == 0) {
								switch (mode) {
									case 2: // LT
										left = Math.min(left + dx, right - minPadding);
										top = Math.min(top + dy, bottom - minPadding);
										break;
										
									case 3: // RT
										top = Math.min(top + dy, bottom - minPadding);
										right = Math.max(right + dx, left + minPadding);
										break;
										
									case 4: // LB
										left = Math.min(left + dx, right - minPadding);
										bottom = Math.max(bottom + dy, top + minPadding);
										break;
										
									case 5: // RB
										right = Math.max(right + dx, left + minPadding);
										bottom = Math.max(bottom + dy, top + minPadding);
										break;
										
									default:
										break;
								}
							} else {
								// For a rotated box, the screen drag is mapped into the box's
								// unrotated frame before the corner is moved, so dragging along
								// the visible edge changes only one side.
								try {
									// 1. get un-rotated drag delta
									AffineTransform rotationTX = AffineTransform.getRotateInstance(Math.toRadians(this.rotation), this.downBounds.centerX(), this.downBounds.centerY());
									AffineTransform rotationTXI = rotationTX.createInverse();
									Point2D.Float p1 = new Point2D.Float(e1.getX(), e1.getY());
									Point2D.Float p2 = new Point2D.Float(e2.getX(), e2.getY());
									rotationTXI.transform(p1, p1);
									rotationTXI.transform(p2, p2);
									dx = p2.x - p1.x;
									dy = p2.y - p1.y;
									
									// 2. move the dragged corner
									switch (mode) {
										case 2: // LT
											left = Math.min(left + dx, right - minPadding);
											top = Math.min(top + dy, bottom - minPadding);
											break;
											
										case 3: // RT
											top = Math.min(top + dy, bottom - minPadding);
											right = Math.max(right + dx, left + minPadding);
											break;
											
										case 4: // LB
											left = Math.min(left + dx, right - minPadding);
											bottom = Math.max(bottom + dy, top + minPadding);
											break;
											
										case 5: // RB
											right = Math.max(right + dx, left + minPadding);
											bottom = Math.max(bottom + dy, top + minPadding);
											break;
											
										default:
											break;
									}
									
									// 3. do rotate
									Rectangle2D.Float bounds2 = new Rectangle2D.Float(left, top, right - left, bottom - top);
									rotationTX = AffineTransform.getRotateInstance(Math.toRadians(this.rotation), this.downBounds.centerX(), this.downBounds.centerY());
									GeneralPath gp = new GeneralPath(bounds2);
									gp.transform(rotationTX);
									rotationTX = AffineTransform.getRotateInstance(Math.toRadians(this.rotation), gp.getBounds2D().getCenterX(), gp.getBounds2D().getCenterY());
									rotationTXI = rotationTX.createInverse();
									gp.transform(rotationTXI);
									Rectangle2D tmp = gp.getBounds2D();
									left = (float) tmp.getX();
									top = (float) tmp.getY();
									// Width and height come from bounds2, not from tmp, so the
									// size set by the corner drag is kept exactly.
									right = (float) (left + bounds2.getWidth());
									bottom = (float) (top + bounds2.getHeight());
								} catch (NoninvertibleTransformException nite) {
									nite.printStackTrace();
								}
							}
						} break;
					}
					
					// 4. set new bounds
					setTrackerBounds(left, top, right, bottom);
					
					result = true;
				}
			}
		}
		
		return result;
	}

	@Override
	public boolean onUp(MotionEvent e) {
		boolean result = false;
		
		if (mode == 6) { // rotation
			T target = getTarget();
			float oldRotation = this.downRotation;
			float newRotation = getTrackerRotation();
			if (newRotation != oldRotation) {
				adapter.onRotationChanged(target, oldRotation, newRotation);
				updateTracker(target);
			}
			setMode(0, e);
			
			result = true;
		} else if (mode != 0) {
			T target = getTarget();
			RectF oldBounds = this.downBounds;
			RectF newBounds = getTrackerBounds();
			// Bounds are compared side by side with the saved ones, so a drag that ends where it
			// started reports nothing.
			if (newBounds.left != oldBounds.left ||
					newBounds.top != oldBounds.top ||
					newBounds.right != oldBounds.right ||
					newBounds.bottom != oldBounds.bottom) {
				// oldBounds is the downBounds field and newBounds is the live bounds field.
				// setMode(0) empties the first and updateTracker overwrites the second, so an
				// adapter must copy them if it keeps them.
				adapter.onBoundsChanged(target, oldBounds, newBounds);
				// Reloading from the adapter after the change lets the shape's own bounds, as the
				// adapter applied them, replace the dragged box.
				updateTracker(target);
			}
			setMode(0, e);
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Asks the adapter for the shape under the point. A null result clears the target through
	 * setTarget, which then also clears the box.
	 */
	public void setTarget(float x, float y) {
		T target = adapter.findShapeAt(x, y);
		if (target == null) {
			target = adapter.findShapeAt(x, y);
		}
		
		setTarget(target);
	}
	
	@Override
	protected void onTargetChanged(T oldTarget, T newTarget) {
		super.onTargetChanged(oldTarget, newTarget);
		
		// A change of target reloads the box, angle and knob flag from the adapter so that the
		// tracker follows the new shape at once.
		updateTracker(newTarget);
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		
		// A relayout of the hosting view reloads the box from the target, since the shape's bounds
		// may have moved with it.
		updateTracker(getTarget());
	}

	protected RectF getTrackerBounds() {
		return bounds;
	}
	
	protected void setTrackerBounds(RectF bounds) {
		if (bounds == null) {
			setTrackerBounds(0f, 0f, 0f, 0f);
		} else {
			setTrackerBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
	}
	
	public void setTrackerBounds(float left, float top, float right, float bottom) {
		// right and bottom are raised to at least left and top, so an inverted box collapses to
		// zero size; for example, left 10 with right 4 becomes 10 to 10.
		right = left > right ? left : right;
		bottom = top > bottom ? top : bottom;
		this.bounds.set(left, top, right, bottom);
		invalidateSelf();
	}

	protected float getTrackerRotation() {
		return rotation;
	}
	
	public void setTrackerRotation(float rotation) {
		this.rotation = rotation;
		invalidateSelf();
	}
	
	protected boolean isTrackerRotationChangeable() {
		return rotationChangeable;
	}
	
	protected void setTrackerRotationChangeable(boolean rotationChangeable) {
		this.rotationChangeable = rotationChangeable;
		invalidateSelf();
	}
	
	protected int getHandleLength() {
		return handleLength;
	}
	
	protected int getHandleRadius() {
		return handleRadius;
	}
	
	/**
	 * get current mode
	 */
	protected int getMode() {
		return mode;
	}
	
	/**
	 * get current adapter
	 */
	protected Adapter<T> getAdapter() {
		return adapter;
	}
	
	/**
	 * set mode & down-targets
	 */
	protected void setMode(int mode, MotionEvent event) {
		// Acts only on a real change of mode. Entering a gesture saves the current box and angle,
		// and returning to 0 clears them.
		if (mode != this.mode) {
			if (mode == 0) {
				// clear properties
				this.downBounds.setEmpty();
				this.downRotation = 0;
			} else {
				// save properties
				this.downBounds.set(getTrackerBounds());
				this.downRotation = getTrackerRotation();
			}
			// set-mode
			this.mode = mode;
		}
	}
	
	/**
	 * Update tracker from the properties of the given shape.
	 */
	public void updateTracker(T target) {
		// 1. get tracker properties
		RectF bounds = null;
		float rotation = 0f;
		boolean rotationChangeable = false;
		// With no target, the tracker resets to an empty box at the origin, angle 0 and no
		// rotation knob.
		if (target != null) {
			Adapter<T> a = adapter;
			bounds = a.getShapeBounds(target);
			rotation = a.getShapeRotation(target);
			rotationChangeable = a.isRotatationChangeable(target);
		}
		
		// 2. set tracker properties
		setTrackerBounds(bounds);
		setTrackerRotation(rotation);
		setTrackerRotationChangeable(rotationChangeable);
	}
	
	public Object getExtraData() {
		return null;
	}
	
	public static interface Adapter<T> {
		
		/**
		 * find shape at x, y
		 */
		public T findShapeAt(float x, float y);
		
		/**
		 * get bounds of specified shape
		 */
		public RectF getShapeBounds(T shape);
		
		/**
		 * get rotation of specified shape
		 */
		public float getShapeRotation(T shape);
		
		/**
		 * return rotatable or not of specified shape
		 */
		public boolean isRotatationChangeable(T shape);
		
		/**
		 * called when bounds changed
		 */
		public void onBoundsChanged(T object, RectF oldBounds, RectF newBounds);
		
		/**
		 * called when rotation changed
		 */
		public void onRotationChanged(T object, float oldRotation, float newRotation);
	}
}
