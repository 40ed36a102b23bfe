package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.DimmedTimeOutView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls for going to the next, the previous, the begin, and the end page.
 * @see com.tf.thinkdroid.common.widget.DimmedTimeOutView
 */
public class GotoControls extends DimmedTimeOutView implements Fragile {

    /**
     * Constructor
     * @param context
     */
    public GotoControls(Context context) {
        // No layout is inflated here, so the button fields stay null and the setters and
        // getAllDrawables would fail.
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public GotoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        View controlsView = inflater.inflate(resources.getLayout(R.layout.write_hd_goto_controls), null);

        addView(controlsView);
        mBtnBegin = (ImageButton)findViewById(R.id.write_control_goto_begin);
        mBtnEnd = (ImageButton)findViewById(R.id.write_control_goto_end);
        mBtnPrevious = (ImageButton)findViewById(R.id.write_control_goto_previous);
        mBtnNext = (ImageButton)findViewById(R.id.write_control_goto_next);

        // A colour of 0 gives every button a transparent background.
        mBtnBegin.setBackgroundColor(0);
        mBtnEnd.setBackgroundColor(0);
        mBtnPrevious.setBackgroundColor(0);
        mBtnNext.setBackgroundColor(0);

        // Each button gets its own touch listener; it passes the touch on and redraws the document
        // view.
        mBtnBegin.setOnTouchListener(new WTouchListener());
        mBtnEnd.setOnTouchListener(new WTouchListener());
        mBtnPrevious.setOnTouchListener(new WTouchListener());
        mBtnNext.setOnTouchListener(new WTouchListener());
    }

    /**
     * Invalidates the write root view.
     */
    private void invalidateAndroidRootView() {
        Context context = getContext();
        // The redraw only happens when hosted in a WriteActivity that already has a root view.
        if (context instanceof WriteActivity) {
            AndroidRootView androidRootView = ((WriteActivity) context).getRootView();
            if (androidRootView != null)
                androidRootView.invalidate();
        }
    }

    /**
     * Returns all of drawable view in the view.
     * @return
     */
    protected List<Drawable> getAllDrawables() {
        List<Drawable> drawables = new ArrayList<Drawable>();
        drawables.add(mBtnBegin.getBackground());
        drawables.add(mBtnBegin.getDrawable());
        drawables.add(mBtnEnd.getBackground());
        drawables.add(mBtnEnd.getDrawable());
        drawables.add(mBtnPrevious.getBackground());
        drawables.add(mBtnPrevious.getDrawable());
        drawables.add(mBtnNext.getBackground());
        drawables.add(mBtnNext.getDrawable());
        return drawables;
    }

    /**
     * Sets to fire an action, when the begin button of the view is clicked
     * @param l
     */
    public void setOnBeginClickListener(OnClickListener l) {
        mBtnBegin.setOnClickListener(l);
    }

    /**
     * Sets to fire an action, when the end button of the view is clicked
     * @param l
     */
    public void setOnEndClickListener(OnClickListener l) {
        mBtnEnd.setOnClickListener(l);
    }

    /**
     * Sets to fire an action, when the next button of the view is clicked
     * @param l
     */
    public void setOnNextClickListener(OnClickListener l) {
        mBtnNext.setOnClickListener(l);
    }

    /**
     * Sets to fire an action, when the previous button of the view is clicked
     * @param l
     */
    public void setOnPreviousClickListener(OnClickListener l) {
        mBtnPrevious.setOnClickListener(l);
    }

    /**
     * The document view is redrawn after each change between clear and dimmed states.
     */
    public void toClear() {
        super.toClear();
        invalidateAndroidRootView();
    }

    public void toDimmed() {
        super.toDimmed();
        invalidateAndroidRootView();
    }
    
    private final class WTouchListener implements OnTouchListener {
        WTouchListener() {
            
        }
        public final boolean onTouch(View view, MotionEvent event) {
            // The event is handed to the button itself so its press state and click handling still
            // run, and returning true keeps it from being handled twice.
            view.onTouchEvent(event);
            invalidateAndroidRootView();
            return true;
        }
    }

    private ImageButton mBtnBegin;
    private ImageButton mBtnEnd;
    private ImageButton mBtnPrevious;
    private ImageButton mBtnNext;
}
