/*
 * Horizontal bar that holds buttons, labels, images, spacers and separators. Its height comes from
 * a dimension resource, and it draws the action bar background behind its items. Items enter
 * through addActionItem or the one-argument addView, and both pass through getItemLayoutParams, so
 * each such child is centered vertically. The nested Label, Button and ImageButton classes style
 * themselves from bar resources when they are built. Those classes and Image all return themselves
 * from ActionBarItem.getItemView. Spacers are blank Views, either weighted to soak up free width
 * or given a fixed width in dip.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;

public class TFActionBar extends LinearLayout {
    /**
     * Captured in init; addPadding(int), addSeparator and createSeparator read it, so they depend
     * on a constructor having run.
     */
    private Context mContext;
    
    
    /**
     * When the child already has LinearLayout.LayoutParams, the method changes and returns that
     * same object, OR-ing CENTER_VERTICAL into any horizontal gravity already set. With no params
     * it builds new wrap-content ones centered vertically. Any other params type comes back
     * unchanged and gets no centering.
     */
    private ViewGroup.LayoutParams getItemLayoutParams(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if(lp==null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((LayoutParams)lp).gravity=Gravity.CENTER_VERTICAL;
        } else if(lp instanceof LayoutParams) {
            ((LayoutParams)lp).gravity |= Gravity.CENTER_VERTICAL;
        }
        return lp;
    }
    
    /**
     * Both constructors call this, so bars inflated from XML and bars built in code get the same
     * full-width, resource-height layout, vertical centering, zero padding and background.
     */
    private void init() {
        mContext = this.getContext();
        int actionBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setPadding(0, 0, 0, 0);
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.actionbar_background));
    }
    
    /**
     * Adds whatever view the item hands back; the nested item classes return themselves, so the
     * item itself becomes the child.
     */
    public void addActionItem(ActionBarItem item) {
        View view = item.getItemView();
        this.addView(view, getItemLayoutParams(view));
    }
    
    /**
     * A blank view with weight 1 lets LinearLayout give it a share of the width the other children
     * leave, which pushes items added after it toward the far end.
     */
    public void addPadding() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight=1.0f;
        this.addView(new View(this.getContext()), lp);
    }
    
    public void addPadding(int paddingDip) {
        // Width is paddingDip passed through KPopupUtils.dipToPixel; with no weight the spacer
        // keeps that width.
        LayoutParams lp = new LayoutParams(KPopupUtils.dipToPixel(mContext, paddingDip), LayoutParams.WRAP_CONTENT);
        this.addView(new View(this.getContext()), lp);
    }
    
    /**
     * Goes through the one-argument addView below, which keeps the 2-pixel width and parent height
     * the Separator sets on itself and adds vertical centering.
     */
    public void addSeparator() {
        this.addView(new Separator(mContext));
    }
    
    /**
     * Overridden so single-argument adds get the same centering as addActionItem; addView calls
     * that pass their own params skip it.
     */
    @Override
    public void addView(View v) {
        this.addView(v, getItemLayoutParams(v));
    }
    
    public TFActionBar(Context context) {
        super(context);
        init();
    }
    
    public TFActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * Builds a separator without adding it, for callers that place it in some other layout.
     */
    public View createSeparator() {
        return new Separator(mContext);
    }

    public static interface ActionBarItem {
        View getItemView();
    }
    
    /**
     * Text color and size come from bar resources; setTextSize reads the integer as sp, while the
     * side padding of 5 is in raw pixels.
     */
    public static class Label extends TextView implements ActionBarItem {
        private void init() {
            this.setTextColor(getContext().getResources().getColor(R.color.actionbar_label_color));
            this.setTextSize(getContext().getResources().getInteger(R.integer.actionbar_itemlabel_textsize));
            this.setPadding(5, 0, 5, 0);
        }
        
        public Label(Context context) {
            super(context);
            init();
        }

        public Label(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public Label(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        @Override
        public View getItemView() {
            return this;
        }
    }
    
    public static class ImageButton extends android.widget.ImageButton implements ActionBarItem {
        private void init() {
            this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.actionimagebutton));
        }
        
        public ImageButton(Context context) {
            super(context);
            init();
        }

        public ImageButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public ImageButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        /**
         * Returning false leaves alpha to the framework, which applies it to the whole view,
         * background included, instead of ImageView applying it to the image alone.
         */
        @Override
        protected boolean onSetAlpha(int alpha) {
            return false;
        }

        @Override
        public View getItemView() {
            return this;
        }

    }
    
    public static class Image extends ImageView implements ActionBarItem {
        private void init() {
        }
        
        public Image(Context context) {
            super(context);
            init();
        }

        public Image(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public Image(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        
        @Override
        public View getItemView() {
            return this;
        }

    }
    
    /**
     * Styled like Label but on the actionbutton background; only the Context constructor exists,
     * so XML inflation, which needs the AttributeSet form, cannot build it.
     */
    public static class Button extends android.widget.Button implements ActionBarItem {
        private void init() {
            Resources res = getContext().getResources();
            this.setBackgroundDrawable(res.getDrawable(R.drawable.actionbutton));
            this.setTextColor(res.getColor(R.color.actionbar_label_color));
            this.setTextSize(res.getInteger(R.integer.actionbar_itemlabel_textsize));
        }
        
        public Button(Context context) {
            super(context);
            init();
        }

        @Override
        public View getItemView() {
            return this;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }
    
    /**
     * Thin divider made of two adjacent vertical lines: low-alpha black at x 0 and low-alpha white
     * at x 1, each running the full height of the view.
     */
    public static class Separator extends View {
        private Paint mPaint = new Paint();
        
        /**
         * The 2-pixel width of these params matches the two one-pixel lines onDraw draws, and
         * MATCH_PARENT lets the lines run the full bar height.
         */
        private void init(Context context) {
            this.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        
        public Separator(Context context) {
            super(context);
            init(context);
        }

        public Separator(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public Separator(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }
        
        @Override
        public void onDraw(Canvas canvas) {
            // One Paint is reused and recolored between the two lines, so onDraw allocates
            // nothing.
            Paint paint = mPaint;
            int h = this.getHeight();
            paint.setColor(0x33FFFFFF);
            canvas.drawLine(1, 0, 1, h, paint);
            paint.setColor(0x33000000);
            canvas.drawLine(0, 0, 0, h, paint);
        }
    }
}
