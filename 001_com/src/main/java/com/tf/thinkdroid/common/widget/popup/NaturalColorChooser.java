/*
 * A color-picker popup that builds its views in code. A hue/saturation palette, a brightness bar
 * and a transparency bar feed a live preview, shown next to the previous color, and OK sends the
 * chosen ARGB value to the hosting activity. The shared state is the hsl array and alpha. A
 * palette touch writes hue and saturation, the brightness bar writes lightness and the
 * transparency bar writes alpha. Each change calls updatePreview, which rebuilds color.
 * initColorValue works the other way, placing the bars and the palette cursor from color. It needs
 * the views that initColorChooser creates, which only the four-argument constructor builds.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.TFSeekBar;

import java.text.NumberFormat;

public class NaturalColorChooser extends SweepableView {

    protected View previousColorView;
    protected View preview;

    protected Button okButton;
    protected SeekBar transparencyBar;
    protected TextView transparencyProgressText;
    protected SeekBar brightnessBar;
    protected TextView brightnessProgressText;
    protected HSPalette hsPalette;
    protected Context context;

    // Whether the transparency label and bar are shown.
    protected boolean mUseTransparency;
    /**
     * Passed back unchanged to changeColor when OK is pressed.
     */
    protected int actionId;
    /**
     * Color shown in the left swatch; replaced by the current color after OK or updateColor.
     */
    protected int previousColor;
    /**
     * Current ARGB value, rebuilt by updatePreview and sent on OK.
     */
    protected int color;
    /**
     * 0 to 255 with 255 opaque; the transparency bar shows the inverse, 255 - alpha.
     */
    protected int alpha = 255;
    /**
     * Palette size in pixels, used to map hue and saturation to the cursor position and back.
     */
    protected int width;
    protected int height;
    protected float density;
    /**
     * Hue, saturation and lightness, each kept between 0 and 1 by the palette clamping and the bar
     * ratios.
     */
    protected float[] hsl = new float[3];

    public NaturalColorChooser (Context context, 
            int actionId, 
            int pcolor,
            boolean useAlpha) {
        super(context);
        this.context = context;
        this.actionId = actionId;
        this.previousColor = pcolor;
        mUseTransparency = useAlpha;
        initColorChooser(context);
    }

    public NaturalColorChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected View getContentsView() {
        return this;
    }

    /**
     * initialize view
     * @param context
     */
    protected void initColorChooser (Context context) {
        // Every touch on the chooser is consumed after the inherited sweep handling sees it.
        setOnTouchListener(new NaturalOnTouchListener ());
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // define display density
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics ();
        display.getMetrics(metrics);
        density = metrics.density;

        Resources resource = context.getResources ();
        // Starting values; initColorValue applies the same defaults when the color is 0.
        hsl[0] = 0f;
        hsl[1] = 1f;
        hsl[2] = 0.5f;

        // create ColorChooser
        // first, create contentRoot
        LinearLayout contentRoot = new LinearLayout (context) {};
        contentRoot.setOrientation (LinearLayout.VERTICAL);
        contentRoot.setLayoutParams (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentRoot.setGravity (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Applied as raw pixels here, while fixWidth below subtracts 15 converted from dip.
        int dip = 15;
        contentRoot.setPadding (dip, dip, dip, dip);

        // second, we make preview view.
        preview = new Button (context);
        preview.setClickable (false);
        preview.setFocusable (false);

        previousColorView = new Button(context);
        previousColorView.setClickable (false);
        previousColorView.setFocusable (false);
        previousColorView.setBackgroundColor (previousColor);

        // third, we make hsPalette (Hue, Saturation and Brightness.palette)
        // if you want to change brightness from hsPalette, you must change hsl[2].
        width = (int)(density * 286);
        height = (int)(density * 100);
        hsPalette = new HSPalette (context, width, height);

        // fourth, we make opacity and brightness seek bar.
        Drawable thumb = resource.getDrawable (R.drawable.seekbar_slider);
        // A separate thumb drawable is loaded for each bar.
        Drawable thumb2 = resource
                .getDrawable (R.drawable.seekbar_slider);

        // label type and seek bar id 1: brightness
        brightnessProgressText = new ColorAttributeLabel(context, 1);
        brightnessProgressText.setPadding(0, 12, 0, 0);
        brightnessBar = new TFSeekBar(context);
        brightnessBar.setId(1);
        brightnessBar.setThumb(thumb);
        // Insets the track by half the thumb width on each side, leaving room for the thumb at
        // both ends.
        brightnessBar.setPadding(
                thumb.getIntrinsicWidth()/2,
                thumb.getIntrinsicHeight()/7,
                thumb.getIntrinsicWidth()/2,
                thumb.getIntrinsicHeight()/7);
        brightnessBar.setOnSeekBarChangeListener(new KPopupOnSeekBarChangeListener());

        // label type and seek bar id 0: transparency
        transparencyProgressText = new ColorAttributeLabel (context, 0);
        transparencyProgressText.setPadding(0, 10, 0, 0);
        transparencyBar = new TFSeekBar (context);
        transparencyBar.setId(0);
        transparencyBar.setPadding(
                thumb2.getIntrinsicWidth()/2,
                thumb2.getIntrinsicHeight()/7,
                thumb2.getIntrinsicWidth()/2,
                thumb2.getIntrinsicHeight()/7);
        transparencyBar.setThumb (thumb2);
        transparencyBar.setOnSeekBarChangeListener (new KPopupOnSeekBarChangeListener ());

        // INVISIBLE keeps the row's space, so the popup has the same height with or without
        // transparency; alpha is still taken from the incoming color.
        if (!mUseTransparency) {
            transparencyProgressText.setVisibility(INVISIBLE);
            transparencyBar.setVisibility(INVISIBLE);
        }

        // fifth, we make ok button.
        okButton = new Button (context);
        okButton.setPadding (0, 0, 0, 0);
        okButton.setOnClickListener (new OkOnClickListener());
        okButton.setText(resource.getString(R.string.ok));

        //set drawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            transparencyBar.setProgressDrawable(resource.getDrawable (R.drawable.seekbar_progress_color));
            brightnessBar.setProgressDrawable(resource.getDrawable (R.drawable.seekbar_progress_color));
            okButton.setBackgroundDrawable(resource.getDrawable(R.drawable.btn_specialcolor));
        } else {
            okButton.setBackgroundDrawable(new BackgroundDrawable (1, 2));
        }

        okButton.setTextColor(TFPopupDimensUtil.getColorChooserButtonTextColor());
        // Last, we ContentRoot up.
        //      set layout parameter of seekBar and add their to contentRoot.
        RelativeLayout.LayoutParams seekBarParam = new RelativeLayout.LayoutParams (
                ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT);
        seekBarParam.addRule (RelativeLayout.CENTER_VERTICAL);
        seekBarParam.height = thumb2.getIntrinsicHeight();
        brightnessBar.setLayoutParams(seekBarParam);
        transparencyBar.setLayoutParams(seekBarParam);
        contentRoot.addView (hsPalette);
        contentRoot.addView (brightnessProgressText);
        contentRoot.addView (brightnessBar);
        contentRoot.addView (transparencyProgressText);
        contentRoot.addView (transparencyBar);

        // The content width comes from the popup width minus the 15 dip padding.
        int fixWidth = TFPopupDimensUtil.getPopupWidth() - KPopupUtils.dipToPixel(context, dip);
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams (fixWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView (contentRoot, layoutParams);

        // previous,preview color
        LinearLayout colorLayout = new LinearLayout (context);
        colorLayout.setOrientation (LinearLayout.HORIZONTAL);
        colorLayout.setBackgroundDrawable(new BackgroundDrawable (1, 2));
        colorLayout.setPadding(5, 5, 5, 5);
        // Each swatch is 50 raw pixels wide and fills the row height.
        LinearLayout.LayoutParams layoutParams01 = new LinearLayout.LayoutParams(50, 
                ViewGroup.LayoutParams.MATCH_PARENT);
        colorLayout.addView(previousColorView, layoutParams01);
        colorLayout.addView(preview, layoutParams01);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rLayout = new RelativeLayout(context);
        rLayout.addView(colorLayout, layoutParams2);
        // The OK button is 100 pixels wide and pinned to the right of the bottom row.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rLayout.addView(okButton, layoutParams3);
        rLayout.setPadding(0, 12, 0, 0);

        // The bottom row holding the swatches and OK is fixed at 40 pixels tall.
        contentRoot.addView (rLayout, new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.FILL_PARENT, 
                40));

        // The current color starts equal to the previous one, so both swatches match at first.
        color = previousColor;
        initColorValue ();
    }

    /**
     * Derives bar positions and the palette cursor from color. A color of 0 counts as unset and
     * resets to opaque with the default hue, saturation and lightness. Setting a bar's progress
     * fires the seek bar listener when the position changes. That listener rewrites hsl[2] or
     * alpha from the rounded position and calls updatePreview, so color can be rebuilt during this
     * method.
     */
    protected void initColorValue () {
        if (color != 0) {
            hsl = TFColorUtils.RGB2HSL (color);
            // Top byte of the ARGB int, e.g. 0x80FF0000 gives 128.
            alpha = color >> 24 & 0xff;
        } else {
            alpha = 255;
            hsl[0] = 0f;
            hsl[1] = 1f;
            hsl[2] = 0.5f;
        }

        // update brightness
        float brightness = hsl[2];
        brightnessBar.setProgress (Math.round(brightness * brightnessBar.getMax ()));

        // update opacity
        float opacity = (255 - alpha) / 255.0f;
        transparencyBar.setProgress (Math.round(opacity * transparencyBar.getMax ()));

        // update palette
        float xn = (hsl[0] * width) / 1.0f;
        float yn = ((1.0f - hsl[1]) * height) / 1.0f;
        hsPalette.setXY ((int)xn, (int)yn);
        hsPalette.invalidate ();

        // Uses color as it stands after any listener updates above.
        preview.setBackgroundColor (color);
        previousColorView.setBackgroundColor (previousColor);
    }

    /**
     * Called from palette touches; lightness and alpha stay as they are.
     */
    protected final void setHS (float h, float s) {
        float tH = h;
        float tS = s;
        hsl[0] = tH;
        hsl[1] = tS;
        updatePreview();
    }

    /**
     * Makes the given color both the previous and the current one, then resyncs every control from
     * it.
     */
    public final void updateColor(int pcolor) {
        color = pcolor;
        previousColor = color;
        initColorValue();
    }

    protected void updatePreview () {
        // The RGB part comes from hsl and the alpha from the transparency setting, combined into
        // the value sent on OK.
        int rgb = TFColorUtils.HSL2RGB (hsl);
        color = Color.argb (alpha, Color.red (rgb), Color.green (rgb),
                Color.blue (rgb));
        preview.setBackgroundColor (color);
        preview.invalidate ();
    }

    // Label type 0 shows transparency, 1 shows brightness.
    public class ColorAttributeLabel extends TextView {
        private int labelType = 0;
        private String trans;
        private String bright;
        public ColorAttributeLabel(Context context, int type) {
            
            super(context);
            labelType = type;
            NumberFormat format = NumberFormat.getPercentInstance();
            // Starts the label at 0 percent in the locale's percent format.
            String percent = format.format(0l);
            if (type == 0) {
                trans = ResourceUtils.getString(getContext(),"transparency");
                if(trans == null || trans.equals("")){
                    trans = "Transparency";
                }
                setText (percent, BufferType.NORMAL);
            } else if (type == 1) {
                bright = ResourceUtils.getString(getContext(),"brigthness");
                if(bright == null || bright.equals("")){
                    bright = "Brightness";
                }
                setText (percent, BufferType.NORMAL);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                setTextColor(Color.WHITE);                
            } else {
                setTextColor (Color.BLACK);                
            }            
            setTextSize(10.0f);
        }
        
        
        /**
         * Every text set on the label is wrapped as "Label (value)"; a label type other than 0 or
         * 1 sets null text.
         */
        public void setText (CharSequence str, BufferType type) {
            String content = null;
            if (labelType == 0) {
                content = trans + " (" + str + ")";
            } else if (labelType == 1) {
                content = bright + " (" + str + ")";
            }
            super.setText (content, type);
        }
    }

    // Internal listener to handle SeekBar's event (when it changed)
    final class KPopupOnSeekBarChangeListener implements
    SeekBar.OnSeekBarChangeListener {
        public final void onProgressChanged (SeekBar seekBar, int progress,
                boolean fromUser) {
            // The text divides by a fixed 100 while the color math divides by the bar's max; the
            // two agree when the max is 100. For example, progress 40 shows "40%" and sets
            // lightness to 0.4.
            float tempProgress = progress;
            float tempMax = 100;
            NumberFormat format = NumberFormat.getPercentInstance();
            String percent = format.format(tempProgress / tempMax);
            if (seekBar.getId() == 1) {
                brightnessProgressText.setText (percent);
                hsl[2] = (tempProgress * 1.0f) / brightnessBar.getMax ();
                updatePreview ();
            } else {
                transparencyProgressText.setText (percent);
                // Transparency progress 40 of 100 gives alpha 255 - round(102) = 153.
                alpha = 255 - Math.round((tempProgress * 255.0f) / transparencyBar.getMax ());
                updatePreview ();
            }
        }

        public final void onStartTrackingTouch (SeekBar seekBar) {

        }

        public final void onStopTrackingTouch (SeekBar seekBar) {

        }

    }

    final class OkOnClickListener implements View.OnClickListener {

        /**
         * Only the OK button triggers the send. The result goes out only when the hosting activity
         * is an ActionFrameWorkActivity, as an Intent extra "color". Afterwards the chosen color
         * becomes the previous one, so the left swatch shows it.
         */
        public final void onClick (View view) {
            if (view.equals (okButton)) {
                Intent it = new Intent ();
                it.putExtra ("color", color);
                Activity activity = (Activity)getContext ();
                if (activity != null && activity instanceof ActionFrameWorkActivity) {
                    ((ActionFrameWorkActivity) activity).changeColor(actionId, -1, it);
                    previousColor = color;
                    initColorValue ();
                }
            }
        }
    }

    /**
     * Drawable for KPopup's background and arrow
     * 
     */
    final class BackgroundDrawable extends Drawable {
        private final int borderColor = Color.GRAY;

        private int borderWidth = Math.round(Dip.dip2px(1f));

        private int cornerSize = Math.round(Dip.dip2px(8.0f));

        private Path mArrowPath = new Path();

        private Path mRoundRectPath = new Path();

        private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private BackgroundDrawable() {

            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);

            mBgPaint.setStyle(Paint.Style.FILL);
            mBgPaint.setColor(Color.WHITE);
        }
        /**
         * Sets a 2 dip corner radius in place of the 8 dip field default.
         */
        public BackgroundDrawable (int startX, int arrowX) {
            this();

            borderWidth = Math.round(Dip.dip2px(1f));
            cornerSize = Math.round(Dip.dip2px(2.0f));
        }

        @Override
        public final void draw(Canvas canvas) {
            Paint bp = mBorderPaint;
            Path arrow = mArrowPath;
            Path round = mRoundRectPath;

            bp.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, bp);
            canvas.drawPath(round, mBgPaint);
            bp.setStyle(Paint.Style.STROKE);
            canvas.drawPath(round, bp);
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public final void setAlpha(int alpha) {

        }

        @Override
        public final void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);

            mRoundRectPath.reset();
            RectF bounds = new RectF(copyBounds());
            bounds.left += 1.0f;
            bounds.top += 1.0f;
            bounds.right -= 1.0f;
            bounds.bottom -= 1.0f;
            mRoundRectPath.addRoundRect(bounds, cornerSize, cornerSize,
                    Path.Direction.CCW);
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {

        }
    }

    /**
     * HS palette
     * 
     * 
     */
    final class HSPalette extends View {
        private int width;
        private int height;
        private Paint cursorPaint;
        private float x;
        private float y;

        HSPalette (Context context, int width, int height) {
            super (context);
            this.width = width;
            this.height = height;
            setBackgroundResource (R.drawable.hs_palette);

            cursorPaint = new Paint ();
            cursorPaint.setStrokeWidth (3);
            cursorPaint.setColor(Color.BLACK);
        }
        
            /**
             * Walks every ancestor and tells each ScrollView to stop (or resume) intercepting, so
             * vertical drags move the cursor instead of scrolling the popup.
             */
            private void requestDisallowIntercept(boolean disallow) {
           ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof ScrollView) {
                    ((ScrollView)parent).requestDisallowInterceptTouchEvent(disallow);
                }
             parent = parent.getParent();
                }
        }

        /**
         * Draws a cross of four 4-pixel arms that leave a 4-pixel gap around the point, so the
         * color under it stays visible.
         */
        protected final void onDraw (Canvas canvas) {
            super.onDraw (canvas);

            float _x = x;
            float _y = y;
            // draw cross cursor.
            canvas.drawLine (_x, _y + 4, _x, _y + 8, cursorPaint);
            canvas.drawLine (_x + 4, _y, _x + 8, _y, cursorPaint);
            canvas.drawLine (_x, _y - 4, _x, _y - 8, cursorPaint);
            canvas.drawLine (_x - 4, _y, _x - 8, _y, cursorPaint);
        }

        /**
         * Ignores the parent's measure specs and always takes the fixed palette size.
         */
        protected final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
            float density = context.getResources().getDisplayMetrics().density;
            setMeasuredDimension (width, height);
        }

        /**
         * On down, the parent scroll views stop intercepting until up, cancel or outside. Each
         * event clamps the point into the palette and maps it to hue and saturation. For example,
         * on a 286 by 100 palette a touch at (143, 25) gives hue 0.5 and saturation 0.75.
         * Returning true keeps the rest of the gesture coming here.
         */
        public final boolean onTouchEvent (MotionEvent event) {
            float x = 0;
            float y = 0;
            switch (event.getAction ()) {
            case MotionEvent.ACTION_DOWN :
                this.requestDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.requestDisallowIntercept(false);
                break;
            }
            x = event.getX ();
            y = event.getY ();

            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if (x > width) {
                x = width;
            }
            if (y > height) {
                y = height;
            }

            this.x = x;
            this.y = y;

            float cx = ((x * 1.0f) / width);
            float cy = 1.0f - (y / height);
            setHS (cx, cy);
            invalidate ();
            return true;
        }
        /**
         * Does not redraw; initColorValue calls invalidate right after this.
         */
        public final void setXY (int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
    /**
     * Runs the inherited sweep handling but always reports the touch as consumed, whatever the
     * parent returns.
     */
    final class NaturalOnTouchListener extends SweepableView.FlipperOnTouchListener {

        NaturalOnTouchListener() {
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            super.onTouch(view, event);
            return true;
        }

    }
}
