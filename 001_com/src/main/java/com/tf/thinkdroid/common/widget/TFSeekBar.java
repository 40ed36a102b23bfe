/*
 * A SeekBar that keeps its own reference to the thumb drawable and, on every size change, places
 * the thumb itself. The horizontal position comes from the progress fraction, and the vertical
 * position comes from the height left after padding and the thumb's height. onSizeChanged reads
 * the stored thumb, so setThumb must have been given a non-null drawable before the first layout.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class TFSeekBar extends SeekBar {
    private Drawable thumb;
    
    public TFSeekBar(Context context){
        super(context);
    }
    
    /**
     * Left edge = scale × (width − horizontal padding − thumb width + 2 × thumb offset); e.g.
     * w=200, padding 10 each, thumb 20, offset 5 gives available 170, and scale 0.5 gives bounds
     * left 85, right 105.
     */
    private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
        int available = w - getPaddingLeft() - getPaddingRight();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        available -= thumbWidth;
        
        // The extra space for the thumb to move on the track
        available += getThumbOffset() * 2;
      
        int thumbPos = (int) (scale * available);

        int top, bottom;
        // With the Integer.MIN_VALUE marker the current bottom bound is kept; otherwise the thumb
        // spans exactly its intrinsic height starting at gap.
        if (gap == Integer.MIN_VALUE) {
            top = gap;
            bottom = thumb.getBounds().bottom;
        } else {
            top = gap;
            bottom = thumbHeight + gap;
        }
        thumb.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scale stays 0 when max is 0 or below, which avoids dividing by zero.
        float scale = 0;
        int max = getMax();
        if (max > 0) {
            scale = (float) getProgress() / (float) max;
        }
        
        int diff = h - getPaddingTop() - getPaddingBottom() - this.thumb.getIntrinsicHeight();
        int gap = diff / 2;
        // Both branches pass zero or a negative top: e.g. h=40, no padding, thumb 20 gives gap 10,
        // passed as -10 (bounds -10..10); a 60-pixel thumb gives gap -10, passed unchanged.
        if (gap < 0) {
            setThumbPos(w, thumb, scale, gap);
        } else {
            setThumbPos(w, thumb, scale, -gap);
        }
    }
    
    @Override
    public void setThumb(Drawable thumb) {
        // Records the drawable so that onSizeChanged can position it.
        super.setThumb(thumb);
        this.thumb = thumb;
    }

}
