/*
 * Wraps a platform PopupWindow whose content is a ContentWrapper and whose default background is a
 * BackgroundDrawable: a box with a small arrow pointing at the anchor view. Most public methods
 * forward straight to the PopupWindow, while caption and scroll-button settings forward to the
 * ContentWrapper. showAsDropDown records the anchor's visible rectangle in the drawable before
 * showing. When the popup later sets the drawable's bounds, the drawable builds its box and arrow
 * paths from that rectangle and the content's screen position, and draw only paints those paths.
 * On API 11 and above, when AndroidUtils.isLargeScreen reports a large screen, both the path
 * building and the drawing switch to an outlined-arrow style.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.popup.CaptionBar;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

public class TFPopupWindow {
	protected Context context;
	protected PopupWindow mPopup;
	/**
	 * Created in initialize on the constructing thread; dismiss posts its work here.
	 */
	protected Handler handler;
	protected ContentWrapper contentWrapper;
	/**
	 * The drawable that showAsDropDown feeds anchor bounds to; setBackground replaces it, but
	 * setBackgroundDrawable does not.
	 */
	protected Drawable mBackground;
	/**
	 * Last anchor passed to showAsDropDown(View, int, int), returned by getAnchor; null until that
	 * is called.
	 */
	private View anchor;
	
	
	public TFPopupWindow(Context context) {
		this.initialize(context, null);
	}

	public TFPopupWindow(Context context, AttributeSet attrs) {
		this.initialize(context, attrs);
	}
	
	/**
	 * The popup starts out focusable, so it takes focus while shown. The default background's
	 * colors are integer resources read through TFPopupDimensUtil.resource.
	 */
	protected void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		this.handler = new Handler();
		this.mPopup = new PopupWindow(context, attrs);

		this.mPopup.setFocusable(true);
		
		// set background
		mBackground = new BackgroundDrawable(
				TFPopupDimensUtil.resource.getInteger(R.integer.kpopup_border_color),
				TFPopupDimensUtil.resource.getInteger(R.integer.kpopup_background_color),
				TFPopupDimensUtil.resource.getInteger(R.integer.kpopup_arrow_color)
		);
		contentWrapper = new ContentWrapper(context);
		// setLayerType exists only from API 11, hence the version check; older platforms keep the
		// default layer.
		if (Build.VERSION.SDK_INT >= 11) {
			contentWrapper.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Leaves space at the top, where BackgroundDrawable gives up a band mRadius (10 dip) tall
		// for the arrow when the popup opens below its anchor.
		contentWrapper.setPadding(0, KPopupUtils.dipToPixel(this.context, 9), 0, 0);
		
		mPopup.setBackgroundDrawable(mBackground);
		mPopup.setContentView(contentWrapper);
		mPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setAnimationStyle(int animationStyle) {
		mPopup.setAnimationStyle(animationStyle);
	}

	/**
	 * Only the PopupWindow changes; mBackground keeps the old drawable, which showAsDropDown still
	 * updates but which is no longer displayed.
	 */
	public void setBackgroundDrawable(Drawable background) {
		mPopup.setBackgroundDrawable(background);
	}

	public View getContentView() {
		return contentWrapper.getContentView();
	}
	
	public ContentWrapper getContentWrapper() {
	    return contentWrapper;
	}

	public int getHeight() {
		return mPopup.getHeight();
	}

	public int getWidth() {
		return mPopup.getWidth();
	}

	public boolean isFocusable() {
		return mPopup.isFocusable();
	}

	public boolean isTouchable() {
		return mPopup.isTouchable();
	}

	public boolean isOutsideTouchable() {
		return mPopup.isOutsideTouchable();
	}

	public boolean isShowing() {
		return mPopup.isShowing();
	}

	public void setContentView(View contentView) {
	    contentWrapper.setContentView(contentView);
	}

	public void setContentSize(int width, int height) {
	    contentWrapper.setSize(width, height);
	}

	public void setPopupWidth(int width) {
		mPopup.setWidth(width);
	}

	public void setPopupHeight(int height) {
		mPopup.setHeight(height);
	}

	public void setTouchable(boolean touchable) {
		mPopup.setTouchable(touchable);
	}

	public void setFocusable(boolean focusable) {
		mPopup.setFocusable(focusable);
	}

	public void setOutsideTouchable(boolean touchable) {
		mPopup.setOutsideTouchable(touchable);
	}

	public int getAnimationStyle() {
		return mPopup.getAnimationStyle();
	}

	public Drawable getBackground() {
		return mPopup.getBackground();
	}

	public void setTouchInterceptor(View.OnTouchListener l) {
		mPopup.setTouchInterceptor(l);
	}

	public boolean isClippingEnabled() {
		return mPopup.isClippingEnabled();
	}

	public void setClippingEnabled(boolean enabled) {
		mPopup.setClippingEnabled(enabled);
	}

	/**
	 * Unlike setBackgroundDrawable, this also replaces mBackground, so later showAsDropDown calls
	 * pass anchor bounds to the new drawable.
	 */
	public void setBackground(int borderColor, int bgColor, int arrowColor) {
		mBackground = new BackgroundDrawable(borderColor, bgColor, arrowColor);
		mPopup.setBackgroundDrawable(mBackground);
	}
	
	public void setCaptionName(String captionText) {
		CaptionBar cb = contentWrapper.getCaptionBar();
		if(cb != null) {
		    cb.setCaptionName(captionText);
		}
	}
	
	/**
	 * Unlike setCaptionName, this and setCaptionTextSize expect getCaptionBar() to return
	 * non-null.
	 */
	public void setCaptionBackground(int bgColor) {
	    contentWrapper.getCaptionBar().setBackground(bgColor);
	}
	
	public void setCaptionHeight(int height) {
	    contentWrapper.getCaptionBar();
	}
	
	public void setCaptionTextSize(int textSize) {
	    contentWrapper.getCaptionBar().setTextSize(textSize);
	}
	
	public void setScrollButtonDrawable(Drawable on, Drawable off) {
	    contentWrapper.setScrollButtonDrawable(on, off);
	}
	
	public void showAsDropDown(View anchor) {
		// Hides any soft keyboard on the anchor's window first, then opens the popup 2 pixels
		// below the anchor with no horizontal offset.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
		this.showAsDropDown(anchor, 0, 2);
	}

	public void update() {
		mPopup.update();
	}

	void update(int width, int height) {
		mPopup.update(width, height);
	}

	public void update(int x, int y, int w, int h) {
		mPopup.update(x, y, w, h);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
 		// The anchor rectangle goes to the drawable before the popup is shown, so setBounds
 		// already knows where to point the arrow. Anything thrown, a null anchor included, is
 		// printed and swallowed, and the popup is then not shown.
 		try {
			Rect rect = new Rect();
			this.anchor = anchor;
			anchor.getGlobalVisibleRect(rect);

			if (mBackground instanceof BackgroundDrawable) {
				((BackgroundDrawable) mBackground).setAnchorBounds(rect);
			}

			mPopup.showAsDropDown(anchor, xoff, yoff);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		// The dismissal is posted, so it runs later on the thread that built this object, and
		// isShowing() can still return true right after dismiss() returns; callers on other
		// threads reach that thread this way.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mPopup.dismiss();
			}
		});
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mPopup.setOnDismissListener(l);
	}

	public void setIgnoreCheekPress() {
		mPopup.setIgnoreCheekPress();
	}

	void update(View anchor, int w, int h) {
		mPopup.update(anchor, w, h);
	}

	void update(int x, int y, int w, int h, boolean force) {
		mPopup.update(x, y, w, h, force);
	}

	void update(View anchor, int xoff, int yoff, int width, int height) {
		mPopup.update(anchor, xoff, yoff, width, height);
	}

	public int getSoftInputMode() {
		return mPopup.getSoftInputMode();
	}

	public void setSoftInputMode(int mode) {
		mPopup.setSoftInputMode(mode);
	}

	public int getInputMethodMode() {
		return mPopup.getInputMethodMode();
	}

	public void setInputMethodMode(int mode) {
		mPopup.setInputMethodMode(mode);
	}

	public boolean isAboveAnchor() {
		return mPopup.isAboveAnchor();
	}

	public View getAnchor() {
		return anchor;
	}

	public int getMaxAvailableHeight(View aAnchor) {
		return mPopup.getMaxAvailableHeight(aAnchor);
	}

	public int getMaxAvailableHeight(View aAnchor, int yOffset) {
		return mPopup.getMaxAvailableHeight(aAnchor, yOffset);
	}

	void setWindowLayoutMode(int widthSpec, int heightSpec) {
		mPopup.setWindowLayoutMode(widthSpec, heightSpec);
	}
	
	//------------------- background drawable -------------------//
	class BackgroundDrawable extends Drawable {
		private int borderColor;
		private int arrowColor;
		/**
		 * X of the anchor's center in the coordinates getGlobalVisibleRect gave; set only by
		 * setAnchorBounds.
		 */
		private int mAnchorCenterX;
		/**
		 * Null until setAnchorBounds runs; while null, the path builders make no arrow.
		 */
		private Rect mAnchorBounds;
		/**
		 * Arrow half-width and height, 10 dip.
		 */
		private int mRadius;
		
		private Path mArrowPath;
		private Path mArrowLinePath;
		private Path mRoundRectPath;
		private Path mRoundCaptionPath;
		private Paint mBorderPaint;
		private Paint mBgPaint;
		private int borderWidth;
		/**
		 * Corner radius for the box path. Each setBounds resets it to 0, so the 8 dip set in the
		 * constructor lasts only until the first bounds change, and boxes end up with square
		 * corners.
		 */
		private int cornerSize;
		
		public BackgroundDrawable() {
			this(Color.BLACK, Color.WHITE, Color.BLACK);
		}
		
		public BackgroundDrawable(int borderColor, int bgColor, int arrowColor) {
			mArrowPath = new Path();
			mArrowLinePath = new Path();
			mRoundRectPath = new Path();
			mRoundCaptionPath = new Path();
			mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.borderColor = Color.BLACK;
			this.arrowColor = Color.BLACK;
			borderWidth = KPopupUtils.dipToPixel(context, 2);
			cornerSize = KPopupUtils.dipToPixel(context, 8);
			
			this.borderColor = borderColor;
			this.arrowColor = arrowColor;
			mBorderPaint.setColor(this.borderColor);
			// Each draw method sets its own stroke width before stroking (3 dip in drawBackground,
			// 2 pixels in drawHdBackground), so this value is overwritten.
			mBorderPaint.setStrokeWidth(borderWidth);
			mRadius = KPopupUtils.dipToPixel(context, 10);
			
			mBgPaint.setStyle(Paint.Style.FILL);
			mBgPaint.setColor(bgColor);
		}
		
		@Override
		public void draw(Canvas canvas) {
		    // Uses the same test as setBounds, so draw paints the path set that setBounds built;
		    // arrowLinePath is filled only in the large-screen branch.
		    if(11 <= Build.VERSION.SDK_INT && AndroidUtils.isLargeScreen(context)) {
		        drawHdBackground(canvas);
		    } else {
		        drawBackground(canvas);
		    }
		    
		}
		
		private void drawBackground(Canvas canvas) {
		    Paint paint = mBorderPaint;
            Path arrowPath = mArrowPath;
            Path roundRectPath = mRoundRectPath;
            
            // Fill first, then border, then arrow, so the arrow covers the border line where it
            // joins the box.
            canvas.drawPath(roundRectPath, mBgPaint);
            
			// draw border
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(KPopupUtils.dipToPixel(context, 3));
			canvas.drawPath(roundRectPath, paint);
			
			// draw arrow
			paint.setColor(arrowColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrowPath, paint);
		}
		
		private void drawHdBackground(Canvas canvas) {
			Paint paint = mBorderPaint;
			Path arrowPath = mArrowPath;
			Path arrowLinePath = mArrowLinePath;
			Path roundRectPath = mRoundRectPath;
			
			canvas.drawPath(roundRectPath, mBgPaint);
			
			// draw border
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2f);
			paint.setColor(borderColor);
			// The V-shaped arrowLinePath gives the arrow an outline in the border color, and the
			// filled arrow drawn next sits inside it.
			canvas.drawPath(arrowLinePath, paint);
			canvas.drawPath(roundRectPath, paint);
			
			// draw arrow
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(arrowColor);
			canvas.drawPath(arrowPath, paint);
		}

		/**
		 * Alpha and color filters are ignored; the drawable always paints with its own colors.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		/**
		 * Translucent because pixels outside the box and arrow are left unpainted.
		 */
		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
		
		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			// super.setBounds stores the rectangle that copyBounds() reads in the path builders,
			// so it must run first.
			super.setBounds(left, top, right, bottom);
			
			if(11 <= Build.VERSION.SDK_INT && AndroidUtils.isLargeScreen(context)) {
	            setBoundsHdBackground(left, top, right, bottom);
	        } else {
	            setBoundsBackground(left, top, right, bottom);
	        }
		}
		
		/**
		 * Arrow position, in drawable coordinates: the anchor's center minus the content view's
		 * screen x when the popup is wider than the anchor, otherwise the popup's own center.
		 * Example: content at screen x 100 and an anchor from 150 to 250 give mAnchorCenterX 200.
		 * A popup 300 wide then gets centerPos 200 - 100 = 100, and one 80 wide gets (0 + 80) / 2
		 * = 40.
		 */
		private void setBoundsBackground(int left, int top, int right, int bottom) {
            cornerSize = 0;
            int[] location = new int[2];
            mPopup.getContentView().getLocationOnScreen(location);
            int x = location[0];
            int centerX = mAnchorCenterX;
            
            Path arrowPath = mArrowPath;
            arrowPath.reset();
            mRoundRectPath.reset();

            RectF roundedRect = new RectF(copyBounds());
            
            if (mAnchorBounds != null) {
                int centerPos = 0;
                // Popup wider than the anchor: point the arrow at the anchor's center.
                if ((right - left) > mAnchorBounds.width()) {
                    centerPos = centerX - x;
                } else {
                    centerPos = (left + right) / 2;
                }
                
                // Above the anchor, the arrow hangs from the bottom with its tip at bottom and its
                // base mRadius higher, and the box gives up that strip; below the anchor, the same
                // shape is mirrored at the top.
                if (mPopup.isAboveAnchor()) {
                    roundedRect.bottom -= mRadius;
                    arrowPath.moveTo(centerPos, bottom);
                    arrowPath.lineTo(centerPos + mRadius, bottom - mRadius);
                    arrowPath.lineTo(centerPos - mRadius, bottom - mRadius);
                    arrowPath.lineTo(centerPos, bottom);
                } else {
                    roundedRect.top += mRadius;
                    arrowPath.moveTo(centerPos, top);
                    arrowPath.lineTo(centerPos - mRadius, top + mRadius);
                    arrowPath.lineTo(centerPos + mRadius, top + mRadius);
                    arrowPath.lineTo(centerPos, top);
                }
            } else {
                // With no anchor yet, the top strip is still reserved so the box keeps the same
                // height, but no arrow is built.
                roundedRect.top += mRadius;
            }
            
            // Pulls the box 1 pixel in from each edge so less of the stroke, which straddles the
            // path, falls outside the bounds.
            roundedRect.left += 1f;
            roundedRect.top += 1f;
            roundedRect.right = roundedRect.right - 1f;
            roundedRect.bottom = roundedRect.bottom - 1f;
            mRoundRectPath.addRoundRect(roundedRect, cornerSize, cornerSize, Path.Direction.CCW);
        }
		
		/**
		 * Same arrow placement and box shrink as setBoundsBackground, plus the open V outline in
		 * arrowLinePath and a 15-pixel strip at the top of the box in mRoundCaptionPath.
		 */
		private void setBoundsHdBackground(int left, int top, int right, int bottom) {
			cornerSize = 0;
			int[] location = new int[2];
			mPopup.getContentView().getLocationOnScreen(location);
			int x = location[0];
			int centerX = mAnchorCenterX;
			
			Path arrowPath = mArrowPath;
			Path arrowLinePath = mArrowLinePath;
			arrowLinePath.reset();
			arrowPath.reset();
			mRoundRectPath.reset();

			RectF roundedRect = new RectF(copyBounds());
			
			if (mAnchorBounds != null) {
				int centerPos = 0;
				// Popup wider than the anchor: point the arrow at the anchor's center.
				if ((right - left) > mAnchorBounds.width()) {
					centerPos = centerX - x;
				} else {
					centerPos = (left + right) / 2;
				}
				
				if (mPopup.isAboveAnchor()) {
					roundedRect.bottom -= mRadius;
					arrowLinePath.moveTo(centerPos - mRadius, bottom - mRadius);
					arrowLinePath.lineTo(centerPos, bottom);
					arrowLinePath.lineTo(centerPos + mRadius, bottom - mRadius);
					arrowPath.moveTo(centerPos, bottom);
					arrowPath.lineTo(centerPos + mRadius, bottom - mRadius);
					arrowPath.lineTo(centerPos - mRadius, bottom - mRadius);
					arrowPath.lineTo(centerPos, bottom);
				} else {
					roundedRect.top += mRadius;
					// The outline tip sits 1 pixel below the top; the fill starts 2 pixels lower
					// (top + 3), and its base reaches 1 pixel further on each side than the
					// outline's.
					int aTop = top + 1;
					arrowLinePath.moveTo(centerPos - mRadius, aTop + mRadius);
					arrowLinePath.lineTo(centerPos, aTop);
					arrowLinePath.lineTo(centerPos + mRadius, aTop + mRadius);
					aTop += 2;
					arrowPath.moveTo(centerPos, aTop);
					arrowPath.lineTo(centerPos - mRadius - 1, aTop + mRadius);
					arrowPath.lineTo(centerPos + mRadius + 1, aTop + mRadius);
					arrowPath.lineTo(centerPos, aTop);
				}
			} else {
				roundedRect.top += mRadius;
			}
			
			roundedRect.left += 1f;
			roundedRect.top += 1f;
			roundedRect.right = roundedRect.right - 1f;
			roundedRect.bottom = roundedRect.bottom - 1f;
			mRoundRectPath.addRoundRect(roundedRect, cornerSize, cornerSize, Path.Direction.CCW);
			
			// Reuses the already-inset box: same left, top and right edges, with the height cut to
			// 15 pixels.
			roundedRect.bottom = roundedRect.top + 15;
			mRoundCaptionPath.addRoundRect(roundedRect, cornerSize, cornerSize, Path.Direction.CCW);
		}

		public void setAnchorBounds(Rect bounds) {
			// The rectangle is copied, so later changes by the caller don't move the arrow. The
			// center uses a truncated half width: left 150 and right 251 give 150 + 50 = 200.
			mAnchorBounds = new Rect(bounds);
			int halfWidth = (int) ((bounds.right - bounds.left) / 2.0);
			mAnchorCenterX = bounds.left + halfWidth;
		}
	}

	/**
	 * Keeps a list of scroll-button ImageViews alongside the scroll view; adding and clearing
	 * touch only the list, not the view hierarchy.
	 */
	class ControllableScrollView extends ScrollView {
	    private ArrayList<ImageView> scrollBtnContainer;
	    
	    public ControllableScrollView(Context context) {
	        super(context);
	        scrollBtnContainer = new ArrayList<ImageView>();
	    }
	    
	    public ControllableScrollView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        scrollBtnContainer = new ArrayList<ImageView>();
	    }
	    
	    public void addScrollButton(ImageView scrollBtn) {
            scrollBtnContainer.add(scrollBtn);
        }
	    
	    public void removeAllScrollButton() {
	        scrollBtnContainer.clear();
	    }
	}
}
