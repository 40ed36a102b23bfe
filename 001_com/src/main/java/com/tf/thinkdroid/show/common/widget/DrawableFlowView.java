package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.common.view.ZoomableView;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEventListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * {@link Drawable}로 구성할 {@link View} 객체를 처리하기 위한 View.
 * 
 * 관련 속성 설명 및 예제. <br />
 * <xmp>
 * <ns:DrawableFlowView 
 *     ... 
 *     ns:orientation="horizontal" <- 가로/세로 방향 설정.
 *     ns:drawableSpacing="5dp" <- drawable 간 간격(pixel) 설정.
 * /></xmp> 
 * 
 * View 개체에 대한 자세한 설명은 "Android Developers Site"의 "Designing UI"를 참고한다.
 * 
 */
public class DrawableFlowView extends ZoomableView implements DrawableChangeEventListener {
	
	public static final int HORIZONTAL = 0;
	
	public static final int VERTICAL = 1;
	
	public interface OnSelectionChangeListener {
		
	}
	
	public interface OnVisibleIndexChangeListener {
		
		void onFirstVisibleIndexChange(int newValue, boolean calledBySizeChange);
		
	}
	
	//---------------------------------------------------------------------------------------------
	// INTERNAL VALUES
	//---------------------------------------------------------------------------------------------
	
	/** 읽기전용 Rect 개체 */
	protected final Rect tmpRect = new Rect();
	
	/**
	 * Holds first, center and last visible indexes, filled by getVisibleIndexes; reused on each
	 * draw so no array is allocated.
	 */
	protected final int[] tmpIndexes = new int[3];
	
	//---------------------------------------------------------------------------------------------
	// FIELDS
	//---------------------------------------------------------------------------------------------
	
	/** Drawable이 배열되는 방향 (default: vertical) */
	protected int orientation = VERTICAL;
	
	/** 가운데에서 보여주는 이미지 */
	protected int centerVisibleIndex = -1;
	
	/** 제일 처음에 보여주는 이미지 */
	protected int firstVisibleIndex = -1;
	
	/** 제일 나중에 보여주는 이미지 */
	protected int lastVisibleIndex = -1;
	
	/** 이미지 간의 간격 (default: 0) */
	protected int drawableSpacing;
	
	/** 이미지의 너비 */
	protected int drawableWidth;
	
	/** 이미지의 높이 */
	protected int drawableHeight;
	
	/** 선택된 이미지의 위치 (default: -1) */
	private int selectedIndex = -1;
	
	private Paint selectionPaint;
	
	private Drawable frameDrawable;
	
	protected ShowDrawableAdapter adapter;
	
	private OnSelectionChangeListener scListener;
	
	protected OnVisibleIndexChangeListener vicListener;
	
	protected boolean markSizeChange;

	//---------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------------------------------------------------------
	
	
	/**
	 * 이 생성자는 코드에서 인스턴스를 생성할 때 호출된다.
	 * 
	 * @param context
	 */
	public DrawableFlowView(Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * 이 생성자는 XML에서 인플레이션될 때 호출된다.
	 * 
	 * @param context
	 * @param attrs
	 */
	public DrawableFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * 이 생성자는 XML에서 인플레이션될 때 호출된다.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DrawableFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Without attributes the selection paint stays null, so views created from code draw no
		// selection highlight until setSelectionPaint is called.
		if (attrs == null) {
			return;
		}
		
		int[] sa = R.styleable.DrawableFlowView;
		TypedArray ta = context.obtainStyledAttributes(attrs, sa);
		
		// Drawable 배열 방향 지정
		
		int orientation = ta.getInt(R.styleable.DrawableFlowView_android_orientation, -1);
		// A negative value means the attribute is absent, and the default orientation is kept.
		if (orientation >= 0) {
			setOrientation(orientation);
		}
		
		// Drawable 간 간격 지정
		
		int spacing = ta.getDimensionPixelSize(R.styleable.DrawableFlowView_spacing, 0);
		if (spacing > 0) {
			setDrawableSpacing(spacing);
		}
		
		// 선택영역 Paint 지정
		
		Paint selectionPaint = new Paint();
		selectionPaint.setAntiAlias(false);
		selectionPaint.setStyle(Paint.Style.FILL);
		selectionPaint.setColor(StyleUtils.getDefaultTextHighlightColor(context));
		
		this.selectionPaint = selectionPaint;
		
		ta.recycle();
	}
	
	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------
	
