/*
 * Draws a scrolling strip of slide thumbnails straight onto the canvas, laid out vertically or
 * horizontally, with a page number beside or below each one, dimmed hidden slides and a
 * highlighted active slide. Sizes come from onMeasureWithZoom, which fills the unzoomed cell and
 * thumbnail sizes used for drawing and the zoomed sizes used for hit tests and the floating image.
 * A tap on another slide moves to it, and a tap on the active slide opens a context menu. A long
 * press starts drag-and-drop reordering, which runs in a fixed order: startArrangement, then
 * proceedArrangement on each move, then finishArrangement on release. These steps share the
 * arranging flag, draftDropLoc and the adapter's source and destination positions. During the drag
 * a translucent copy of the thumbnail floats in its own window, and a guide mark shows where the
 * slide will be dropped.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.adapter.AsyncSlideDrawableAdapter;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * A {@link DrawableFlowView} which supports slides-specific functions such as drawing
 * selection box, reordering slides using drag-and-drop and showing a context menu.
 */
public class DrawableSlidesView extends DrawableFlowView implements View.OnLongClickListener {
    /**
     * Called by finishArrangement only when the drop position differs from the start position,
     * before the adapter leaves arrangement mode.
     */
    public interface OnSlideArrangeFinishListener {
        public abstract void onSlideArrangeFinish(int sourceIndex, int destinationIndex);
    }
    
    //==========================================================================
    // Borders
    //--------------------------------------------------------------------------
    
    private int slidesWidth, slidesHeight, slidesMarginTop, slidesMarginBottom, slidesMarginLeft, slidesMarginRight;
    /**
     * Set on ACTION_UP to the visible slide under the tap and kept between taps; if a tap hits no
     * visible cell, the old value stays and is still compared with the active index.
     */
    private int selected_index = 0;          // 선택된 인덱스
    /**
     * Rebuilt in unzoomed coordinates whenever the active slide is among the drawn slides;
     * otherwise it keeps its last value. getSelectedBounds hands out this same object.
     */
    private Rect selectedRect = new Rect();  // 선택된 row or col의 Rect 영역입니다
    
    //==========================================================================
    // Arrangement
    //--------------------------------------------------------------------------

    private ImageView draftView;
    /**
     * Created once by getDraftViewLayoutParams; x and y are then changed in place for every show
     * and move of the floating view.
     */
    private WindowManager.LayoutParams draftViewLayoutParams;
    private OnSlideArrangeFinishListener arrangeFinishListener;
    
    /**
     * True from startArrangement to finishArrangement. While it is set, a long press starts
     * nothing, ACTION_UP ends the drag instead of selecting a slide, moves are routed to
     * proceedArrangement, and the drop guide is drawn.
     */
    boolean arranging = false;
    /**
     * Reusable buffer filled by getLocationOnScreen when the floating view is first placed.
     */
    private final int[] location = new int[2];
    /**
     * Changed only through setDraftDropLoc; -1 means no floating view is wanted.
     */
    private int draftDropLoc = -1;  // drop location of draftView along the flow direction
    /**
     * Press point from the last ACTION_DOWN, in view coordinates; onLongClick hit-tests with it
     * because the long-click callback carries no coordinates.
     */
    private int startX = 0;
    private int startY = 0;
    /**
     * Stroke paint with an outer blur, so the glow shows only outside the active thumbnail's
     * rectangle.
     */
    private Paint selectBorderpaint = new Paint();
    /**
     * Shared by every page number; onDrawAfterZoom resets alpha and color for each slide, because
     * hidden slides change them.
     */
    private Paint textPaint = new Paint();
    private final int HIDDEN_TEXT_COLOR = Color.parseColor("#4e6178");
    /**
     * Alpha out of 255 for hidden slides, about half opacity, applied to both the number and the
     * thumbnail.
     */
    private final int HIDDEN_OPACITY = 128;
    /**
     * Drawn behind the active slide with no null check, so it must be set before the first draw
     * that shows the active slide.
     */
    private Drawable selectionDrawable;
    /**
     * Both margins are set by init. In tablet mode they extend the selection drawable past the
     * cell along the flow axis and lengthen the measured size by one margin.
     */
    private int selectionDrawable_VerticalMargin;
    private int selectionDrawable_HorizontalMargin;
    
    /**
     * Zoomed cell and thumbnail sizes from the last onMeasureWithZoom; they stay zero until the
     * first measure, so hit tests before then find nothing.
     */
    private int drawableWidthWithZoom, drawableHeightWithZoom, itemWidthWithZoom, itemHeightWithZoom;
    private boolean isTabletMode;

    /**
     * The three previous-state fields are filled by callers through the setters below and read
     * only when onDrawAfterZoom sees an orientation change.
     */
    private int mPreviousFirstVisibleIndex;
    private boolean mPreviousHasSelectedSlide;
    private int mPreviousOrientation;
    /**
     * True for the 200 ms after an orientation change; during that time onDrawAfterZoom draws
     * nothing and leaves the visible indexes as they were.
     */
    private boolean mIsWait = false;
    /**
     * Recomputed on every normal draw: true when the active slide lies between the first and last
     * visible index.
     */
    private boolean mHasSelectedSlide = false;
    /**
     * When false, a long press does not start reordering and a tap on the active slide opens no
     * menu; a tap on another slide still moves to it.
     */
    private boolean isEditableSlides = true;
    
    public void setSlidesEditable(boolean isEditable) {
        isEditableSlides = isEditable;
    }
    
    /**
     * Must be called before the view draws the active slide, because onDrawAfterZoom uses the
     * drawable unchecked.
     */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /**
     * Each constructor sets isTabletMode before init, because init reads it to choose the text
     * size.
     */
    public DrawableSlidesView(Context context) {
        super(context);
        
        isTabletMode = AndroidUtils.isLargeScreen(context);
        
        init();
    }

    public DrawableSlidesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        isTabletMode = AndroidUtils.isLargeScreen(context);
        
