package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;

import java.util.Vector;

/**
 * TFPopupWindow used for ContextMenu.
 */
public class TFContextMenu extends TFPopupWindow {

	/* The child view collection for show on the contextMenu. */
	protected Vector<View> mChildViews = new Vector<View>();

	/* The Max count of the view which replace the more button to when the child view's count is exceed the CHILD_VIEW_MAXCOUNT. */
	private final int CHILD_VIEW_MAXCOUNT = 5;

	/* The more button. */
	protected MoreButton mMoreButton;

	/* The main content view.*/
	protected LinearLayout mContentView;

	/* For showing the more menu, Need the first index for refreshing the contentView. */
	protected int mFirstChildIndex;

	/* For the context menu setup. */
	protected View mParentView;
	protected int mArrowPosition;
	protected int mContextMenuLocationX;
	protected int mContextMenuLocationY;

	/* It determines whether it is initialized. */
	protected boolean mIsInitializeMenu;

	public TFContextMenu(Context context) {
		this(context, null);
	}

	public TFContextMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Initialize The the TFContextMenu.
	 * @param context
	 * 		The context.
	 * @param attrs
	 * 		The attribute set.
	 */
	@Override
	protected void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		handler = new Handler();
		mPopup = new PopupWindow(context, attrs);
		mPopup.setFocusable(false);
		mPopup.setOutsideTouchable(true);
		mBackground = new BackgroundDrawable();
		mPopup.setBackgroundDrawable(mBackground);