	/**
	 * Adpater에서 Drawable의 변경이벤트를 발생할 때 호출된다.
	 * 
	 * @param e
	 */
	@Override
	public void drawableChanged(DrawableChangeEvent e) {
		switch (e.getEventType()) {
		case 1:
			// A change to a single drawable repaints only when its index lies in the last drawn
			// visible range.
			if (e.getSlideIndex() >= firstVisibleIndex && e.getSlideIndex() <= lastVisibleIndex) {
				invalidate();
			}
			break;
			
		case 2:
		case 3:
			requestLayout();
			break;
		}
	}

	public ShowDrawableAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * 가운데 위치한 Drawable의 인덱스를 리턴한다.
	 * 
	 * @return int
	 */
	public int getCenterVisibleIndex() {
		return centerVisibleIndex;
	}

	/**
	 * 해당 인덱스의 Drawable을 리턴한다.
	 * 
	 * @param index
	 * @return {@link Drawable}
	 */
	protected Drawable getDrawable(int index) {
		// Requires an adapter; with none set this throws.
		return adapter.getDrawable(index);
	}
	
	/**
	 * {@link Rect} 객체에 해당 instance에 있는 정보를 수정한다.
	 * 
	 * @param index
	 * @param out
	 */
	public void getDrawableBounds(int index, Rect out) {
		int w = drawableWidth;
		int h = drawableHeight;
		int spacing = drawableSpacing;
		
		// Positions are in unzoomed units along the flow axis and are scaled by zoom afterwards.
		// For example, width 100, spacing 10, index 2 and zoom 0.5 give left 110 and right 160.
		int l = orientation == HORIZONTAL ? 
				(w + spacing) * index : 0;
		int t = orientation == HORIZONTAL ? 
				0 : (h + spacing) * index;
		
		float zoom = getZoom();
		out.set((int) (l * zoom), (int) (t * zoom), (int) ((l + w) * zoom), (int) ((t + h) * zoom));
	}
	
	/**
	 * Drawable 개수를 리턴한다.
	 * 
	 * @return int
	 */
	protected int getDrawableCount() {
		ShowDrawableAdapter a = adapter;
		return (a != null) ? a.getDrawableCount() : 0;
	}
	
	/**
	 * 해당 좌표에 위치한 Drawable의 인덱스를 리턴한다. (Drawable이 없으면 -1)
	 * 
	 * @param x
	 * @param y
	 * @return int
	 */
	public int getDrawableIndex(int x, int y) {
		int count = getDrawableCount();
		int index = -1;
		
		if (count > 0) {
			int spacing = drawableSpacing;
			int zoomedX = orientation == HORIZONTAL ? x : y;
			
			int drawableSize = orientation == HORIZONTAL ? 
					drawableWidth : drawableHeight;
			
			// Unzooms the coordinate and adds half the spacing so a point in a gap goes to the
			// nearer drawable. The result is clamped to [0, count-1], so points past either end
			// map to the first or last drawable.
			index = Math.max(0, Math.min(((int) (zoomedX / getZoom()) + spacing / 2)
					/ (spacing + drawableSize), count - 1));
		}
		
		return index;
	}
	
	/**
	 * 맨 처음 위치한 Drawable의 인덱스를 리턴한다.
	 * <br />
	 * (진행방향: Horizontal - leftToRight / Vertical - topToBottom)
	 * 
	 * @return int
	 */
	public int getFirstVisibleIndex() {
		return firstVisibleIndex;
	}
	
