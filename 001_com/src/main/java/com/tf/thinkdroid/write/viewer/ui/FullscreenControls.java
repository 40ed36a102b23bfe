package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.DimmedTimeOutView;
import com.tf.thinkdroid.write.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls to make, out of fullscreen status
 * @see com.tf.thinkdroid.common.widget.DimmedTimeOutView
 */
public class FullscreenControls extends DimmedTimeOutView implements Fragile {

    /**
     * Constructor
     * @param context
     */
    public FullscreenControls(Context context) {
        // This constructor inflates nothing and leaves mBtnFullscreen null, so the other methods
        // would fail on an instance built this way.
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public FullscreenControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        // The layout is inflated without a parent and then added, so the button lookup below finds
        // it among this view's children.
        View controlsView = inflater.inflate(resources.getLayout(R.layout.write_fullscreen_controls), null);
        addView(controlsView);
        mBtnFullscreen =  (ImageButton) findViewById(R.id.write_control_fullscreen_btn);
        // A colour of 0 makes the button background fully transparent.
        mBtnFullscreen.setBackgroundColor(0);
    }

    /**
     * Returns all of drawable view in the view.
     * @return
     */
    protected List<Drawable> getAllDrawables() {
        // The button's background and image are both returned so the dimmed parent can act on each
        // of them.
        List<Drawable> drawables = new ArrayList<Drawable>();
        drawables.add(mBtnFullscreen.getBackground());
        drawables.add(mBtnFullscreen.getDrawable());
        return drawables;
    }

    /**
     * Sets to fire an action, when the fullscreen button of the view is clicked
     * @param l
     */
    public void setFullScreenClickListener(OnClickListener l) {
        mBtnFullscreen.setOnClickListener(l);
    }

    private ImageButton mBtnFullscreen;
    
}
