package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public class GalleryView extends View {
	private static int SCROLL_HINT_NONE = 0;
	private static int SCROLL_HINT_FLING = 1;
	private static int SCROLL_HINT_ONSCROLL = 2;
	private static int FLING_OVERSCROLL_AMOUNT = 100;
	private static float DEFAULT_ASPECT_RATIO = 17.0f / 22.0f;
	private RenderView renderView; // Reference to the RenderView which uses this
	private Bitmap bmSelection; // Bitmap used to indicate selected item
	private Bitmap bmArrowLeft; // Bitmap used as gripper arrow (landscape
								// layout)
	private Bitmap bmArrowUp; // Bitmap used as gripper arrow (portrait layout)
	private Bitmap bmArrowRight; // Bitmap used as gripper arrow (landscape
									// layout)
	private Bitmap bmArrowDown; // Bitmap used as gripper arrow (portrait
								// layout)
	private BitmapDrawable backExpanded; // Background when expanded
	private boolean expanded; // True if the gallery is expanded
	private boolean portLayout; // True if the gallery is in portrait layout,
								// false if it is in landscape layout
	private boolean centeringEnabled; // True if the currently selected page is
										// kept centered
	private boolean flingingEnabled = true; // Enables/disables flinging
	private boolean overScrollEnabled = false; // Enables/disables
												// "over-scrolling".
	private Rect margins = new Rect(); // Margins around the whole gallery view
	private Rect padding = new Rect(); // Padding around each item
	private int itemWidth; // Width (not including padding) of a selectable
							// item
	private int itemHeight; // Height (not including padding) of a selectable
							// item
	private int paddedItemWidth; // Width (including padding) of a selectable
									// item
	private int paddedItemHeight; // Height (including padding) of a selectable
									// item
	private Point scrollPos = new Point(); // Current scroll position
	private int selectedPos = -1; // Position of the selected item
	private int gripperSize; // Width (portrait) or height (landscape) of area
								// used for the gripper to expand/shrink gallery
	private int backColor = 0xff273d54; // The background color if that is used
										// rather than an image
	private float animAmount; // Used for optional show/hide animation as a
								// value from 0.0 to 1.0
	private boolean animExpanding; // Used for optional show/hide animation to
									// signify if the view is currently expanding
									// or collapsing
	private FlingRunnable flinger = new FlingRunnable(); // Used to animate the
															// "scroll to margin"
															// and also fling
															// scrolling
	private final class SimpleOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public final boolean onDown(MotionEvent e) {
			flinger.stop();
			return true;
		}

		@Override
		public final boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (flingingEnabled) {
				flinger.startUsingVelocity((int) -velocityX, (int) -velocityY,
						true);
			}
			return true;
		}

		@Override
		public final void onLongPress(MotionEvent e) {
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			scrollDelta((int) distanceX, (int) distanceY, SCROLL_HINT_ONSCROLL);
			return true;
		}

		@Override
		public final void onShowPress(MotionEvent e) {
		}

		@Override
		public final boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public final boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public final boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}

	private GestureDetector gestureDetector; // Used to detect various touch
												// gestures

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new SimpleOnGestureListener());
		gestureDetector.setIsLongpressEnabled(false);

		setFocusableInTouchMode(true);
	}

	/**
	 * Draws all drawing-annotations on the given thumbnail.
	 * 
	 * @param canvas
	 *            the Canvas to draw annotations on
	 * @param bounds
	 *            bounds of the thumbnail scaled down bitmap
	 * @param pageNum
	 *            page number to draw annotations for
	 */
	private void drawAnnotations(Canvas canvas, Rect bounds, int pageNum) {
		// The pane is a fixed 10000-unit square passed to the annotation renderer; the actual
		// scale comes from the thumbnail width versus the page width.
		int scR = 10000;
		int outerWid = bounds.width();
		RenderState rs = renderView.getRenderState();
		Vector<RenderObj> objs = rs.pdfRender.annotList.getRenderObjs(pageNum);

		int noAnnots = objs.size();
		if (noAnnots != 0) {
			Paint paint = new Paint();
			RenderComps comps = new RenderComps(canvas, paint, null);
			XYRect pane = new XYRect(0, 0, scR, scR);
			XYRect pageRect = rs.rc.getUserRect(pageNum, false);
			comps.setParms(outerWid, pageRect.width, 0, 0, pane,
					new ColorMode());
			// Annotations are drawn relative to the thumbnail's top-left corner, and the
			// translation is undone afterwards so the caller's canvas keeps its transform.
			canvas.translate(bounds.left, bounds.top);

			for (int i = 0; i < noAnnots; ++i) {
				objs.elementAt(i).render(comps);
			}

			canvas.translate(-bounds.left, -bounds.top);
		}
	}

	/**
	 * Ensure that the given item is made visible, centered if center parameter
	 * is true, otherwise anywhere. If notifyItemSelected is true, the
	 * renderview will be updated as if an item had been selected via regular
	 * navigation. Otherwise, the renderview will not be affected.
	 * 
	 * @param pos
	 *            position to ensure is visible
	 * @param center
	 *            true to ensure the item is also centred, false to just ensure
	 *            it is in view
	 * @param notifyItemSelected
	 *            true to update renderview, false to do nothing
	 */
	private void ensureVisible(int pos, boolean center, boolean notifyItemSelected) {
		Rect rc = getItemRect(pos, true);
		int deltaX = 0, deltaY = 0;

		if (portLayout) {
			if (centeringEnabled || center) {
				deltaX = rc.centerX() - getWidth() / 2;
			} else if (rc.right > getWidth()) {
				deltaX = rc.right - getWidth();
			} else if (rc.left < 0) {
				deltaX = rc.left;
			}
		} else {
			if (centeringEnabled || center) {
				deltaY = rc.centerY() - getHeight() / 2;
			} else if (rc.bottom > getHeight()) {
				deltaY = rc.bottom - getHeight();
			} else if (rc.top < 0) {
				deltaY = rc.top;
			}
		}

		// Both deltas are clamped so the target stays within 0 and the maximum scroll, even when
		// centering asks to move an end item into the middle.
		int potentialX = scrollPos.x + deltaX;
		if (potentialX < 0) {
			deltaX = -scrollPos.x;
		} else if (potentialX > getMaxScrollPosX()) {
			deltaX = getMaxScrollPosX() - scrollPos.x;
		}

		int potentialY = scrollPos.y + deltaY;
		if (potentialY < 0) {
			deltaY = -scrollPos.y;
		} else if (potentialY > getMaxScrollPosY()) {
			deltaY = getMaxScrollPosY() - scrollPos.y;
		}

		if (flingingEnabled) {
			flinger.startUsingDistance(deltaX, deltaY, notifyItemSelected);
		} else {
			scrollDelta(deltaX, deltaY, SCROLL_HINT_NONE);
		}

		if (notifyItemSelected) {
			// Item positions are zero-based while page numbers start at 1, so item 0 is page 1.
			int num = pos + 1;
			if (renderView.getPageNum() != num) {
				renderView.gotoPage(num, null, true, false, false);
			}
		}

		postInvalidate();
	}

	/**
	 * Find position of "centermost" item.
	 * 
	 * @return centermost item's position
	 */
	private int getCentermostPos() {
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		return getNearestPos(centerX, centerY);
	}

	/**
	 * Get the first visible item position.
	 * 
	 * @return first visible item's position
	 */
	private int getFirstVisiblePos() {
		int pos = 0;
		if (portLayout) {
			// Subtracting the leading margin before dividing maps the scroll offset to an item
			// index; the result is clamped at 0 because the margin can exceed the scroll position.
			pos = (scrollPos.x - margins.left) / paddedItemWidth;
		} else {
			pos = (scrollPos.y - margins.top) / paddedItemHeight;
		}
		return Math.max(0, pos);
	}

	/**
	 * Get the screen-coordinates of the given item.
	 * 
	 * @param pos
	 *            position to find
	 * @param includePadding
	 *            true if the returned rectangle should include item padding
	 * @return screen-coordinates of the item
	 */
	private Rect getItemRect(int pos, boolean includePadding) {
		Rect item = new Rect();

		if (portLayout) {
			item.left = margins.left + (paddedItemWidth * pos);
			item.top = margins.top;
		} else {
			item.left = margins.left;
			item.top = margins.top + (paddedItemHeight * pos);
		}

		item.right = item.left + paddedItemWidth;
		item.bottom = item.top + paddedItemHeight;

		if (!includePadding) {
			item.left += padding.left;
			item.top += padding.top;
			item.right -= padding.right;
			item.bottom -= padding.bottom;
		}

		item.offset(-scrollPos.x, -scrollPos.y);

		return item;
	}

	/**
	 * Get the last visible item position.
	 * 
	 * @return last visible item's position
	 */
	private int getLastVisiblePos() {
		int pos = 0;

		if (portLayout) {
			pos = (scrollPos.x - margins.left + getWidth()) / paddedItemWidth;
		} else {
			pos = (scrollPos.y - margins.top + getHeight()) / paddedItemHeight;
		}

		// The index is capped at the last page so loops never touch a page that does not exist;
		// with zero pages it becomes -1, leaving the loops empty.
		pos = Math.min(renderView.getNumPages() - 1, pos);

		return pos;
	}

	/**
	 * Get the maximum amount of scrolling (horizontal).
	 * 
	 * @return maximum amount of horizontal scroll
	 */
	private int getMaxScrollPosX() {
		return Math.max(0, computeHorizontalScrollRange() - getWidth());
	}

	/**
	 * Get the maximum amount of scrolling (vertical).
	 * 
	 * @return maximum amount of vertical scrolling
	 */
	private int getMaxScrollPosY() {
		return Math.max(0, computeVerticalScrollRange() - getHeight());
	}

	/**
	 * Get the nearest item to the specified point.
	 * 
	 * @param x
	 *            x-coordinate of point to check
	 * @param y
	 *            y-coordinate of point to check
	 * @return position of nearest item
	 */
	private int getNearestPos(int x, int y) {
		int nearestPos = 0;
		int minDist = Integer.MAX_VALUE;

		int firstVisiblePos = getFirstVisiblePos();
		int lastVisiblePos = getLastVisiblePos();
		for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
			Rect rc = getItemRect(i, false);
			int dist = 0;

			if (portLayout) {
				dist = Math.abs(x - rc.centerX());
			} else {
				dist = Math.abs(y - rc.centerY());
			}

			if (dist < minDist) {
				nearestPos = i;
				minDist = dist;
			}
		}

		return nearestPos;
	}

	/**
	 * Scroll by the specified dx/dy amount.
	 * 
	 * @param dx
	 *            amount to scroll in x-axis
	 * @param dy
	 *            amount to scroll in y-axis
	 * @param reason
	 *            why the scroll is taking place (fling/onscroll/other)
	 * @return true if the scrollPos was changed, false if not
	 */
	private boolean scrollDelta(int dx, int dy, int reason) {
		boolean scrolled = false;

		Point oldPos = new Point(scrollPos);

		// With overscroll on, a finger scroll past either end moves at half speed to give a
		// rubber-band feel; inside the range it moves at full distance.
		if (overScrollEnabled && reason == SCROLL_HINT_ONSCROLL) {
			if (portLayout) {
				int newScrollPosX = scrollPos.x + dx;
				if (newScrollPosX >= 0 && newScrollPosX <= getMaxScrollPosX()) {
					scrollPos.x = newScrollPosX;
				} else {
					scrollPos.x += dx / 2;
				}
			} else {
				int newScrollPosY = scrollPos.y + dy;
				if (newScrollPosY >= 0 && newScrollPosY <= getMaxScrollPosY()) {
					scrollPos.y = newScrollPosY;
				} else {
					scrollPos.y += dy / 2;
				}
			}
		} else {
			scrollPos.x += dx;
			scrollPos.y += dy;
		}

		// The position is clamped back into range unless overscroll is on for a fling or finger
		// scroll, in which case FlingRunnable restores it when the motion ends.
		if (!overScrollEnabled || reason == SCROLL_HINT_NONE) {
			validateScrollPos();
		}

		if (oldPos.x != scrollPos.x || oldPos.y != scrollPos.y) {
			scrolled = true;

			awakenScrollBars();
			postInvalidate();
		}

		return scrolled;
	}

	/**
	 * Ensure that the current scroll position is not beyond the allowed maximum
	 * and minimum limits.
	 */
	private void validateScrollPos() {
		int maxScrollPosX = getMaxScrollPosX();
		if (scrollPos.x < 0) {
			scrollPos.x = 0;
		} else if (scrollPos.x > maxScrollPosX) {
			scrollPos.x = maxScrollPosX;
		}

		int maxScrollPosY = getMaxScrollPosY();
		if (scrollPos.y < 0) {
			scrollPos.y = 0;
		} else if (scrollPos.y > maxScrollPosY) {
			scrollPos.y = maxScrollPosY;
		}
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return scrollPos.x;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		int range = 0;

		if (expanded && portLayout && renderView != null) {
			int numPages = renderView.getNumPages();

			if (numPages > 1) {
				// Content length is the two margins plus one padded item per page; a single page
				// gives a range of 0, which disables scrolling.
				range = Math.max(0,
						margins.left + (numPages * paddedItemWidth)
								+ margins.right);
			}
		}

		return range;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollPos.y;
	}

	@Override
	protected int computeVerticalScrollRange() {
		int range = 0;

		if (expanded && !portLayout && renderView != null) {
			int numPages = renderView.getNumPages();

			if (numPages > 1) {
				range = Math.max(0,
						margins.top + (numPages * paddedItemHeight)
								+ margins.bottom);
			}
		}

		return range;
	}

	/**
	 * Get the position of the item nearest to the center of the view.
	 * 
	 * @return centermost item's position
	 */
	public int getSelection() {
		return getCentermostPos();
	}

	/**
	 * Initialize the view, acquiring a reference to the specified RenderView,
	 * and initializing views based on portrait or landscape selection.
	 * 
	 * @param renderView
	 *            RenderView this GalleryView is attached to
	 * @param portLayout
	 *            if true then uses portrait layout, if false uses landscape
	 *            layout
	 */
	public void init(RenderView renderView, boolean portLayout) {
		this.renderView = renderView;
		this.portLayout = portLayout;

		Resources resources = getResources();
		int id = -1;

		if (portLayout) {
			id = ResourceHelper.getDrawableId("tfp_port_thumb_hover");
		} else {
			id = ResourceHelper.getDrawableId("tfp_land_thumb_hover");
		}
		if (id != -1) {
			bmSelection = BitmapFactory.decodeResource(resources, id);
		}

		if (portLayout) {
			id = ResourceHelper.getDrawableId("tfp_port_thumb_background");
		} else {
			id = ResourceHelper.getDrawableId("tfp_land_thumb_background");
		}
		if (id != -1) {
			Bitmap bm = BitmapFactory.decodeResource(resources, id);
			backExpanded = new BitmapDrawable(getResources(), bm);
		}
	}

	/**
	 * Return expanded state.
	 * 
	 * @return true if expanded, otherwise false
	 */
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderView != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Drawable bg = renderView.getBackgroundDrawable();

			if (bg == null) {
				int bgColor = backColor;

				if (expanded && bgColor != 0) {
					// Draw background with color backColor (use black instead
					// if animating)
					paint.setStyle(Paint.Style.FILL);
					if (animAmount == 0.0f) {
						// Draw no animation background
						canvas.drawColor(bgColor);
					} else {
						if (portLayout) {
							// Draw animated background (portrait)
							int offsetY = (int) (animExpanding ? (getHeight() * (1.0f - animAmount))
									: (getHeight() * animAmount));
							paint.setColor(0xff000000);
							canvas.drawRect(0, 0, getWidth(), offsetY, paint);
							paint.setColor(bgColor);
							canvas.drawRect(0, offsetY, getWidth(),
									getHeight(), paint);
							canvas.translate(0, offsetY);
						} else {
							// Draw animated background (landscape)
							int offsetX = (int) (animExpanding ? (getWidth() * (animAmount - 1.0f))
									: (-getWidth() * animAmount));
							paint.setColor(bgColor);
							canvas.drawRect(offsetX, 0, offsetX + getWidth(),
									getHeight(), paint);
							paint.setColor(0xff000000);
							canvas.drawRect(offsetX + getWidth(), 0,
									getWidth(), getHeight(), paint);
							canvas.translate(offsetX, 0);
						}
					}
				}
			} else {
				if (!portLayout) {
					// Draw rendererView's background
					ViewGroup.LayoutParams layoutParams = getLayoutParams();
					// This cast assumes the view sits in a parent whose layout params are
					// MarginLayoutParams; the shift by the top margin lines up the shared
					// background with the render view.
					int margin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
					canvas.translate(0, -margin);
					bg.draw(canvas);
					canvas.translate(0, margin);
				}
				// Draw expanded background
				backExpanded.setBounds(0, 0, getWidth(), getHeight());
				backExpanded.draw(canvas);

			}

			if (expanded) {
				// Draw gripper arrow for collapsing when expanded
				if (gripperSize > 0) {
					if (portLayout) {
						if (bmArrowDown != null) {
							canvas.drawBitmap(bmArrowDown, getWidth() / 2
									- bmArrowDown.getWidth() / 2, 0, paint);
						} else {
							paint.setColor(0xffcccccc);
							canvas.drawRect(getWidth() / 2 - 48, 0, getWidth()
									/ 2 + 48, gripperSize, paint);
						}
					} else {
						if (bmArrowLeft != null) {
							canvas.drawBitmap(bmArrowLeft, getWidth()
									- bmArrowLeft.getWidth(), getHeight() / 2
									- bmArrowLeft.getHeight() / 2, paint);
						} else {
							paint.setColor(0xffcccccc);
							canvas.drawRect(getWidth() - gripperSize, getHeight()
									/ 2 - 48, getWidth(), getHeight() / 2 + 48,
									paint);
						}
					}
				}

				Rect scaledPageRect = new Rect();
				Rect thumbRect = new Rect();
				RenderState rs = renderView.getRenderState();
				int numPages = renderView.getNumPages();
				int firstVisiblePos = 0, lastVisiblePos = 0;

				if (numPages > 0) {
					firstVisiblePos = getFirstVisiblePos();
					lastVisiblePos = getLastVisiblePos();
					for (int i = firstVisiblePos; i <= lastVisiblePos; ++i) {
						if (i == selectedPos) {
							Rect selectionRect = getItemRect(i, true);
							if (bmSelection != null) {
								if (portLayout) {
									selectionRect.inset(-15, 0);
								} else {
									selectionRect.inset(0, -20);
								}
								canvas.drawBitmap(
										bmSelection,
										new Rect(0, 0,
												bmSelection.getWidth(),
												bmSelection.getHeight()),
										selectionRect, paint);
							} else {
								paint.setColor(0xff4085a0);
								canvas.drawRect(selectionRect, paint);
							}
						}

						// Find rectangle for page
						Rect pageRect = getItemRect(i, false);

						// Calculate rectangle with scaled size (for
						// non-square
						// aspect ratios), and centered inside
						// pageRect
						float aspectRatio = 0f;
						RenderState state = renderView.getRenderState();
						if (state != null) {
							XYDimension xyDimension = state.pdfRender
									.getPageDimensions(i + 1, 72, 72);
							aspectRatio = xyDimension.width
									/ (float) xyDimension.height;
						}
						int scaledWidth = 0, scaledHeight = 0;
						// A page whose aspect ratio is at most the item's 17:22 ratio is fit to
						// the item height, a wider one to the item width; the second check inside
						// each branch keeps the result within both bounds.
						if (aspectRatio <= DEFAULT_ASPECT_RATIO) {
							// Taller than wide
							scaledHeight = itemHeight;
							scaledWidth = Math.round(itemHeight * aspectRatio);

							if (scaledWidth > itemWidth) {
								scaledWidth = itemWidth;
								scaledHeight = Math.round(itemWidth
										/ aspectRatio);
							}
						} else {
							// Wider than tall
							scaledWidth = itemWidth;
							scaledHeight = Math.round(itemWidth / aspectRatio);

							if (scaledHeight > itemHeight) {
								scaledHeight = itemHeight;
								scaledWidth = Math.round(itemHeight
										* aspectRatio);
							}
						}
						
						int scaledX = pageRect.left
								+ (pageRect.width() - scaledWidth) / 2;
						int scaledY = pageRect.top
								+ (pageRect.height() - scaledHeight) / 2;
						scaledPageRect.set(scaledX, scaledY,
								scaledX + scaledWidth, scaledY + scaledHeight);

						if (i == selectedPos) {
							paint.setColor(0xffff379c);
							paint.setShadowLayer(14.0f, 0.0f, 0.0f, 0xffff379c);
							paint.setStyle(Paint.Style.FILL_AND_STROKE);
							paint.setStrokeWidth(2.0f);
							canvas.drawRect(scaledPageRect, paint);
							paint.clearShadowLayer();
							paint.setStyle(Paint.Style.FILL);
							paint.setStrokeWidth(1.0f);
						} else {
							paint.setColor(0xff000000);
							paint.setShadowLayer(14.0f, 0.0f, 0.0f, 0xff000000);
							canvas.drawRect(scaledPageRect, paint);
							paint.clearShadowLayer();
						}

						Bitmap bm = rs.pdfRender.getThumbnailBitmap(i + 1);

						if (bm != null) {
							// If the bitmap exist then draw that.
							thumbRect.set(0, 0, bm.getWidth(), bm.getHeight());
							canvas.drawBitmap(bm, thumbRect, scaledPageRect,
									paint);

							// Creates a bitmap.
							Bitmap bitmap = Bitmap.createBitmap(
									scaledPageRect.width(),
									scaledPageRect.height(),
									Bitmap.Config.ARGB_8888);

							// Creates a new Canvas
							Canvas anoCanvas = new Canvas(bitmap);
							// The offscreen canvas is shifted so that drawAnnotations, which
							// translates by the rectangle's origin again, draws at (0,0) of the
							// small bitmap.
							anoCanvas.translate(-scaledPageRect.left,
									-scaledPageRect.top);

							// Drawing annotations
							drawAnnotations(anoCanvas, scaledPageRect, i  + 1);

							// Draw the annotated bitmap onto the view's canvas.
							canvas.drawBitmap(bitmap, scaledPageRect.left,
									scaledPageRect.top, paint);

							// The temporary annotation bitmap is released right away because a new
							// one is created for every visible page on every draw.
							bitmap.recycle();
						} else {
							paint.setColor(0xffffffff);
							canvas.drawRect(scaledPageRect, paint);
						}

						Rect rc = getItemRect(i, false);
						paint.setColor(0xffcccccc);
						paint.setColor(0xffffffff);
						paint.setShadowLayer(14.0f, 0.0f, 0.0f, 0xff000000);
						paint.setTextAlign(Paint.Align.CENTER);
						paint.setTextSize(18);
						int textPosX = 0;
						int textPosY = 0;

						if (portLayout) {
							textPosX = rc.centerX();
							textPosY = rc.bottom + padding.bottom / 2;
						} else {
							textPosX = rc.left - padding.left / 2;
							textPosY = rc.centerY();
						}

						StringBuilder text = new StringBuilder();
						text.append(i + 1);
						canvas.drawText(text.toString(), textPosX,
								textPosY - paint.ascent() / 2.0f, paint);

						paint.clearShadowLayer();
					}

					// The renderer is told which pages are visible, one-based, so it can prepare
					// their thumbnails.
					rs.pdfRender.setThumbnailArray(firstVisiblePos + 1,
							lastVisiblePos + 1);
				}
			} else {
				// Draw gripper arrow for expanding when collapsed
				if (gripperSize > 0) {
					if (portLayout) {
						if (bmArrowUp != null) {
							canvas.drawBitmap(bmArrowUp, getWidth() / 2
									- bmArrowUp.getWidth() / 2, 0, paint);
						} else {
							paint.setColor(0xffcccccc);
							canvas.drawRect(getWidth() / 2 - 48, 0, getWidth()
									/ 2 + 48, gripperSize, paint);
						}
					} else {
						if (bmArrowRight != null) {
							canvas.drawBitmap(bmArrowRight, getWidth()
									- bmArrowRight.getWidth(), getHeight() / 2
									- bmArrowRight.getHeight() / 2, paint);
						} else {
							paint.setColor(0xffcccccc);
							canvas.drawRect(getWidth() - gripperSize, getHeight()
									/ 2 - 48, getWidth(), getHeight() / 2 + 48,
									paint);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();

		// A fixed width or height in the layout params switches to manual sizing from the gripper
		// size or the expanded background bitmap; otherwise the view fills the space it is given.
		if (layoutParams.width >= 0 || layoutParams.height >= 0) {
			int width = 0, height = 0;
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			if (portLayout) {
				// Width is always the full available width
				width = MeasureSpec.getSize(widthMeasureSpec);

				if (expanded) {
					if (metrics.heightPixels == 960) {
						int heightPixels = metrics.heightPixels;
					} else {
						int heightPixels = metrics.heightPixels;
					}

					// If it's expanded, we need to grab the bitmaps height
					height = backExpanded.getIntrinsicHeight();
				} else {
					// Height is only enough for the gripper
					height = gripperSize;
				}
			} else {
				if (expanded) {
					if (metrics.widthPixels == 960) {
						height = metrics.widthPixels;
					} else {
						height = metrics.widthPixels;
					}

					// If it's expanded, we need to grab the bitmaps width
					width = backExpanded.getIntrinsicWidth();
				} else {
					// Width is only enough for the gripper
					width = gripperSize;
				}

				// Height is always the full available height
				height = MeasureSpec.getSize(heightMeasureSpec);
			}

			setMeasuredDimension(width, height);
		} else {
			// Our LayoutParams have neither a width nor a height set, so we
			// behave as though we will fill the space given to us.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		RenderState rs = renderView.getRenderState();
		if (expanded) {
			int itemSize = 0;

			if (portLayout) {
				// Portrait layout
				if (h >= 480) {
					margins.top = margins.bottom = 104;

					padding.left = 15;
					padding.top = 18;
					padding.right = 15;
					padding.bottom = 50;
				} else if (h >= 384) {
					margins.top = margins.bottom = 40;

					padding.left = 15;
					padding.top = 14;
					padding.right = 15;
					padding.bottom = 42;
				} else {
					margins.top = margins.bottom = gripperSize;

					padding.left = 12;
					padding.top = 11;
					padding.right = 12;
					padding.bottom = 38;
				}

				// These assignments override whatever the size-threshold branches above set for
				// margins and padding, so in portrait the top margin is always the view height
				// minus the selection bitmap height and the padding is fixed at 30/15/30/30.
				margins.top = h - bmSelection.getHeight();
				margins.bottom = 0;

				padding.left = 30;
				padding.top = 15;
				padding.right = 30;
				padding.bottom = 30;

				itemSize = h - margins.top - margins.bottom - padding.top
						- padding.bottom;
			} else {
				// Landscape layout
				if (w >= 480) {
					margins.left = 104;
					margins.right = 104;

					padding.left = 50;
					padding.top = 15;
					padding.right = 18;
					padding.bottom = 15;
				} else if (w >= 384) {
					margins.left = 40;
					margins.right = 40;
					margins.right = gripperSize;

					padding.left = 42;
					padding.top = 15;
					padding.right = 14;
					padding.bottom = 15;
				} else {
					margins.left = margins.right = gripperSize;

					padding.left = 38;
					padding.top = 12;
					padding.right = 11;
					padding.bottom = 12;
				}

				// These assignments override the width-threshold branches above, so in landscape
				// the left margin is always 0, the right margin is the view width minus the
				// selection bitmap width, and the padding is fixed at 40/20/20/20.
				margins.left = 0;
				margins.right = w - bmSelection.getWidth();

				padding.left = 40;
				padding.top = 20;
				padding.right = 20;
				padding.bottom = 20;

				itemSize = w - margins.left - margins.right - padding.left
						- padding.right;
			}

			// Calculate width/height of selectable item based on aspect ratio
			// and fixed item size
			if (DEFAULT_ASPECT_RATIO <= 1.0f) {
				// Taller than wide
				itemHeight = itemSize;
				// With the 17:22 ratio the items are taller than wide; for example an itemSize of
				// 220 gives itemHeight 220 and itemWidth round(220 * 17 / 22) = 170.
				itemWidth = Math.round(itemHeight * (DEFAULT_ASPECT_RATIO));
			} else {
				// Wider than tall
				itemWidth = itemSize;
				itemHeight = Math.round(itemWidth / (DEFAULT_ASPECT_RATIO));
			}

			// Calculate total width/height of selectable item when including
			// padding around each item
			paddedItemWidth = Math.max(1, padding.left + itemWidth
					+ padding.right);
			paddedItemHeight = Math.max(1, padding.top + itemHeight
					+ padding.bottom);
			if (portLayout) {
				// The padded size along the cross axis is replaced by the selection bitmap's size,
				// which discards the padding-based value computed just above; this line needs
				// bmSelection to be non-null whenever the view is expanded.
				paddedItemHeight = bmSelection.getHeight();
			} else {
				paddedItemWidth = bmSelection.getWidth();
			}

			// In case the whole gallery is smaller than the view itself, we try
			// to center
			// the content if that is what is being requested.
			if (portLayout) {
				if (centeringEnabled) {
					margins.left = margins.right = (w / 2)
							- (paddedItemWidth / 2);
				} else {
					margins.left = margins.right = 0;
				}
			} else {
				if (centeringEnabled) {
					margins.top = margins.bottom = (h / 2)
							- (paddedItemHeight / 2);
				} else {
					margins.top = margins.bottom = 0;
				}
			}

			// Re-applying the selection after a resize keeps the selected item on screen under the
			// new item geometry; this must run after margins and item sizes are final.
			if (selectedPos != -1) {
				ensureVisible(selectedPos, false, false);
			}

			validateScrollPos();

			CpdfRender pdfRender = rs.pdfRender;
			int sz = itemWidth * itemHeight;
			// The thumbnail cache is cleared only when the pixel area of an item changes, so a
			// resize that keeps the same item size keeps the cached thumbnails.
			if (pdfRender.thumbnailBitmapSize != sz) {
				pdfRender.thumbnailBitmapSize = sz;
				pdfRender.clearThumbnailCache();
				pdfRender.thumbnailStateChanged();
			}
		}

		// Must notify the renderer as well
		CpdfRender pdfRender = rs.pdfRender;
		// This runs on every size change, expanded or not, so the renderer always learns whether
		// thumbnails are visible.
		pdfRender.thumbnailsVisible = expanded;
		pdfRender.thumbnailStateChanged();

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		// A single-element array is used as a mutable boolean; it is true only when the gripper is
		// shown and the event lies inside its hit rectangle.
		final boolean[] onGripper = { false };
		if (gripperSize > 0) {
			Rect gripperRect = new Rect();
			if (portLayout) {
				if (bmArrowUp != null) {
					// Enlarge the touch area around the arrow bitmap to make
					// it easier to press
					int centerX = getWidth() / 2, centerY = 0;
					// The hit area is twice the arrow's width and one and a half times its height;
					// for example a 40x20 arrow gives an 80x30 touch rectangle.
					gripperRect.left = centerX - bmArrowUp.getWidth();
					gripperRect.top = centerY;
					gripperRect.right = centerX + bmArrowUp.getWidth();
					gripperRect.bottom = gripperRect.top + bmArrowUp.getHeight()
							* 3 / 2;
				} else {
					gripperRect.left = getWidth() / 2 - 48;
					gripperRect.top = 0;
					gripperRect.right = gripperRect.left + 96;
					gripperRect.bottom = gripperRect.top + gripperSize;
				}
			} else {
				if (bmArrowLeft != null) {
					// Enlarge the touch area around the arrow bitmap to make
					// it easier to press
					int centerX = getWidth(), centerY = getHeight() / 2;
					// The hit area extends one and a half arrow widths in from the right edge and
					// one arrow height above and below the vertical center.
					gripperRect.left = centerX - bmArrowLeft.getWidth() * 3 / 2;
					gripperRect.top = centerY - bmArrowLeft.getHeight();
					gripperRect.right = centerX;
					gripperRect.bottom = centerY + bmArrowLeft.getHeight();
				} else {
					gripperRect.left = getWidth() - gripperSize;
					gripperRect.top = getHeight() / 2 - 48;
					gripperRect.right = gripperRect.left + gripperSize;
					gripperRect.bottom = gripperRect.top + 96;
				}
			}

			onGripper[0] = gripperRect.contains((int) event.getX(),
					(int) event.getY());
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Record if gripper is pressed on down
			tracking = onGripper[0];
			break;
		case MotionEvent.ACTION_UP:
			// The layout toggles only when both the down and the up events land on the gripper, so
			// a drag that starts elsewhere and ends on the gripper is ignored.
			if (onGripper[0] && tracking) {
				toggleLayout();
			} else {
				// A tap selects an item only while no fling or settling scroll is running; onDown
				// stops the flinger, so the scroller is normally finished by the time a tap ends.
				if (expanded && flinger.scroller.isFinished()) {
					// Gallery is expanded and not scrolling: select the
					// nearest item
					selectedPos = getNearestPos((int) event.getX(),
							(int) event.getY());
					ensureVisible(selectedPos, false, true);
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Apply the given expanded state (true for expanded).
	 * 
	 * @param value
	 *            true to expand, false to collapse
	 */
	public void setExpanded(boolean value) {
		if (expanded != value) {
			expanded = value;
			requestLayout();
		}
	}

	/**
	 * Select the given page (zero-based).
	 * 
	 * @param selectedPos
	 *            position to select
	 */
	public void setSelection(int selectedPos) {
		this.selectedPos = selectedPos;
		ensureVisible(selectedPos, false, false);
	}

	/**
	 * Toggle the layout state between collapsed/expanded.
	 */
	public void toggleLayout() {
		expanded = !expanded;
		requestLayout();

		if (expanded) {
			// After expanding, the selected item is centered without changing the render view's
			// page.
			ensureVisible(selectedPos, true, false);
		}
	}

	// Tracking status for gripper (true if track started on gripper)
	private boolean tracking;

	private final class FlingRunnable implements Runnable {
		private boolean notifyItemSelected;
		private Point lastPos = new Point();
		private Scroller scroller = new Scroller(getContext());

		private void startCommon(boolean notifyItemSelected) {
			stop();

			lastPos.x = scrollPos.x;
			lastPos.y = scrollPos.y;

			this.notifyItemSelected = notifyItemSelected;
		}

		public final void run() {
			boolean finished = true;

			// The fling continues while the scroller is still animating and either the position
			// moved or the target has not been reached; a frame where scrollDelta changes nothing
			// does not end it early.
			if (scroller.computeScrollOffset()) {
				int dx = scroller.getCurrX() - scrollPos.x;
				int dy = scroller.getCurrY() - scrollPos.y;

				if (scrollDelta(dx, dy, SCROLL_HINT_FLING)) {
					finished = false;
				} else if (scrollPos.x != scroller.getFinalX()
						|| scrollPos.y != scroller.getFinalY()) {
					finished = false;
				}
			}

			// When the motion ends, the gallery snaps to the centermost item if centering is on;
			// otherwise it brings an overscrolled position back to the first or last item.
			if (finished) {
				if (centeringEnabled) {
					ensureVisible(getCentermostPos(), false, notifyItemSelected);
				} else if ((portLayout && scrollPos.x < 0)
						|| (!portLayout && scrollPos.y < 0)) {
					// If there is no centering done, make sure that we don't
					// overscroll
					ensureVisible(0, false, false);
				} else if ((portLayout && scrollPos.x > getMaxScrollPosX())
						|| (!portLayout && scrollPos.y > getMaxScrollPosY())) {
					// If there is no centering done, make sure that we don't
					// overscroll
					ensureVisible(renderView.getNumPages() - 1, false, false);
				}
			} else {
				GalleryView.this.post(this);
			}
		}

		public final void startUsingDistance(int dx, int dy,
				boolean notifySelected) {
			if (dx != 0 || dy != 0) {
				startCommon(notifySelected);
				scroller.startScroll(scrollPos.x, scrollPos.y, dx, dy);
				GalleryView.this.post(this);
			}
		}

		public final void startUsingVelocity(int velX, int velY,
				boolean notifySelected) {
			if (velX != 0 || velY != 0) {
				// Velocity flings always report a selection when centering snaps at the end; the
				// notifySelected argument is not used here.
				startCommon(true);

				// For fling "over-scroll"
				int excessX = (overScrollEnabled && portLayout) ? FLING_OVERSCROLL_AMOUNT
						: 0;
				int excessY = (overScrollEnabled && !portLayout) ? FLING_OVERSCROLL_AMOUNT
						: 0;

				scroller.fling(scrollPos.x, scrollPos.y, velX, velY,
						-excessX, getMaxScrollPosX() + excessX, -excessY,
						getMaxScrollPosY() + excessY);
				GalleryView.this.post(this);
			}
		}

		public final void stop() {
			// Pending runs are removed before the scroller is force-finished, so a stopped fling
			// cannot post itself again.
			removeCallbacks(this);
			scroller.forceFinished(true);
		}
	}
}