	/**
	 * 맨 마지막에 위치한 Drawable의 인덱스를 리턴한다.
	 * <br />
	 * (진행방향: Horizontal - leftToRight / Vertical - topToBottom)
	 * 
	 * @return int
	 */
	public int getLastVisibleIndex() {
		return lastVisibleIndex;
	}
	
	
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * 선택된 Drawable의 인덱스를 리턴한다.
	 * 
	 * @return int
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * The dirty area is in unzoomed canvas coordinates. All three indexes are -1 when there are no
	 * drawables or the area is empty; otherwise start <= center <= end.
	 */
	protected void getVisibleIndexes(Rect dirtyArea, int[] out) {
		int count = getDrawableCount();
		int viewStartIndex = -1;
		int viewCenterIndex = -1;
		int viewEndIndex = -1;
		
		if (count > 0 && !dirtyArea.isEmpty()) {
			int l, r, spacing = drawableSpacing;
			int drawableSize;
			
			if (orientation == HORIZONTAL) {
				l = dirtyArea.left;
				r = dirtyArea.right;
				drawableSize = drawableWidth;
			} else {
				l = dirtyArea.top;
				r = dirtyArea.bottom;
				drawableSize = drawableHeight;
			}
			
			int w = r - l;
			// Adding the spacing before dividing means a drawable whose trailing gap starts the
			// area counts as not visible.
			viewStartIndex = Math.max(0, Math.min((l + spacing)
					/ (drawableSize + spacing), count - 1));
			viewCenterIndex = Math.max(viewStartIndex, Math.min((l + w / 2 + spacing / 2)
					/ (drawableSize + spacing), count - 1));
			viewEndIndex = Math.max(viewCenterIndex, Math.min(r
					/ (drawableSize + spacing), count - 1));
		}
		
		out[0] = viewStartIndex;
		out[1] = viewCenterIndex;
		out[2] = viewEndIndex;
	}
	
	/**
	 * 사용자 instance의 실제 화면을 커스터마이징할 때 사용한다.
	 * 
	 * @param canvas Drawable을 그리기 위한 Canvas
	 */
	@Override
	protected void onDrawAfterZoom(Canvas canvas) {
		super.onDrawAfterZoom(canvas);
		
		final Rect tmpRect = this.tmpRect;
		final int[] tmpIndexes = this.tmpIndexes;
		// The clip bounds are already in zoomed-down coordinates because ZoomableView scaled the
		// canvas before this call.
		canvas.getClipBounds(tmpRect);
		
		getVisibleIndexes(tmpRect, tmpIndexes);
		final int first = tmpIndexes[0];
		final int center = tmpIndexes[1];
		final int last = tmpIndexes[2];
		
		final int prevFirst = firstVisibleIndex;
		final int prevCenter = centerVisibleIndex;
		final int prevLast = lastVisibleIndex;
		
		firstVisibleIndex = first;
		centerVisibleIndex = center;
		lastVisibleIndex = last;
		
		if (first >= 0) {
			int dw = drawableWidth;
			int dh = drawableHeight;
			int spacing = drawableSpacing;
			
			boolean horizontal = orientation == HORIZONTAL;
			
			Drawable frame = frameDrawable;
			int count = canvas.save();
			Paint selectionPaint = null;
			// The highlight extends about 90% of the spacing around the selected drawable. For
			// example, spacing 5 gives a 5 px margin, since 4.5 is rounded up.
			final int selection = (int) Math.ceil(spacing * 0.9f);
			int l = 0, t = 0;
			
			for (int i = first; i <= last; i++) {
				if (horizontal) {
					l = (dw + spacing) * i;
				} else {
					t = (dh + spacing) * i;
				}
				
				// Assigns the paint and tests it for null in one step; with a null paint no
				// highlight is drawn.
				if (i == selectedIndex && (selectionPaint = this.selectionPaint) != null) {
					canvas.drawRect(l - selection, t - selection, l + dw + selection,
									t + dh + selection, selectionPaint);
				}
				
				Drawable d = getDrawable(i);
				if (d != null) {
					d.setBounds(l, t, l + dw, t + dh);
					d.draw(canvas);
				}
				
				if (frame != null) {
					frame.setBounds(l, t, l + dw, t + dh);
					frame.draw(canvas);
				}
			}
			
			canvas.restoreToCount(count);
		}
		
		boolean msc = markSizeChange;
		OnVisibleIndexChangeListener vicl = vicListener;
		// Notifies only when the first index changes. It also reports whether a size change
		// happened since the previous draw, and that flag is cleared afterwards.
		if (vicl != null && first != prevFirst) {
			vicl.onFirstVisibleIndexChange(first, msc);
		}
		
		markSizeChange = false;
	}
	
	/**
	 * 해당 Drawable의 크기재조정 발생시. 이 메소드를 호출해 특정 기능을 적용할 수 있다.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @param zoom
	 */
	@Override
	protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
		int minWidth = getSuggestedMinimumWidth();
		int minHeight = getSuggestedMinimumHeight();
		
