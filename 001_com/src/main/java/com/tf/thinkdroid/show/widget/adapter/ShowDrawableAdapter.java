/*
 * Base for adapters that hand slide drawables to a view. Its static factory builds an
 * AsyncSlideDrawableAdapter, and subclasses supply drawable lookup, size, count and cache
 * clearing. Listeners added here are held in mListener, which the subclass walks when it fires
 * change events.
 */
package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;

import java.util.Vector;

/**
 * show에 사용될 drawable에 관한 adapter base class
 *
 */
public abstract class ShowDrawableAdapter {

    /**
     * Read directly by AsyncSlideDrawableAdapter.fireDrawableChangeEvent; duplicates are not
     * filtered, so a listener added twice is called twice.
     */
    Vector<DrawableChangeEventListener> mListener = new Vector<DrawableChangeEventListener>();

    /**
     * Show Adapter 생성 팩토리
     * @param activity
     * @param type
     * @param scale
     * @param textSizeScale
     * @param size
     * @return ShowDrawableAdapter
     */
    public static ShowDrawableAdapter createDrawableAdapter(ShowActivity activity, int type,
                                                        float scale, float textSizeScale, 
                                                        int size) {
        // Type 4 gets no progress drawable, so its getDrawable returns null on a cache miss; other
        // types show a white text drawable sized by textSizeScale.
        Drawable progressDrawable;
        if (type == 4) {
            progressDrawable = null;
        } else {
            activity.getResources();
            TextDrawable textDrawable = new TextDrawable((byte) 0);
            
            textDrawable.setTextColor(Color.WHITE);
            textDrawable.setTextSize(textSizeScale);
            progressDrawable = textDrawable;
        }
       
        // The range passed is -1, so the producer trims nothing until setLimitedMode sets a
        // window; releaseMemory picks its own window.
        return new AsyncSlideDrawableAdapter(activity, activity.getCore(), type, 
                                        scale, -1, progressDrawable);
        
    }

    public final void addDrawableEventListener(DrawableChangeEventListener l) {
        mListener.add(l);
    }
    
    public abstract void clearAll();
    
    public abstract Drawable getDrawable(int index);

    public abstract int getDrawableCount();
    
    public abstract int getDrawableHeight();
    
    public abstract void setLimitedMode();
    
    public abstract int getDrawableWidth();
    
    public abstract float getDrawableScale();
}