        init();
    }

    public DrawableSlidesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        isTabletMode = AndroidUtils.isLargeScreen(context);
        
        init();
    }

    /** 현재 active 슬라이드의 인덱스를 가져옵니다 */
    private int getCurrentSlideIndex() {
        ShowActivity showActivity = getShowActivity();
        if (showActivity != null) {
            return showActivity.getCore().activeSlideIndex;
        } else {
            // Any context other than ShowActivity falls back to slide 0.
            return 0;
        }
    }

    /** 드래그앤드롭 플로팅 뷰의 layout param을 가져옵니다 */
    private WindowManager.LayoutParams getDraftViewLayoutParams() {
        WindowManager.LayoutParams layoutParams = draftViewLayoutParams;
        if (layoutParams == null) {
            draftViewLayoutParams = layoutParams = new WindowManager.LayoutParams();
            // Not focusable and not touchable, so touch events keep reaching this view while the
            // image floats above it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which
            // matches getLocationOnScreen and raw event coordinates.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // The whole floating window is drawn at 80% opacity over a translucent surface.
            layoutParams.alpha  = 0.8f;
        }
        return layoutParams;
    }

	private ShowActivity getShowActivity() {
		Context context = getContext();
		// onDrawAfterZoom and setPositioning use the result directly, so they require the view to
		// be hosted in a ShowActivity.
		return context instanceof ShowActivity ? (ShowActivity) context : null;
	}

    /** 윈도우 매니저를 가져옵니다 */
    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /** 드래그앤드롭 플로팅 뷰를 히든시킵니다 */
    private void hideDraftView() {
        ImageView draftView = this.draftView;
        if (draftView != null) {
            // The view is removed only if it is showing in the window; either way the field is
            // cleared below, so the next show builds a new view.
            if (draftView.isShown()) {
                getWindowManager().removeView(draftView);
            }
            Drawable drawable = draftView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // The bitmap is recycled one second after the view has been removed, not at
                    // once.
                    draftView.postDelayed(new Runnable() {
                        public void run() {
                            bitmap.recycle();
                        }
                    }, 1000);
                }
            }
            this.draftView = null;
        }
    }

    /**
     * Sets up only the paints and the selection margins. It runs from every constructor and again
     * from setTabletMode when the mode changes.
     */
    private void init(){
        // draw border
        selectBorderpaint.setStyle(Paint.Style.STROKE);
        selectBorderpaint.setColor(Color.parseColor("#1dbaff"));
        selectBorderpaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.OUTER));
        selectBorderpaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);
        if (isTabletMode) {
        	// Paint.setTextSize takes pixels, so the number's size does not follow screen density.
        	textPaint.setTextSize(22);
        } else {
        	textPaint.setTextSize(20);
        }
        
        selectionDrawable_VerticalMargin = (int)Dip.px2dip(28);
        selectionDrawable_HorizontalMargin = (int)Dip.px2dip(32);
    }

    /**
     * (for proceeding) Transforms a screen point to the index of the drawable.
     */
    private int pointToPositionForProceed(int x, int y) {
        int position = -1;
        
    	Rect drawableRect = new Rect();
    	int drawableCount = getDrawableCount();
        // Scans from the last drawable down to index 0 and stops at the first rectangle that
        // contains the point, so where rectangles touch, the higher index wins. The rectangles are
        // laid out from 0 in zoomed item units, so the hit index is already an adapter
        // position.
        for (int i = drawableCount - 1; i >= 0; i--) {
            
            if (orientation == LinearLayout.VERTICAL) {
            	// Example: with itemHeightWithZoom 100, a point at y 250 falls in [200, 300) and
            	// yields 2; Rect.contains excludes the bottom edge, so y 200 also yields 2.
            	drawableRect.set(0, i * itemHeightWithZoom, itemWidthWithZoom, (i + 1) * itemHeightWithZoom);
            } else {
            	drawableRect.set(i * itemWidthWithZoom, 0, (i + 1) * itemWidthWithZoom, itemHeightWithZoom);
			}
            	
            if (drawableRect.contains(x, y)) {
                position = i;
                break;
            }
        }
        return position;
    }
    
    /**
     * (for drag and drop reordering) Transforms a screen point to the index of the drawable.
     */
    private int pointToPositionForStart(int x, int y) {
        // Same hit test as pointToPositionForProceed; it also returns the loop index i.
        // Rectangles are still measured from 0 in zoomed item
        // units.
        int position = -1;
        
    	int drawableCount = getDrawableCount();
    	Rect drawableRect = new Rect();
        for (int i = drawableCount - 1; i >= 0; i--) {
            if (orientation == LinearLayout.VERTICAL) {
            	drawableRect.set(0, i * itemHeightWithZoom, itemWidthWithZoom, (i + 1) * itemHeightWithZoom);
            } else {
            	drawableRect.set(i * itemWidthWithZoom, 0, (i + 1) * itemWidthWithZoom, itemHeightWithZoom);
			}
            	
            if (drawableRect.contains(x, y)) {
                position = i;
                break;
            }
        }
        return position;
    }
    
    private void setDraftDropLoc(int value) {
        // This is the only place that shows, moves or hides the floating draft view. A change from
        // negative to non-negative creates it (unless the slide's thumbnail is still loading), a
        // change between two non-negative values moves it, and a change from non-negative to
        // negative removes it. Setting the current value again does nothing.
        int previous = draftDropLoc;
        if (value != previous) {
            draftDropLoc = value;
            if (value >= 0) {
                if (previous < 0) {
                    showDraftView(value);
                } else {
                    updateDraftViewLocation();
                }
            } else if (previous >= 0) {
                hideDraftView();
            }
        }
    }

    /** 드래그앤드롭 플로팅 뷰 */
    private void showDraftView(int position) {
        // Called only from setDraftDropLoc when the drop location goes from negative to
        // non-negative.
        if (position >= 0) {
            Context context = getContext();
            ImageView imageView = new ImageView(context);
            Drawable drawable = getDrawable(position);
            // A thumbnail still loading is the progress drawable, with no bitmap to float; its
            // picture reaches the adapter through this (main) thread, so it is not waited for
            // here and the drag goes on without the floating view.
            if (drawable instanceof TextDrawable) {
            	return;
            }
            
            if (orientation == LinearLayout.VERTICAL) {
            	// Sets the bounds of the adapter's drawable itself, in zoomed item units;
            	// onDrawAfterZoom sets them again before every draw.
            	drawable.setBounds(0, position * itemHeightWithZoom, itemWidthWithZoom, (position + 1) * itemHeightWithZoom);
            } else {
            	drawable.setBounds(position * itemWidthWithZoom, 0, (position + 1) * itemWidthWithZoom, itemHeightWithZoom);
			}

            ImageView temp = new ImageView(context);
            temp.setImageDrawable(drawable);

            // Create a scaled copy of the slide bitmap
            boolean isDrawingCacheEnabled = temp.isDrawingCacheEnabled();
            int backgroundColor = temp.getDrawingCacheBackgroundColor();
            temp.setDrawingCacheEnabled(true);
            temp.setDrawingCacheBackgroundColor(0xFF339900);
            // Apart from the loading TextDrawable, the drawable must be a BitmapDrawable; any
            // other type makes this cast throw.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap largeBitmap = Bitmap.createBitmap(bitmap);
            // Scaled to the zoomed thumbnail size, so the floating image matches what is shown on
            // screen; hideDraftView later recycles this scaled bitmap.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(largeBitmap, drawableWidthWithZoom,
                    drawableHeightWithZoom, true);
            temp.setDrawingCacheBackgroundColor(backgroundColor);
            temp.setDrawingCacheEnabled(isDrawingCacheEnabled);
            
            
            imageView.setImageBitmap(smallBitmap);
            imageView.setBackgroundResource(R.drawable.show_slidespreview_reorderview_border);
            
            getLocationOnScreen(location);
            
            int itemMarginTop;
            int itemMarginLeft;
            
            if (orientation == LinearLayout.VERTICAL) {
            	// Centers the thumbnail in its zoomed cell. Example, vertical: cell 200x120,
            	// thumbnail 160x90, position 3 gives left (200-160)/2 = 20 and top 3*120 +
            	// (120-90)/2 = 375, before the view's screen offset is added.
            	itemMarginLeft = (itemWidthWithZoom - drawableWidthWithZoom) / 2;
            	itemMarginTop = position * itemHeightWithZoom + (itemHeightWithZoom - drawableHeightWithZoom) / 2;
            } else {
            	itemMarginLeft = position * itemWidthWithZoom + (itemWidthWithZoom - drawableWidthWithZoom) / 2;
            	itemMarginTop = (itemHeightWithZoom - drawableHeightWithZoom) / 2; 
			}
            
            int startPositionX = itemMarginLeft + location[0];
            int startPositionY = itemMarginTop + location[1];

            WindowManager.LayoutParams layoutParams = getDraftViewLayoutParams();
            layoutParams.x = startPositionX;
            layoutParams.y = startPositionY;
            // The image goes into its own window above the app, not into this view's hierarchy.
            getWindowManager().addView(imageView, layoutParams);
            draftView = imageView;
        }
    }

    /** 드래그앤드롭 플로팅 뷰의 위치 */
    private void updateDraftViewLocation() {
        // Does nothing when there is no floating view, for example after destroyDraftView, even
        // though draftDropLoc is still non-negative.
        ImageView draftView = this.draftView;
        if (draftView != null) {
            WindowManager.LayoutParams layoutParams = getDraftViewLayoutParams();
            if (orientation == LinearLayout.VERTICAL) {
            	// Only the flow-axis coordinate moves, centered on the drop location; the other
            	// one keeps the value from showDraftView. Example: drop location 500 with a
            	// 90-tall view gives y 455.
            	layoutParams.y = draftDropLoc - (draftView.getHeight() / 2);
            } else {
            	layoutParams.x = draftDropLoc - (draftView.getWidth() / 2);
			}
            
            getWindowManager().updateViewLayout(draftView, layoutParams);
        }
    }

    //==========================================================================
    // Public methods
    //--------------------------------------------------------------------------

    /**
     * Destroys the drawable for draft slide view.
     */
    public void destroyDraftView() {
        // Removes the floating view but leaves arranging and draftDropLoc as they are, so later
        // moves in the same drag do not bring it back.
        hideDraftView();
    }

    protected void finishArrangement() {
        if (arranging) {
            // The flag is cleared and the floating view hidden first. The positions are then read
            // from the adapter before arrangement mode is switched off.
            arranging = false;
            setDraftDropLoc(-1);
            AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
            int sourcePosition = adapter.getSourcePosition();
            int destinationPosition = adapter.getDestinationPosition();
            // If the slide is dropped where it started, no listener is called; updateSlidesView
            // covers a refresh in that case.
            if (arrangeFinishListener != null && destinationPosition != sourcePosition) {
                arrangeFinishListener.onSlideArrangeFinish(sourcePosition, destinationPosition);
            }
            adapter.setArrangementMode(false, -1);
        }
    }
    
    public Rect getSelectedBounds() {
        // The live field is returned, so callers see later changes and any change they make.
        return selectedRect;
    }
    
    /**
     * Writes first, center and last visible item indexes into visibleIndexes[0..2]. All three are
     * -1 when there are no items or visibleRect is empty.
     */
    protected void getVisibleIndexes(Rect visibleRect, int[] visibleIndexes) {
        // Calculate the visible indexes range.
        final int count = getDrawableCount();
        int first = -1, center = -1, last = -1;
        if (count > 0 && !visibleRect.isEmpty()) {
            final int spacing = drawableSpacing;
            int dstStart, dstEnd, dstSize;
            
            
            if (orientation == LinearLayout.VERTICAL) {
            	dstStart = visibleRect.top;
            	dstEnd = visibleRect.bottom;
            	dstSize = slidesHeight;
            } else {
            	dstStart = visibleRect.left;
            	dstEnd = visibleRect.right;
            	dstSize = slidesWidth;
			}
            
            // Cells are counted as one pixel shorter than slidesHeight or slidesWidth, and each
            // index is clamped to [0, count - 1], with center at least first and last at least
            // center.
            dstSize--;
            final int dstWidth = dstEnd - dstStart;
            // Example: a cell of 101 (100 after the decrement), spacing 10 and a clip from 330 to
            // 630 with 20 items give first (330+10)/110 = 3, center (330+150+5)/110 = 4 and last
            // 630/110 = 5.
            first = Math.max(0, Math.min((dstStart + spacing) / (dstSize + spacing), count - 1));
            // center is the item at the middle of the visible extent, raised to at least first.
            center = Math.max(first, Math.min((dstStart + dstWidth / 2 + spacing / 2) / (dstSize + spacing), count - 1));
            last = Math.max(center, Math.min((dstEnd) / (dstSize + spacing), count - 1));
        }
        visibleIndexes[0] = first;
        visibleIndexes[1] = center;
        visibleIndexes[2] = last;
        
    }
    
    public boolean hasSelectedSlide() {
        return mHasSelectedSlide;
    }
    
    public boolean isArranging() {
        return arranging;
    }
    
    //==========================================================================
    // Event handlers
    //--------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDrawAfterZoom(Canvas canvas) {
        ShowActivity showActivity = getShowActivity();
        // In full-screen mode or while waiting after an orientation change, nothing is drawn and
        // no visible-index state or listener is updated.
        if (showActivity.isFullScreenMode() || mIsWait) {
        	return;
        }
        
        // The first frame after an orientation change draws nothing. The new orientation is
        // recorded here, but mIsWait keeps later frames blank until the delayed task runs.
        if (orientation != mPreviousOrientation) {
            mIsWait = true;
            mPreviousOrientation = orientation;
            
            Rect visibleRect = new Rect();
            int[] visibleIndexes = new int[3];
            
            canvas.getClipBounds(visibleRect);
            getVisibleIndexes(visibleRect, visibleIndexes);
            
            int first = visibleIndexes[0];
            int last = visibleIndexes[2];
            // This is one less than the number of visible items; for example, indexes 3..5 give 2.
            final int slidesCountOnView = last - first;
            
            // Restore the scroll position once the new orientation has been laid out.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    mIsWait = false;
                    updatePosition(mPreviousFirstVisibleIndex, getCurrentSlideIndex(), slidesCountOnView, mPreviousHasSelectedSlide);
                }
                
            }, 200);
            
        } else {
            // Load basic objects.
            Rect visibleRect = tmpRect;
            int[] visibleIndexes = tmpIndexes;
            canvas.getClipBounds(visibleRect);
            getVisibleIndexes(visibleRect, visibleIndexes);
            int selectedIndex = getCurrentSlideIndex();
            
            // Update state variables.
            int first = visibleIndexes[0];
            int center = visibleIndexes[1];
            int last = visibleIndexes[2];
            // The old values are kept so the listener at the end is called only when the first
            // index actually changed.
            int prevFirstVisibleIndex = firstVisibleIndex;
            int prevCenterVisibleIndex = centerVisibleIndex;
            int prevLastVisibleIndex = lastVisibleIndex;
            firstVisibleIndex = first;
            centerVisibleIndex = center;
            lastVisibleIndex = last;
            
            // first is negative when there is nothing to draw, but the drop guide and the listener
            // check below still run.
            if (first >= 0) {
                // Load basic objects in order to calculate positions.
                AsyncShowDoc showDoc = showActivity.getCore().getDocumentController().getAsyncShowDoc();
                // Load variables in order to calculate positions.
                int startSlideNumber = showDoc.doc.getPageSet().getSlideNumber();
                final int drawableWidth = this.drawableWidth;
                final int drawableHeight = this.drawableHeight;
                final int drawableSpacing = this.drawableSpacing;

                int absoluteX = 0, absoluteY = 0;
                int selectedX = 0, selectedY = 0;
                // The loop draws without transforming the canvas; the saved state is restored
                // after the last slide.
                final int canvasCount = canvas.save();
                /*
                    + -----------+
                    | +--------+ |
                    | |        | |
                    | |        | |
                    | +--------+ |
                 absoluteY        |
                    +----------- +
                         absoluteX
                                                                                   */
                if (first <= selectedIndex && selectedIndex <= last) {
                    mHasSelectedSlide = true;
                } else {
                    mHasSelectedSlide = false;
                }
                Rect textRect = new Rect();
                for (int position = first; position <= last; position++) {
                    // Load a drawable.
                    Drawable drawable = getDrawable(position);

                    // Load a slide number.
                    Slide slide = showDoc.getSlide(position);
                    // A slide the document does not return is drawn as visible.
                    boolean isSlideHidden = false;
                    if (slide != null) {
                        isSlideHidden = !slide.isVisible();
                    }
                    
                    if (getOrientation() == LinearLayout.VERTICAL) {
                    	// Cell offsets include spacing. Example: slidesHeight 200 and spacing 10
                    	// put position 3 at 630.
                    	absoluteY = (slidesHeight + drawableSpacing) * position;
                    } else {
                    	absoluteX = (slidesWidth + drawableSpacing) * position;
                    }

                    // Layout a selected index.
                    if (position == selectedIndex) {
                        if (orientation == LinearLayout.VERTICAL) {
                        	selectedRect.set(0, absoluteY, slidesWidth, absoluteY + slidesHeight);
                        } else {
                        	selectedRect.set(absoluteX, 0, absoluteX + slidesWidth, slidesHeight);
						}
                    }
                    
                    if (position == selectedIndex) {
	                    // In tablet mode the selection drawable reaches one margin past each end
	                    // of the cell along the flow axis. Example: top 630, cell 200 and a margin
	                    // of 28 give bounds 602 to 858.
	                    if (isTabletMode) {
	                        Rect selectedRectArea = new Rect(selectedRect);
	                        if (orientation == LinearLayout.VERTICAL) {
	                        	selectedRectArea.top = selectedRect.top - selectionDrawable_VerticalMargin;
	                        	selectedRectArea.bottom = selectedRectArea.top + slidesHeight + (selectionDrawable_VerticalMargin * 2);
	                            selectionDrawable.setBounds(selectedRectArea);
	                            selectionDrawable.draw(canvas);
	                        } else {
	                        	selectedRectArea.left = selectedRect.left - selectionDrawable_HorizontalMargin;
	                        	selectedRectArea.right = selectedRectArea.left + slidesWidth + (selectionDrawable_HorizontalMargin * 2);
	                            selectionDrawable.setBounds(selectedRectArea);
	                            selectionDrawable.draw(canvas);
	                        }
	                    } else {
	                    	selectionDrawable.setBounds(selectedRect);
	                    	selectionDrawable.draw(canvas);
	                    }
                    }
                    

                    // Layout a slide.
                    if (orientation == LinearLayout.VERTICAL) {
                    	// The thumbnail is centered in its cell. In the horizontal branch it is
                    	// also raised by a converted 10, leaving a bar below it for the number.
                    	// Example: cell width 200, thumbnail 160 and absoluteX 630 give x 650.
                    	selectedX = (slidesWidth - drawableWidth) / 2;
                    	selectedY = absoluteY + (slidesHeight - drawableHeight) / 2;
                    } else {
                    	selectedX = (slidesWidth - drawableWidth) / 2 + absoluteX;
                    	selectedY = (slidesHeight - drawableHeight) / 2 - (int)Dip.px2dip(10);
					}

                    String pgnNumStr = String.valueOf(startSlideNumber + position);
                    
                    // The measured text bounds are used to center the number in its area.
                    textPaint.getTextBounds(pgnNumStr, 0, pgnNumStr.length(), textRect);

                    if (isSlideHidden) {
                        textPaint.setAlpha(HIDDEN_OPACITY);
                        textPaint.setColor(HIDDEN_TEXT_COLOR);
                        // mutate gives this drawable its own state, so the lowered alpha does not
                        // reach other drawables that share the same constant state.
                        drawable.mutate().setAlpha(HIDDEN_OPACITY);
                    } else {
                        textPaint.setAlpha(255);
                        textPaint.setColor(0xffcccccc);
                    }
                    
                    if (getOrientation() == LinearLayout.VERTICAL) {
                    	// Vertical: the number is centered in the gap left of the thumbnail and at
                    	// the cell's middle height.
                    	canvas.drawText(pgnNumStr, (selectedX - textRect.width()) / 2, (slidesHeight * position) + (slidesHeight + textRect.height()) / 2, textPaint);
                    } else {
                        // Horizontal: the number is centered in the bar between the thumbnail's
                        // bottom and the cell's bottom. Example: cell height 200, thumbnail top 20
                        // and height 150 leave a bar of 30.
                        int barHeight = slidesHeight - (selectedY + drawableHeight);
                    	canvas.drawText(pgnNumStr, slidesWidth * position + (slidesWidth - textRect.width()) / 2, (selectedY + drawableHeight) + (barHeight + textRect.height()) / 2, textPaint);
                    }

                    // A null drawable skips the border and thumbnail, but its number is still
                    // drawn.
                    if (drawable != null) {
                    	// draw a border
                        if (position == selectedIndex) {
                            // The border is drawn before the thumbnail, which covers the inside of
                            // the stroke, so mainly the outer blur shows.
                            canvas.drawRect(selectedX, selectedY, selectedX + drawableWidth, selectedY + drawableHeight, selectBorderpaint);
                        }

                        drawable.setBounds(selectedX, selectedY, selectedX + drawableWidth, selectedY + drawableHeight);
                        drawable.draw(canvas);
                    }
                }
                canvas.restoreToCount(canvasCount);
            }
            
            
            
            // Draw drop guide. 
            if (arranging) {
                AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
                int sourcePosition = adapter.getSourcePosition();
                int destinationPosition = adapter.getDestinationPosition();
                
                Resources resource = showActivity.getResources();
                // Both guide drawables are loaded from resources on every frame drawn during a
                // drag.
                Drawable vDrawable = resource.getDrawable(R.drawable.show_icon_slidespreview_guideline_vertical);
                Drawable hDrawable = resource.getDrawable(R.drawable.show_icon_slidespreview_guideline_horizontal);
                
                if (getOrientation() == LinearLayout.VERTICAL) {
                    int guideLineWidth = (int)Dip.px2dip(19);
                    int guideLineHeight = (int)Dip.px2dip(25);

                    if (destinationPosition > sourcePosition) {
                    	vDrawable.setBounds(0, (slidesHeight * (destinationPosition + 1)) - guideLineHeight/2, guideLineWidth, (slidesHeight * (destinationPosition + 1)) + guideLineHeight/2);
                        vDrawable.draw(canvas);
                    } else if (destinationPosition < sourcePosition) {
                    	vDrawable.setBounds(0, (slidesHeight * destinationPosition) - guideLineHeight/2, guideLineWidth, (slidesHeight * destinationPosition) + guideLineHeight/2);
                        vDrawable.draw(canvas);
                    }
                } else {
                    int guideLineWidth = (int)Dip.px2dip(25);
                    int guideLineHeight = (int)Dip.px2dip(19);

                    if (destinationPosition > sourcePosition) {
                    	hDrawable.setBounds((slidesWidth * (destinationPosition + 1)) - guideLineWidth/2, slidesHeight-guideLineHeight, (slidesWidth * (destinationPosition + 1)) + guideLineWidth/2, slidesHeight);
                        hDrawable.draw(canvas);
                    } else if (destinationPosition < sourcePosition) {
                    	hDrawable.setBounds((slidesWidth * destinationPosition) - guideLineWidth/2, slidesHeight-guideLineHeight, (slidesWidth * destinationPosition) + guideLineWidth/2, slidesHeight);
                        hDrawable.draw(canvas);
                    }
                }
            }
            boolean isSizeChanged = markSizeChange;
            OnVisibleIndexChangeListener listener = vicListener;
            // markSizeChange goes to the listener once, with the first change of the first index,
            // and is cleared on every normal frame whether or not the listener was called.
            if (listener != null && first != prevFirstVisibleIndex) {
                listener.onFirstVisibleIndexChange(first, isSizeChanged);
            }
            markSizeChange = false;
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	
    	// After every layout the strip scrolls so the active slide is in view, judged against the
    	// last drawn clip.
    	setPositioning();
    }

    /**
     * {@inheritDoc}
     */
    public boolean onLongClick(View v) {
        ShowActivity showActivity = (ShowActivity) getContext();
		// In split mode an image is attached first, even when no reordering starts.
		if (showActivity != null && showActivity.isSplitMainAndSplitMode()) {
			showActivity.attachImage();
		}
        int position = pointToPositionForStart(startX, startY);

        // The hit test above runs before this check, but its result is used only when the long
        // press is allowed.
        if (arranging || !isEditableSlides) {
        	return false;
        }
        
        if (position >= 0) {
	        Rect rect = selectedRect;
	        if (orientation == LinearLayout.VERTICAL) {
	            rect.offset(selectedRect.left, 0);
	            if (startX > rect.left && startX < rect.right) {
	                // A dropLoc of -1 makes startArrangement pass the slide position as the first
	                // drop location.
	                startArrangement(position, -1);
	            }
	        } else {
	            rect.offset(0, selectedRect.top);
	            if (startY > rect.top && startY < rect.bottom) {
	                startArrangement(position, -1);
	            }
	        }
        }

        // Returning false leaves the long click unconsumed in every case.
        return false;
    }
    
    protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
        ShowDrawableAdapter adapter = this.adapter;
        
        
        int drawableWidth = adapter != null ? adapter.getDrawableWidth() : 0;
        int drawableHeight = adapter != null ? adapter.getDrawableHeight() : 0;
        // With no adapter, or a zero width, the ratio is 1 and the thumbnail is sized by height.
        float aspectRatio = drawableWidth != 0 ? (float)drawableWidth/drawableHeight : 1;
        
        Resources resource = getContext().getResources();
        
        // One of four dimension sets is chosen, by tablet mode and orientation.
        if (isTabletMode) {
	        if (orientation == LinearLayout.VERTICAL) {
	        	slidesWidth = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_width));
	        	slidesHeight = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_height));
	        	slidesMarginTop = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_margintop));
	        	slidesMarginBottom = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_marginbottom));
	        	slidesMarginLeft = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_marginleft));
	        	slidesMarginRight = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_marginright));
	        } else {
	        	slidesWidth = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_width));
	        	slidesHeight = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_height));
	        	slidesMarginTop = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_margintop));
	        	slidesMarginBottom = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginbottom));
	        	slidesMarginLeft = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginleft));
	        	slidesMarginRight = Math.round(resource.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginright));
			}
        } else {
        	if (orientation == LinearLayout.VERTICAL) {
	        	slidesWidth = Math.round(resource.getDimension(R.dimen.show_slides_view_width));
	        	slidesHeight = Math.round(resource.getDimension(R.dimen.show_slides_view_height));
	        	slidesMarginTop = Math.round(resource.getDimension(R.dimen.show_slides_view_margintop));
	        	slidesMarginBottom = Math.round(resource.getDimension(R.dimen.show_slides_view_marginbottom));
	        	slidesMarginLeft = Math.round(resource.getDimension(R.dimen.show_slides_view_marginleft));
	        	slidesMarginRight = Math.round(resource.getDimension(R.dimen.show_slides_view_marginright));
	        } else {
	        	slidesWidth = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_width));
	        	slidesHeight = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_height));
	        	slidesMarginTop = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_margintop));
	        	slidesMarginBottom = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_marginbottom));
	        	slidesMarginLeft = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_marginleft));
	        	slidesMarginRight = Math.round(resource.getDimension(R.dimen.show_slides_view_horizontal_marginright));
			}
        }
        
        
        // Wide slides are fitted to the cell's inner width and others to its inner height.
        // Example: 16:9 (1.78) in a 200-wide cell with 10 and 10 side margins gives 180x101; 4:3
        // (1.33) in a 150-tall cell with 15 and 15 margins gives 120 tall and 160 wide.
        if (aspectRatio > 1.5) {
	        // image의 가로크기가 큰 경우
            this.drawableWidth = slidesWidth - slidesMarginLeft - slidesMarginRight;
            this.drawableHeight = (int)(this.drawableWidth / aspectRatio);
        } else {
        	// image의 세로크기가 큰 경우
            this.drawableHeight = slidesHeight - slidesMarginTop - slidesMarginBottom;
            this.drawableWidth = (int)(this.drawableHeight * aspectRatio);
        }
        
        int totalWidth = slidesWidth;
        int totalHeight = slidesHeight;
        
        if (orientation == LinearLayout.VERTICAL) {
        	totalWidth = slidesWidth;
        	
	        int drawableCount = adapter != null ? adapter.getDrawableCount() : 0;
	        if (drawableCount > 1) {
	        	// The length is n cells plus n-1 gaps. Example: 10 cells of 200 with spacing 10
	        	// give 2090; with 0 or 1 item it stays a single cell.
	        	totalHeight = drawableSpacing * (drawableCount - 1) + totalHeight * drawableCount;
	        }
        } else {
        	totalHeight = slidesHeight;
        	
	        int drawableCount = adapter != null ? adapter.getDrawableCount() : 0;
	        if (drawableCount > 1) {
	        	totalWidth = drawableSpacing * (drawableCount - 1) + totalWidth * drawableCount;
	        }
        }
        
        // Calculate the minimum size of this view based on flow direction.
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();
        int widthSize, heightSize;
        if (orientation == LinearLayout.VERTICAL) {
        	widthSize = getDefaultSize(Math.max(slidesWidth, minWidth), widthMeasureSpec);
        	heightSize = getDefaultSize(Math.max(totalHeight, minHeight), heightMeasureSpec);
        } else {
        	widthSize = getDefaultSize(Math.max(totalWidth, minWidth), widthMeasureSpec);
        	heightSize = getDefaultSize(Math.max(slidesHeight, minHeight), heightMeasureSpec);
		}
        
        // Calculate the size of this view.
        int computedWidth = (int) Math.ceil(widthSize * zoom);
        int computedHeight = (int) Math.ceil(heightSize * zoom);
        itemWidthWithZoom = Math.round(slidesWidth * zoom);
        itemHeightWithZoom = Math.round(slidesHeight * zoom);
        drawableWidthWithZoom = Math.round(this.drawableWidth * zoom);
        drawableHeightWithZoom = Math.round(this.drawableHeight * zoom);

        // In tablet mode the measured size is one selection margin longer along the flow axis
        // only.
        if (isTabletMode) {
        	if (orientation == LinearLayout.VERTICAL) {
	            setMeasuredDimension(computedWidth, computedHeight + selectionDrawable_VerticalMargin);
        	} else {
	            setMeasuredDimension(computedWidth + selectionDrawable_HorizontalMargin, computedHeight);
        	}
        } else {
            setMeasuredDimension(computedWidth, computedHeight);
        }
    }
    
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        ShowActivity showActivity = getShowActivity();
        // Outside a ShowActivity, or in full-screen mode, only the base class handles the event.
        if (showActivity == null || showActivity.isFullScreenMode()) {
        	return super.onTouchEvent(event);
        }
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = (int) event.getX();
            startY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // While arranging, the release ends the drag and does not select a slide.
            if (arranging) {
                finishArrangement();
            } else {
                float tX;
                // The tap is mapped to unzoomed coordinates along the flow axis only. Example:
                // zoom 2 and y 900 give 450, which lies in position 2's range 420..630 when cells
                // are 200 with spacing 10.
                if (orientation == LinearLayout.VERTICAL) {
                	tX = event.getY() / getZoom();
                } else {
                	tX = event.getX() / getZoom();
				}
                
                if (firstVisibleIndex >= 0) {
                    int currentPosition = showActivity.getCore().activeSlideIndex;

                    // Neighboring ranges share their boundary pixel; since the loop goes on after
                    // a match, the higher position wins there.
                    for (int position = firstVisibleIndex; position <= lastVisibleIndex; position++) {
                        if (orientation == LinearLayout.VERTICAL) {
                        	int currentItemPositionTop = (slidesHeight + drawableSpacing) * position;
                        	int currentItemPositionBottom = currentItemPositionTop + (slidesHeight + drawableSpacing);
                        	if (currentItemPositionTop <= tX && tX <= currentItemPositionBottom) {
                        		selected_index = position;
                            }
                        } else {
                        	int currentItemPositionLeft = (slidesWidth + drawableSpacing) * position;
                        	int currentItemPositionRight = currentItemPositionLeft + (slidesWidth + drawableSpacing);
                        	if (currentItemPositionLeft <= tX && tX <= currentItemPositionRight) {
                        		selected_index = position;
                            }
						}
                        
                        invalidate();
                    }
                    
                    // A tap on the already active slide opens the context menu, but only when one
                    // exists, the slides are editable and the document is not loading; a tap on
                    // any other slide moves to it.
                    if (currentPosition == selected_index) {
                        ContextMenuHandler contextMenuHandler = showActivity.getContextMenuHandler();
                        if (contextMenuHandler != null && isEditableSlides 
                                && !((ShowActivity)getContext()).getCore().getDocumentController().getAsyncShowDoc().isLoading()) {
                        	int menuId;
                        	if (orientation == LinearLayout.HORIZONTAL) {
                        		menuId = 2;
                        	} else {
                        		menuId = 3;
    						}
                        	
                            contextMenuHandler.updateColorChooser(R.id.show_action_format_slide_background, showActivity.getActiveSlide());
                            // 16 identifies the slides view
                            contextMenuHandler.showContextMenu(16, this, menuId, (int) event.getRawX(),
                                    (int) event.getRawY());
                        }
                    } else {
                        showActivity.getCore().gotoSlide(selected_index, false);
                    }
                }
            }
        }

        // On ACTION_UP finishArrangement has already cleared arranging, so this block handles only
        // presses and moves during a drag.
        if (arranging) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The hit test uses the event point before the adjustments below.
            int position = pointToPositionForProceed(x, y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: 
	                	if (orientation == LinearLayout.VERTICAL) {
		                    // tmpRect is the last drawn clip in unzoomed units, so it is scaled by
		                    // zoom to match event coordinates.
		                    int parentHeight = Math.round(tmpRect.height() * getZoom());
		                    y -= Math.round(tmpRect.top * getZoom());
		                    // Pointers within the last 20% of the visible extent scroll forward,
		                    // and within the first 20% scroll back. Example: extent 1000 and y 900
		                    // give +100; y 150 gives -50.
		                    int diff = (int) (y - (parentHeight * 0.8f));
		                    if (y <= parentHeight) {
		                        if (diff > 0) {
		                            ((ZoomScrollView) getParent()).smoothScrollBy(x, diff);
		                        } else {
		                            diff = (int) (y - (parentHeight * 0.2f));
		                            if (diff < 0) {
		                                ((ZoomScrollView) getParent()).smoothScrollBy(x, diff);
		                            }
		                        }
		                    } else {
		                        // A pointer beyond the visible extent leaves the switch, so no
		                        // destination update happens for this move.
		                        break;
		                    }
	                	} else {
			                int parentWidth = Math.round(tmpRect.width() * getZoom());
			                x -= Math.round(tmpRect.left * getZoom());
	                        int diff = (int) (x - (parentWidth * 0.8f));
	                        if (x <= parentWidth) {
	                            if (diff > 0) {
	                                ((ZoomScrollView) getParent()).smoothScrollBy(diff, y);
	                            } else {
	                                diff = (int) (x - (parentWidth * 0.2f));
	                                if (diff < 0) {
	                                    ((ZoomScrollView) getParent()).smoothScrollBy(diff, y);
	                                }
	                            }
	                        } else {
	                            break;
	                        }
						}

	                	if (position >= 0) {
	                        // The raw screen coordinate along the flow axis becomes the floating
	                        // view's drop location.
	                        proceedArrangement(position, (orientation == LinearLayout.VERTICAL ? (int) event.getRawY() : (int) event.getRawX()));
	                        invalidate();
	                    }
	                    break;
            }
        }
        // We eventually need to call the super class to handle other types
        // of events normally.
        return super.onTouchEvent(event);
    }
    
    protected void proceedArrangement(int position, int dropLoc) {
        // Moves are ignored unless a drag is in progress and the position is a valid adapter
        // index.
        if (arranging) {
            AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
            int count = adapter.getDrawableCount();
            if (position >= 0 && position < count) {
                adapter.setArrangementDestinationPosition(position);
                // A negative dropLoc falls back to the position index.
                setDraftDropLoc(dropLoc < 0 ? position : dropLoc);
            }
        }
    }
    
    public void setOnSlideArrangeFinishListener(OnSlideArrangeFinishListener slideArrangeFinishListener) {
    	arrangeFinishListener = slideArrangeFinishListener;
    }
    
    /**
     * Scrolls the parent so the active slide is visible, measured against tmpRect, the last drawn
     * clip. If the clip starts at or past the slide, the slide's start goes to the top; if the
     * clip already reaches past its end, nothing scrolls; otherwise the slide's end is aligned
     * with the clip's end.
     */
    public void setPositioning() {
    	ShowActivity showActivity = getShowActivity();
    	
        int currentPosition = showActivity.getCore().activeSlideIndex;
        
        if (orientation == LinearLayout.VERTICAL) {
        	int currentPositionTop = currentPosition * slidesHeight;
        	int currentPositionBottom = currentPositionTop + slidesHeight;
        	
        	int scrollY = 0;
        	
        	if (tmpRect.top >= currentPositionTop) {
        		scrollY = (int) (currentPositionTop * getZoom());
        	} else if (tmpRect.bottom > currentPositionBottom) {
        		return;
        	} else {
        		int prevHeight = tmpRect.bottom - tmpRect.top;
        		
            	// Before the first draw the clip is empty, so the scroll goes to 0.
            	if (prevHeight <= 0) {
                	scrollY = 0;
            	} else {
            		// Example: slidesHeight 200 and active slide 5 span 1000..1200; a clip of
            		// 0..800 gives a scroll of (1200 - 800) * zoom.
            		scrollY = (int) ((currentPositionBottom - prevHeight) * getZoom());
            	}
                
        	}
        	
            ((ZoomScrollView) getParent()).scrollTo(0, scrollY);
        } else {
        	int currentPositionLeft = currentPosition * slidesWidth;
        	int currentPositionRight = currentPositionLeft + slidesWidth;
        	
        	int scrollX = 0;
        	
        	if (tmpRect.left >= currentPositionLeft) {
        		scrollX = (int) (currentPositionLeft * getZoom());
        	} else if (tmpRect.right > currentPositionRight) {
        		return;
        	} else {
        		int prevWidth = tmpRect.right - tmpRect.left;
        		
            	if (prevWidth <= 0) {
                    scrollX = 0;
            	} else {
            		scrollX = (int) ((currentPositionRight - prevWidth) * getZoom());
            	}
        	}
        	
            ((ZoomScrollView) getParent()).scrollTo(scrollX, 0);
		}
    }

    /**
     * This and the next two setters store the state that onDrawAfterZoom uses to restore the
     * scroll position after an orientation change.
     */
    public void setPreviousFirstVisibleIndex(int firstVisibleIndex) {
        mPreviousFirstVisibleIndex = firstVisibleIndex;
    }
    
    public void setPreviousHasSelectedSlide(boolean hasSelected) {
        mPreviousHasSelectedSlide = hasSelected;
    }
    
    public void setPreviousOrientation(int orientation) {
        mPreviousOrientation = orientation;
    }
    
    public void setTabletMode(boolean isTabletMode) {
    	// init runs again only when the mode actually changes.
    	if (this.isTabletMode != isTabletMode) {
    		this.isTabletMode = isTabletMode;
    		init();
    	}
    }
    
    protected void startArrangement(int position, int dropLoc) {
        // Ignored while a drag is in progress or when the position is outside the adapter's range.
        if (!arranging) {
            AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
            int count = adapter.getDrawableCount();
            if (position >= 0 && position < count) {
                arranging = true;
                adapter.setArrangementMode(true, position);
                // draftDropLoc starts at -1 or a previous value, so this normally shows the
                // floating view.
                setDraftDropLoc(dropLoc < 0 ? position : dropLoc);
            }
        }
    }

    public void updatePosition(int first, int selected, int slidesCountOnView, boolean hasSelectedSlide) {
        int newFirst = first;
        // If the selected slide was visible but lies more than slidesCountOnView past first, first
        // is moved forward so the selected slide is included. Example: first 2, selected 8 and
        // count 3 give 8 - 2 - 3 = 3, so first becomes 5.
        if (hasSelectedSlide && newFirst <= selected && slidesCountOnView < (selected - newFirst)) {
            int diff = (selected - newFirst);
            diff -= slidesCountOnView;
            
            newFirst += diff;
        }
        
        // The parent scrolls to first multiplied by the cell size along the flow axis.
        if (orientation == LinearLayout.VERTICAL) {
            ((ZoomScrollView)getParent()).scrollTo(0, newFirst * slidesHeight);
        } else {
            ((ZoomScrollView)getParent()).scrollTo(newFirst * slidesWidth, 0);
		}
    }

    /** Refreshes the slide drawable when the source and destination positions are the same. */
    public void updateSlidesView(int sourcePosition, int destinationPosition) {
        AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
        // When the two positions differ, nothing is refreshed here.
        if (sourcePosition == destinationPosition) {
            adapter.refreshDrawable(sourcePosition);
        }
    }
}
