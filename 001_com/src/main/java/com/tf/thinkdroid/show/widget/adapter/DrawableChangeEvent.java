/*
 * Change notice from a drawable adapter: an event type code and a slide index, which is -1 for
 * events 2 and 3 fired by AsyncSlideDrawableAdapter.
 */
package com.tf.thinkdroid.show.widget.adapter;

import java.util.EventObject;

public final class DrawableChangeEvent extends EventObject {
    protected int mEventType;
    protected int mSlideIndex;
    
    public DrawableChangeEvent(Object source, int eventType, int slideIndex) {
        super(source);
        
        mEventType = eventType;
        mSlideIndex = slideIndex;
    }
    
    public final int getEventType() {
        return mEventType;
    }
    
    public final int getSlideIndex() {
        return mSlideIndex;
    }
}
