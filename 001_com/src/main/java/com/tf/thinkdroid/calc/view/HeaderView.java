/*
 * Base class for the row and column headers. The constructor takes text, line and translucent
 * selection colors from resources, enables focus and the drawing cache, and reads the touch slop.
 * Touch events are dispatched by action to abstract subclass hooks, but only once the hosting
 * CalcViewerActivity has finished loading and is not in out-of-memory mode. init stores the
 * SheetViewGuide, sizes the text for its zoom and sets long-click support from the sheet type.
 * fireEvent sends events through the IEventNotifier set by setEventNotifier.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

/**
 * An abstract class for the row header and column header.
 */
public abstract class HeaderView extends View implements View.OnLongClickListener, ICalcView {
	protected Paint textPaint;
	protected Paint linePaint;
	protected Paint selectionPaint;
	
	protected boolean frozen;
	protected boolean isAutoFitMode = false;
	
	protected SheetViewGuide viewGuide;
	protected IEventNotifier notifier;
	/**
	 * The platform's scaled touch slop in pixels, read once in the constructor.
	 */
	protected int touchSlop;

	public HeaderView(Context context) {
		super(context);
		
		Resources res = getResources();
		
		setBackgroundColor(res.getInteger(R.integer.calc_header_color_background));
		
		setFocusable(true);

		setFocusableInTouchMode(true);
		
		setDrawingCacheEnabled(true);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		{
			int color = res.getInteger(R.integer.calc_header_color_text);
			textPaint.setColor(color);
		}
          
		linePaint = new Paint();
		{
			int color = res.getInteger(R.integer.calc_header_color_line);
			linePaint.setColor(color);
		}
		
		selectionPaint = new Paint();
		{
			int color = res.getInteger(R.integer.calc_header_color_selection);
			selectionPaint.setColor(color);
			int alpha = res.getInteger(R.integer.calc_header_color_selection_alpha);
			// The selection alpha is applied after the color, replacing whatever alpha the color
			// integer carried.
			selectionPaint.setAlpha(alpha);
		}
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public final void addLongClickListener() {
		setOnLongClickListener(this);
	}
	
	/**
	 * The oldValue argument is not used; null is sent instead. The event is recycled as soon as
	 * notifier.fireEvent returns. A notifier must be set first, or this throws
	 * NullPointerException.
	 */
	protected final void fireEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		CVMutableEvent event = CVMutableEvent.obtain(source, propertyName, null, newValue);
		notifier.fireEvent(event);
		event.recycle();
	}
	
	/**
	 * Stores the guide before calling onZoomChanged and before the sheet-type check, which both
	 * read it.
	 */
	public void init(SheetViewGuide viewGuideInfomation) {
		this.viewGuide = viewGuideInfomation;
		onZoomChanged(viewGuideInfomation.zoomFactor);
		// sheet type 2 does not get long-click handling
		setLongClickable(viewGuide.sheet.getSheetType() != 2);
	}
	
	public boolean isViewerMode() {
		return true;
	}
	
	/**
	 * Viewer mode is always true here, so gaining focus hides an active soft keyboard.
	 */
	@Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        
        if (gainFocus && isViewerMode()) {
        	InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	if (inputMethodManager.isActive()) {
        		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        	}
        }
    }

	protected abstract boolean onTouchDown(MotionEvent event);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The cast requires the view's context to be a CalcViewerActivity.
		CalcViewerActivity viewer = (CalcViewerActivity) getContext();
		
		// Returns false before loading completes or in out-of-memory mode, so the gesture is not
		// consumed.
		if (!viewer.isLoadComplete() || viewer.isOutOfMemoryViewMode()) {
			return false;
		}
		
		switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // View's own handling runs on DOWN and UP, so its press and long-click logic sees the
            // gesture start and end. MOVE goes only to the subclass.
            super.onTouchEvent(event);
            return onTouchDown(event);
        case MotionEvent.ACTION_MOVE:
            return onTouchMoved(event);
        case MotionEvent.ACTION_UP:
            super.onTouchEvent(event);
            return onTouchUp(event);
        default:
            return super.onTouchEvent(event);
    }
	}
	
	protected abstract boolean onTouchMoved(MotionEvent event);
	protected abstract boolean onTouchUp(MotionEvent event);
	
	/**
	 * The text size is the initial cell-font size scaled for the zoom. requestLayout makes the
	 * view remeasure at the new zoom.
	 */
	protected void onZoomChanged(float zoomFactor) {
		Paint tp = textPaint;
		 int baseFontSize = CellFontMgr.INIT_FONT_SIZE;
		 float fontSize = CellFont.calcScrFontSize(baseFontSize, zoomFactor);
		 tp.setTextSize(fontSize);
		 requestLayout();
	}
	
	public void setEventNotifier(IEventNotifier eventNotifier) {
		this.notifier = eventNotifier;
		
	}
	
	public void setFrozen(boolean isFrozen) {
		frozen = isFrozen;
	}
}
