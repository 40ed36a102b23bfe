/*
 * Shows the active slide's notes in a popup at the bottom right, above the slide-show controls.
 * The popup is created on first use and kept. Its content, size, padding and background are
 * rebuilt each time it is opened while hidden. BackgroundDrawable paints that popup as a filled
 * rounded rectangle with a border, rebuilding its path whenever its bounds change.
 */
package com.tf.thinkdroid.show.action;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public final class SlideShowNoteAction extends ShowAction {
    private TFPopupWindow popup;

    public SlideShowNoteAction(ShowActivity activity, int actionId) {
        super(activity, R.id.show_action_slideshow_note);
    }

    @Override
    protected boolean perform(Extras extras) {
        Slide activeSlide = getActivity().getCore().getActiveSlide();
        // Without an active slide there are no notes, so no popup is created and only the base
        // result is returned.
        if(activeSlide == null) {
            return super.perform(extras);
        }
        // Created once and reused, so these wrap-content sizes are set only on the first call.
        if(popup == null) {
            popup = new TFPopupWindow(getActivity());
            popup.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // While the popup is already showing, nothing is rebuilt or moved.
        if(popup.isShowing() == false) {
            // setLayerType exists only from API level 11, hence the guard; the content wrapper is
            // rendered with a software layer.
            if(Build.VERSION.SDK_INT >= 11) {
                View contentWrapper = popup.getContentWrapper();
                if(contentWrapper != null) {
                    contentWrapper.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            String contentText = activeSlide.getNotesText();
            // Null notes are shown as empty text.
            if(contentText == null) {
                contentText = "";
            }
            int contentW, contentH, pd, marginRight, marginTop, marginBottom;
            int contentFontSize;
            // From API 11 the sizes are fixed numbers and scroll-button drawables are set. Below
            // it, sizes come from Dip.px2dip and the font size is 11.
            if(Build.VERSION.SDK_INT >= 11) {
                contentW = 430;
                contentH = 322;
                pd = 25;
                marginTop = 10;
                marginRight = 22;
                marginBottom = 30;
                contentFontSize = 18;

                Resources res = getActivity().getResources();
                popup.setScrollButtonDrawable(res.getDrawable(R.drawable.show_icon_notepreview_up),
                        res.getDrawable(R.drawable.show_icon_notepreview_down));

            }else {
                contentW = (int) Dip.px2dip(291f);
                contentH = (int) Dip.px2dip(215f);
                pd = (int) Dip.px2dip(17f);
                marginTop = (int) Dip.px2dip(12f);
                marginRight = (int) Dip.px2dip(15f);
                marginBottom = (int) Dip.px2dip(15f);
                contentFontSize = 11;
            }

            TextView notesText = new TextView(getActivity());
            notesText.setText(contentText);
            notesText.setTextColor(Color.BLACK);
            notesText.setTextSize(contentFontSize);
            
            LinearLayout linear = new LinearLayout(getActivity());
            linear.addView(notesText);
            
            popup.setContentView(linear);
            popup.setContentSize(contentW, contentH);
            // Left and right padding use pd, while top and bottom both use marginTop; marginRight
            // and marginBottom serve only as offsets when positioning.
            popup.getContentWrapper().setPadding(pd, marginTop, pd, marginTop);
            popup.setAnimationStyle(android.R.style.Animation_Translucent);
            popup.setBackgroundDrawable(new BackgroundDrawable());
            
            /* caption bar hide */
            KPopupCaptionBar captionBar = popup.getContentWrapper().getCaptionBar();
            // The caption bar is removed when present, leaving only the notes in the wrapper.
            if (captionBar != null)
                popup.getContentWrapper().removeView(captionBar);
            
            SlideShowControls controls = getActivity().getSlideShowControls();
            // The popup is anchored to the controls' parent at right and bottom. The y offset adds
            // the controls' height so it sits above them, e.g. margin 30 and height 60 give 90.
            popup.showAtLocation((View) controls.getParent(), Gravity.RIGHT | Gravity.BOTTOM, marginRight, marginBottom + controls.getHeight());
        }

        return super.perform(extras);
    }   

    /**
     * Rounded rectangle background with a border for the notes popup.
     * */
    final class BackgroundDrawable extends Drawable {
        private final int borderColor;
        private final int bgColor;
        private final int borderWidth;
        private final int cornerSize;

        private Path mRoundRectPath;
        private Paint mBorderPaint, mBgPaint;

        public BackgroundDrawable() {
            borderColor = 0x7B7B7B7B;
            bgColor = Color.WHITE;
            // Border width and corner radius go through Dip.px2dip, like the pre-API 11 sizes.
            borderWidth = (int) Dip.px2dip(2f);
            cornerSize = (int) Dip.px2dip(6f);

            mRoundRectPath = new Path();
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);
            mBgPaint.setStyle(Paint.Style.FILL);
            mBgPaint.setColor(bgColor);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint borderPaint = mBorderPaint;
            Path path = mRoundRectPath;

            // The fill is drawn first and the stroked border over it, both along the same path.
            canvas.drawPath(path, mBgPaint);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, borderPaint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the rounded rectangle are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha reaches only the background paint, not the border.
            mBgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // super.setBounds must run first, since copyBounds below reads the bounds it stores;
            // draw shows nothing until this has built the path.
            super.setBounds(left, top, right, bottom);
            mRoundRectPath.reset();

            RectF rect = new RectF(copyBounds());
            // Insets by one pixel per side, e.g. bounds 0,0,100,50 become 1,1,99,49, pulling the
            // border in from the edges.
            rect.left += 1;
            rect.top += 1;
            rect.right -= 1;
            rect.bottom -= 1;
            mRoundRectPath.addRoundRect(rect, cornerSize, cornerSize, Path.Direction.CCW);
        }

    }
}