		LinearLayout.LayoutParams contentviewParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				1f);
		mContentView = new LinearLayout(context);
		mContentView.setLayoutParams(contentviewParam);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mContentView.setPadding(3, 0, 3, 0);
		mIsInitializeMenu = false;

		mPopup.setContentView(mContentView);
		mPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Add the Item or TouchItem on the Collection for drawing the each child items on contentView.
	 * @param childView
	 * 		The View want to add to the contextMenu.
	 */
	public final void addView(View childView) {
		if (childView != null) {
			mChildViews.add(childView);
		}
	}

	/**
	 * Get the bounds of the content view, measuring it first if needed.
	 * @return
	 * 		The rectangle of the content view's size.
	 */
	public final Rect getBounds() {
		int contentWidth = mPopup.getContentView().getMeasuredWidth();
		int contentHeight = mPopup.getContentView().getMeasuredHeight();
		
		// The content is measured on every call; measuring with UNSPECIFIED lets the
		// content take its natural size.
		mPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		contentWidth = mPopup.getContentView().getMeasuredWidth();
		contentHeight = mPopup.getContentView().getMeasuredHeight();
		return new Rect(0, 0, contentWidth, contentHeight);
	}

	/**
	 * Get the contentView.
	 * @return	
	 * 		The ContextMenu's contentView.
	 */
	@Override
	public View getContentView() {
		return mPopup.getContentView();
	}

	/**
	 * Get the contentWrapper.<br>
	 * Can't use this method here, because not support for ContextMenu.
	 * @throws IllegalStateException
	 * 		always.
	 */
	@Override
	public ContentWrapper getContentWrapper() {
		throw new IllegalStateException("This class doesn't support the ContextWrapper");
	}

	/**
	 * Get the validation of ArrowPosition for the contextMenu.<br>
	 * The TFContextMenu shows a list of options without scroll 
	 * and place is limited regardless of whether there is a contextMenu at the top, left, right, bottom of the screen.<br>
	 * 
	 * @param arrowPosition
	 * 		The position the contextMenu want to place.
	 * @param arrowPointX
	 * 		The absolute X-coordinate of the touch event.
	 * @param arrowPointY	
	 * 		The absolute Y-coordinate of the touch event.
	 * @return
	 * 		The validation of ArrowPosition for the contextMenu.
	 */
	public final boolean isValidArrowPosition(int arrowPosition, int arrowPointX, int arrowPointY) {
		boolean isValid = true;

		int devicewidth = context.getResources().getDisplayMetrics().widthPixels;
		int deviceheight = context.getResources().getDisplayMetrics().heightPixels;

		int statusbarHeight = getNotificationBarHeight();
		Rect contentsize = getBounds();

		switch (arrowPosition) {
			case 1: // arrow position top
				// Each side check needs room for the content plus 8 px of arrow between the touch
				// point and that screen edge; the vertical checks also leave out the status bar
				// height.
				if (arrowPointY >= (deviceheight - statusbarHeight) - (contentsize.height() + 8)) {
					isValid = false;
				}
				break;
			case 2: // arrow position bottom
				if (!((statusbarHeight + contentsize.height() + 8) < arrowPointY)) {
					isValid = false;
				}
				break;
			case 3: // arrow position right
				if (arrowPointX >= devicewidth - (contentsize.width() + 8)) {
					isValid = false;
				}
				break;
			case 4: // arrow position left
				if (!((contentsize.width() + 8) < arrowPointX)) {
					isValid = false;
				}
				break;
		}
		return isValid;
	}

	/**
	 * Get the Notification bar height.
	 * @return
	 * 		The Notification bar height.
	 */
	private int getNotificationBarHeight() {
		int statusbarHeight = 0;
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			View rootview = activity.findViewById(android.R.id.content);
			int deviceheight = context.getResources().getDisplayMetrics().heightPixels;
			// Taken as the screen height less the content root's height, so it also counts any
			// title or action bar, and is 0 for a non Activity context. Before the root is laid
			// out its height is 0 and the whole screen height is returned.
			statusbarHeight = deviceheight - rootview.getHeight();
		}
		return statusbarHeight;
	}

	/**
	 * Refresh the content view, and the renewed content view show the ContextMenu.
	 * @param firstChildIndex
	 * 		For showing the more menu, Need the first index for refreshing the contentView.
	 */
	protected final void refreshContentView(int firstChildIndex) {
		// More than five children: show a window of four starting at firstChildIndex and, if any
		// remain after it, the more button as the fifth row. Example: 7 children, index 0 shows
		// children 0 to 3 plus the button; index 4 shows children 4 to 6 and no button.
		if (CHILD_VIEW_MAXCOUNT < mChildViews.size()) {
			// MoreButton process
			mContentView.removeAllViews();

			int idx = firstChildIndex;
			int maxindex = firstChildIndex + (CHILD_VIEW_MAXCOUNT - 1);

			// Stops at the list end so the last page may hold fewer than four children.
			for (; (idx < maxindex) && (idx < mChildViews.size()); idx++) {
				mContentView.addView(mChildViews.get(idx));
			}

			if (idx < mChildViews.size()) {
				if (mMoreButton == null) {
					mMoreButton = new MoreButton(context);
				}
				mContentView.addView(mMoreButton);
			}
		} else if (mIsInitializeMenu == false) { // not MoreButton process
			// With at most five children every one is added, so the last index is size minus one;
			// an empty list gives index -1 here and get throws.
			for (int i = 0; i < (mChildViews.size() - 1); i++) {
				mContentView.addView(mChildViews.get(i));
			}
			// The views are added only once.
			mContentView.addView(mChildViews.get(mChildViews.size() - 1));
			mIsInitializeMenu = true;
		}
	}

	/**
	 * Set the size of the contentView.
	 * @param width
	 * @param height
	 */
	@Override
	public void setContentSize(int width, int height) {
		mPopup.setWidth(width);
		mPopup.setHeight(height);
	}

	/**
	 * Set the contentView.
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		mPopup.setContentView(view);
	}

	/**
	 * Set the scrollButton's Drawable.<br>
	 * Can't use this method here, because not support for ContextMenu.
	 * @param dr1
	 * @param dr2
	 */
	@Override
	public void setScrollButtonDrawable(Drawable dr1, Drawable dr2) {
		throw new IllegalStateException("This class doesn't support the ContextWrapper");
	}

	/**
	 * Set the Title of the ItemView.
	 * @param id
	 * 		The specified Id.
	 * @param title
	 * 		The title contents.
	 */
	public final void setTitle(int id, String title) {
		for (View item : mChildViews) {
			// Every child with a matching id changes; the cast assumes each such child is a
			// TouchItem.
			if (item.getId() == id) {
				((TouchItem) item).setTitle(title);
			}
		}
	}

	/**
	 * Set the visibility of an ItemView.
	 * @param id
	 * 		The specified Id.
	 * @param visibility
	 * 		The view visibility flag.
	 */
	public final void setVisibility(int id, int visibility) {
		for (View item : mChildViews) {
			if (item.getId() == id) {
				item.setVisibility(visibility);
			}
		}
	}

	
	/**
	 * Can't use this method here, because not support for ContextMenu.
	 * 
	 * @param anchor
	 * @param xoff
	 * @param yoff
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {

	}

	/**
	 * Show the ContextMenu.
	 * 
	 * @param parent
	 * 		The parent View.
	 * @param arrowPosition
	 * 		The position of the contextMenu want to place.
	 * @param arrowPointX	
	 * 		The absolute X-coordinate of the touch event.
	 * @param arrowPointY
	 * 		The absolute Y-coordinate of the touch event.
	 */
	@Override
	public void showAtLocation(View parent, int arrowPosition, int arrowPointX, int arrowPointY) {
		// A menu already on screen is left as it is; its content and position are not recomputed.
		if (mPopup.isShowing()) {
			return;
		}
		mFirstChildIndex = 0; // Init for showing the more menu
		refreshContentView(mFirstChildIndex);
		// Padding must be set before getBounds so the measured size includes the 8 px arrow strip.
		setPaddingContextMenu(arrowPosition);

		Rect contentsize = getBounds();
		int width = contentsize.width();
		int height = contentsize.height();

		int finallyArrowPosition = arrowPosition;

		// If you can't show the contextmenu upon of top of contextmenu's parent view, redetermines the position below bottom of that.
		if (arrowPosition == 2) {
			int deviceheight = context.getResources().getDisplayMetrics().heightPixels;
			int statusbarHeight = getNotificationBarHeight();

			int originArrowPointOfyIncludeStatusbar = arrowPointY;
			originArrowPointOfyIncludeStatusbar -= statusbarHeight;

			if (originArrowPointOfyIncludeStatusbar < (height + 8)) {
				finallyArrowPosition = 1;
			}
		}

		if (finallyArrowPosition != arrowPosition) { // reset padding
			setPaddingContextMenu(finallyArrowPosition);
		}

		((BackgroundDrawable)mBackground).setArrowPosition(finallyArrowPosition, arrowPointX, arrowPointY); // change arrow image

		// confirm for show the contextmenu location
		switch (finallyArrowPosition) {
			case 1: // arrow position top
				arrowPointX = calculateArrowUpDownX(arrowPointX);
				break;
			case 2: // arrow position bottom
				arrowPointX = calculateArrowUpDownX(arrowPointX);
				// Bottom arrow: the window top is moved up by its full height so its lower edge
				// meets the touch point.
				arrowPointY -= height;
				break;
			case 3: // arrow position right
				// Side arrows center the window vertically on the touch point.
				arrowPointY -= (height / 2);
				break;
			case 4: // arrow position left
				arrowPointY -= (height / 2);
				// Left arrow: the window lies wholly left of the point, its right edge at the
				// touch X.
				arrowPointX -= width;
				break;
			default:
				// Unknown positions fall back to the parent's top left corner.
				arrowPointY = 0;
				arrowPointX = 0;
				break;
		}

		mParentView = parent;
		// Stores the final position, after any flip, so the more button only re-anchors
		// menus that actually open above the point.
		mArrowPosition = finallyArrowPosition;
		mContextMenuLocationX = arrowPointX;
		mContextMenuLocationY = arrowPointY;

		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.showAtLocation(parent, Gravity.NO_GRAVITY, arrowPointX, arrowPointY);
	}

	/**
	 * Set the padding of popup window to fit the ArrowPosition.
	 * @param finallyArrowPosition
	 * 		The position to calculate the padding.
	 */
	private void setPaddingContextMenu(int finallyArrowPosition) {
		// content view setting for arrow image size
		switch (finallyArrowPosition) {
			case 1: // arrow position top
				mPopup.getContentView().setPadding(3, 8, 3, 0);
				break;
			case 2: // arrow position bottom
				mPopup.getContentView().setPadding(3, 0, 3, 8);
				break;
			case 3: // arrow position right
				// An extra 8 px on the arrow side, beyond the usual 3 px, keeps items off the
				// arrow drawn there by BackgroundDrawable.
				mPopup.getContentView().setPadding(11, 0, 3, 0);
				break;
			case 4: // arrow position left
				mPopup.getContentView().setPadding(3, 0, 11, 0);
				break;
		}
	}

	/**
	 * Calculate the X point to place the contextMenu on specific location.
	 * @param arrowpointX
	 * 		The absolute X-coordinate of the touch event.
	 * 
	 * @return arrowpointX
	 * 		The X-coordinate of the placed contextMenu.
	 */
	private int calculateArrowUpDownX(int arrowpointX) {
		int devicewidth = context.getResources().getDisplayMetrics().widthPixels;
		int ARROW_WIDTH_FOR_S = 15;
		int ARROW_WIDTH = 25;

		// Touch within 15 px of the left edge: the window starts up to 15 px left of the point and
		// the arrow center is pinned at X 15.
		if (arrowpointX <= ARROW_WIDTH_FOR_S) {
			// Don't draw out of the left, so make the center of the arrow object
			arrowpointX -= ARROW_WIDTH_FOR_S;
			((BackgroundDrawable) mBackground).modifyArrowCenterX(ARROW_WIDTH_FOR_S);
		} else if (arrowpointX <= ARROW_WIDTH) {
			// Near the left edge: shift by the small arrow width.
			arrowpointX -= ARROW_WIDTH_FOR_S;
		} else if ((devicewidth - arrowpointX) <= ARROW_WIDTH_FOR_S) {
			// Don't draw out of the right, so make the center of the arrow object
			arrowpointX = (devicewidth - ARROW_WIDTH_FOR_S);
			((BackgroundDrawable) mBackground).modifyArrowCenterX(arrowpointX);
		} else if ((devicewidth - arrowpointX) <= ARROW_WIDTH) {
			// Near the right edge: place at the arrow width from the right.
			arrowpointX = (devicewidth - ARROW_WIDTH);
		} else {
			// Otherwise shift by the arrow width.
			arrowpointX -= ARROW_WIDTH;
		}
		return arrowpointX;
	}

	/**
	 * The more button.
	 */
	final class MoreButton extends TextView implements View.OnClickListener {

		/**
		 * Constructor.
		 * @param context
		 * 		the Context.
		 */
		public MoreButton(Context context) {
			super(context);

			Resources res = context.getResources();

			setTextColor(Color.WHITE);
			// sdk v11 and up
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				setTextSize(15f);
			} else {
				setTextSize(14f);
			}
			setText(res.getString(R.string.more));
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(6, 6, 6, 6);
			setOnClickListener(this);
		}

		/**
		 * Show the next items of the ContextMenu.
		 * @param v
		 * 		The current View.
		 */
		@Override
		public final void onClick(View v) {
			// first child index refresh
			mFirstChildIndex += (CHILD_VIEW_MAXCOUNT - 1);
			// content refresh
			refreshContentView(mFirstChildIndex);
			getBounds();
			// position refresh
			int arrowpointX = mContextMenuLocationX; // not need to refresh width
			int arrowpointY = mContextMenuLocationY;

			// reorganizing position when arrow position is bottom
			if (mArrowPosition == 2) {
				// Dismissed and shown again because the new location is applied through
				// showAtLocation.
				TFContextMenu.this.mPopup.dismiss();
				// Rows missing from a short last page, counted against five; the first child's
				// height stands in for every row's height.
				int spareChildCount = (CHILD_VIEW_MAXCOUNT - mContentView.getChildCount());
				int finalcontextmenuHeight = (spareChildCount * TFContextMenu.this.mChildViews.get(0).getHeight());
				// With the arrow at the bottom the menu sits above the touch point, so a shorter
				// page is moved down by the missing height to keep its bottom edge, and the arrow,
				// in place. Example: two rows shown with 40 px rows moves the window 120 px down.
				mPopup.showAtLocation(mParentView, Gravity.NO_GRAVITY, arrowpointX, arrowpointY + finalcontextmenuHeight);
			}
		}

		/**
		 * Manipulating the text color depending on whether this view is Enabled.
		 * @param enabled
		 * 		The state : whether this view is Enabled.
		 */
		@Override
		public final void setEnabled(boolean enabled) {
			if (enabled) {
				setTextColor(Color.WHITE);
			} else {
				setTextColor(Color.DKGRAY);
			}
			super.setEnabled(enabled);
		}
	}

	/**
	 * Background drawable provider for contextMenu.
	 */
	final class BackgroundDrawable extends Drawable {

		private int mArrowCenterX;
		private int mArrowCenterY;
		private int mArrowPosition;
		private Path mArrowPath = new Path();
		private Path mRoundRectPath = new Path();
		private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public BackgroundDrawable() {
			mBorderPaint.setColor(0xFF000000);
			mBorderPaint.setStrokeWidth(2);
			mBorderPaint.setAlpha(204);

			mBgPaint.setStyle(Paint.Style.FILL);
			mBgPaint.setColor(0xFF000000);
			mBgPaint.setAlpha(204);
		}

		@Override
		public final void draw(Canvas canvas) {
			Paint borderPaint = mBorderPaint;
			Path arrowPath = mArrowPath;
			Path roundRectPath = mRoundRectPath;

			// The arrow is filled with the border paint, both black at alpha 204, so it blends
			// into the body.
			borderPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrowPath, borderPaint);
			canvas.drawPath(roundRectPath, mBgPaint);
		}

		@Override
		public final int getOpacity() {
			// Translucent because both paints use alpha 204 of 255.
			return PixelFormat.TRANSLUCENT;
		}

		public final void modifyArrowCenterX(int x) {
			mArrowCenterX = x;
		}

		@Override
		public final void setAlpha(int alpha) {
		}

		public final void setArrowPosition(int position, int arrowPointX, int arrowPointY) {
			mArrowPosition = position;
			mArrowCenterX = arrowPointX;
			mArrowCenterY = arrowPointY;
		}

		@Override
		public final void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);

			Path arrowPath = mArrowPath;
			Path roundRectPath = mRoundRectPath;

			arrowPath.reset();
			roundRectPath.reset();

			int[] arr = new int[2];
			mPopup.getContentView().getLocationOnScreen(arr);
			// The arrow tip is given in screen coordinates and turned into drawable coordinates by
			// subtracting the content view's screen location.
			int rx = mArrowCenterX - arr[0];
			int ry = mArrowCenterY - arr[1];
			
			int finallyArrowPosition = mArrowPosition;

			RectF rectf = new RectF(copyBounds());
			switch (finallyArrowPosition) {
				case 2: // arrow position bottom
					// The rounded body shrinks by 8 px on the arrow side, leaving a strip the 14
					// px wide, 8 px deep triangle fills.
					rectf.bottom -= 8f;

					arrowPath.moveTo(rx, bottom);
					arrowPath.lineTo(rx + 7, bottom - 8); // skew right side
					arrowPath.lineTo(rx - 7, bottom - 8); // skew left side
					arrowPath.lineTo(rx, bottom);
					break;
				case 1: // arrow position top
					rectf.top += 8f;

					arrowPath.moveTo(rx, top);
					arrowPath.lineTo(rx - 7, top + 8); // skew left side
					arrowPath.lineTo(rx + 7, top + 8); // skew right side
					arrowPath.lineTo(rx, top);
					break;
				case 4: // arrow position left
					rectf.right -= 8f;

					arrowPath.moveTo(right, ry);
					arrowPath.lineTo(right - 8, ry - 7); // skew top side
					arrowPath.lineTo(right - 8, ry + 7); // skew bottom side
					arrowPath.lineTo(right, ry);
					break;

				case 3: // arrow position right
					rectf.left += 8f;

					arrowPath.moveTo(left, ry);
					arrowPath.lineTo(left + 8, ry + 7); // skew bottom side
					arrowPath.lineTo(left + 8, ry - 7); // skew top side
					arrowPath.lineTo(left, ry);
					break;
			}
			roundRectPath.addRoundRect(rectf, 8f, 8f, Path.Direction.CCW);
		}

		@Override
		public final void setColorFilter(ColorFilter cf) {

		}
	}
}