		ShowDrawableAdapter adapter = this.adapter;
		
		// Drawable size is cached here from the adapter, so drawing and hit testing use the values
		// from the last measure.
		int dw = drawableWidth = adapter != null ? adapter.getDrawableWidth() : 0;
		int dh = drawableHeight = adapter != null ? adapter.getDrawableHeight() : 0;
		int count = adapter != null ? adapter.getDrawableCount() : 0;
		int easyMeasureWidth = dw;
		int easyMeasureHeight = dh;
		
		if (count > 1) {
			
			if (orientation == HORIZONTAL) {
				// Total length along the flow axis is count sizes plus count-1 gaps. For example,
				// 3 drawables of 100 with spacing 10 measure 320.
				easyMeasureWidth = count * dw + (count - 1) * drawableSpacing;
			} else {
				easyMeasureHeight = count * dh + (count - 1) * drawableSpacing;
			}
		}
		
		easyMeasureWidth = getDefaultSize(Math.max(easyMeasureWidth, minWidth), widthMeasureSpec);
		easyMeasureHeight = getDefaultSize(Math.max(easyMeasureHeight, minHeight), heightMeasureSpec);
		
		// The unzoomed size is scaled by zoom and rounded up, so a fractional zoomed size is not
		// cut off.
		setMeasuredDimension(
				(int) Math.ceil(easyMeasureWidth * zoom), 
				(int) Math.ceil(easyMeasureHeight * zoom)
		);
	}

	/**
	 * 해당 instance가 변경되었을 때, 이 메소드를 호출해 별도의 작업을 할 수 있다.
	 * 
	 * @param w
	 * @param h
	 * @param oldw
	 * @param oldh
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		markSizeChange = true;
	}
	
	public void setAdapter(ShowDrawableAdapter adapter) {
		selectedIndex = -1;
		this.adapter = adapter;
		// The adapter must not be null. The view registers as a listener on every call, and
		// nothing here unregisters it from a previous adapter.
		adapter.addDrawableEventListener(this);
		requestLayout();
	}
	
	/**
	 * Drawable간의 간격을 지정한다.
	 * 
	 * @param spacing (pixel 기준)
	 */
	public void setDrawableSpacing(int spacing) {
		// Negative spacing is treated as 0.
		if ((spacing = Math.max(0, spacing)) != drawableSpacing) {
			drawableSpacing = spacing;
			requestLayout();
		}
	}
	
	public void setFrameDrawable(int drawableId) {
		setFrameDrawable(getResources().getDrawable(drawableId));
	}
	
	public void setFrameDrawable(Drawable drawable) {
		frameDrawable = drawable;
		invalidate();
	}
	
	public void setOnSelectionChangeListener(OnSelectionChangeListener l) {
		scListener = l;
	}
	
	public void setOnVisibleChangeListener(OnVisibleIndexChangeListener l) {
		vicListener = l;
	}
	
	/**
	 * Drawable이 배열되는 방향을 지정한다.
	 * 
	 * @param orientation
	 * 
	 * @see the static final values {@link #HORIZONTAL} and {@link #VERTICAL} {@link DrawableFlowView}
	 */
	public void setOrientation(int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			requestLayout();
		}
	}
	
	/**
	 * Drawable를 선택한다.
	 * 
	 * @param index (-1이면 첫번째 Drawable이 선택된다.)
	 */
	public void setSelectedIndex(int index) {
		ShowDrawableAdapter a = adapter;
		if (a != null) {
			int count = a.getDrawableCount();
			if (count > 0) {
				if (index >= 0) {
					// Out-of-range indexes are clamped: above the end selects the last drawable,
					// and negatives select the first.
					if (index >= count) {
						index = count - 1;
					}
				} else {
					index = 0;
				}
				
				if (selectedIndex != index) {
					selectedIndex = index;
					
					OnSelectionChangeListener scl = scListener;
					// Nothing is called yet even when a listener is set.
					if (scl != null) {
						
					}
					
					invalidate();
				}
			}
		}
	}
	
	public void setSelectionPaint(Paint paint) {
		selectionPaint = paint;
		invalidate();
	}
}
