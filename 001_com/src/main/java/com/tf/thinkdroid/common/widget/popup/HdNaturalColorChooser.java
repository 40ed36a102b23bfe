/*
 * Builds the high-density version of the natural color picker and keeps its controls in step with
 * the chosen color. initColorChooser assembles a vertical layout: a hue/saturation palette, then a
 * row with a preview panel (previous color above, new color below) and brightness and optional
 * transparency sliders, then an OK button. At the end it calls initColorValue. That method turns
 * the inherited color field into hsl and alpha and pushes them into the slider positions, the
 * palette point and both previews. updatePreview goes the other way, rebuilding an ARGB color from
 * hsl and alpha. Because initColorValue writes into the bars, palette and previews, those must
 * exist before it runs.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.TFSeekBar;

import java.text.NumberFormat;

public class HdNaturalColorChooser extends NaturalColorChooser {
    
    ActionbarUISet uiSet;

    public HdNaturalColorChooser(Context context, int actionId, int color, boolean isAutomatic) {
        super(context, actionId, color, isAutomatic);
    }

    public HdNaturalColorChooser(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    @Override
    protected final void initColorChooser(Context context) {
        setOnTouchListener(new NaturalOnTouchListener());

        setPadding(0, 0, 0, 0);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The context must be an Activity, or this cast throws ClassCastException; density comes
        // from the default display's metrics.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        density = metrics.density;
        
        Resources res = context.getResources();

        // HSL color값을 초기화한다.
        hsl[0] = 0f;
        hsl[1] = 1f;
        hsl[2] = .5f;

        LinearLayout layout = new LinearLayout(context) {
        };
        layout.setOrientation(LinearLayout.VERTICAL);

        // 전체 레이아웃 설정.
        LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The 6 dp value pads the left, right and bottom edges of the outer layout; the top gets
        // no padding.
        final int PADDING_BOTTOM = KPopupUtils.dipToPixel(context, 6);
        layout.setPadding(PADDING_BOTTOM, 0, PADDING_BOTTOM, PADDING_BOTTOM);
        
        int actionbarUISetId = 0;
        if(11 <= Build.VERSION.SDK_INT) {
            actionbarUISetId = 7;
        }
        // On API level 11 and later the set with id 7 is fetched, otherwise id 0; the result is
        // kept in uiSet.
        uiSet = ActionbarUISet.getActionbarUISet(getContext(), actionbarUISetId);
    
        // Preview color 뷰를 생성한다.
        preview = new RoundRectColorView(context, RoundRectColorView.COLOR_SAMPLE_POS_RIGHT);
        preview.setClickable(false);
        preview.setFocusable(false);

        previousColorView = new RoundRectColorView(context, RoundRectColorView.COLOR_SAMPLE_POS_LEFT);
        previousColorView.setClickable(false);
        previousColorView.setFocusable(false);
        ((RoundRectColorView) previousColorView).setColor(previousColor);
        
        // These palette dimensions are also read by initColorValue to map hue and saturation to a
        // palette point, so they must be set before the palette is built.
        width = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.palette_width);
        height = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.palette_height);

        // Color 팔레트를 만든다.
        hsPalette = new HSPalette(context, width, height);

        // progressbar의 thumb 이미지를 설정한다.
        int thumbSize = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.seekbar_thumb_size);
        Bitmap b1 = BitmapFactory.decodeResource(res, R.drawable.seekbar_slider);
        // createScaledBitmap can return the source bitmap itself when it already has the requested
        // size, so the source is recycled only when a distinct copy was made; recycling b1
        // unconditionally could recycle the thumb's bitmap.
        Bitmap b2 = Bitmap.createScaledBitmap(b1, thumbSize, thumbSize, false);
        if (b1 != b2) {
            b1.recycle();
        }
        Drawable thumb = new BitmapDrawable(b2);

        // Both seek bars share these params: full width, and height equal to the thumb's intrinsic
        // height.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, thumb
                .getIntrinsicHeight());

        // thumb padding값 계산한다.
        int paddingSpaceX = thumb.getIntrinsicWidth() / 2;
        int paddingSpaceY = (int) (thumb.getIntrinsicHeight() / TFPopupDimensUtil.resource
                .getDimension(R.dimen.thumbPaddingFactor));
        
        KPopupUtils.dipToPixel(context, 3);

        // brightnessProgress 라벨 생성
        brightnessProgressText = new ColorAttributeLabel(
                context, ColorAttributeLabel.LABEL_TYPE_BRIGHTNESS);
        brightnessProgressText.setPadding(0, 0, 0, 0);

        // brightnessProgress를 설치한다.
        brightnessBar = new TFSeekBar(context);
        brightnessBar.setId(1);
        brightnessBar.setThumb(thumb);
        brightnessBar.setPadding(paddingSpaceX, paddingSpaceY, paddingSpaceX, paddingSpaceY);
        brightnessBar.setOnSeekBarChangeListener(new KPopupOnSeekBarChangeListener());
        brightnessBar.setProgressDrawable(res.getDrawable(R.drawable.seekbar_progress_color));
        brightnessBar.setLayoutParams(lps);

        // Gives the transparency bar its own Drawable over the same bitmap; one Drawable instance
        // shared by two views would also share bounds and state.
        thumb = new BitmapDrawable(b2);

        // transparencyProgress의 라벨을 설치한다.
        transparencyProgressText = new ColorAttributeLabel(
                context, ColorAttributeLabel.LABEL_TYPE_TRANSPARENCY);
        transparencyProgressText.setPadding(0, 0, 0, 0);

        // transparencyProgress를 설치한다.
        transparencyBar = new TFSeekBar(context);
        transparencyBar.setId(0);
        transparencyBar.setPadding(paddingSpaceX, paddingSpaceY, paddingSpaceX, paddingSpaceY);
        transparencyBar.setThumb(thumb);
        transparencyBar.setOnSeekBarChangeListener(new KPopupOnSeekBarChangeListener());
        // When transparency is off, the label and bar are still built and still receive progress
        // from initColorValue, but they are hidden and never added to the slider layout.
        if (mUseTransparency == false) {
            transparencyProgressText.setVisibility(View.INVISIBLE);
            transparencyBar.setVisibility(View.INVISIBLE);
        }
        transparencyBar.setProgressDrawable(res.getDrawable(R.drawable.seekbar_progress_color));
        transparencyBar.setLayoutParams(lps);
        
        // ok 버튼을 설치한다.
        okButton = new Button(context);
        okButton.setPadding(0, 0, 0, 0);
        okButton.setOnClickListener(new OkOnClickListener());
        okButton.setText(res.getString(R.string.ok));
        okButton.setBackgroundDrawable(res.getDrawable(R.drawable.hd_specialcolor));
        okButton.setTextColor(0xFF1F1E1E);
        
        okButton.setTextSize(TFPopupDimensUtil.getItemTextSize() - KPopupUtils.dipToPixel(context, 1));
        
        // 전체적인 레이아웃에 설치한다.
        layout.addView(hsPalette);
        
        // preview랑 progress들 layout addview
        LinearLayout seekbarLayout = new LinearLayout(context);
        // This row puts the preview panel on the left and the slider column on the right, with 10
        // dp above and below.
        seekbarLayout.setOrientation(LinearLayout.HORIZONTAL);
        final int PADDING_TOP_BOTTOM = KPopupUtils.dipToPixel(context, 10);
        seekbarLayout.setPadding(0, PADDING_TOP_BOTTOM, 0, PADDING_TOP_BOTTOM);
        
        final int PADDING_LEFT = KPopupUtils.dipToPixel(context, 10);
        
        LinearLayout sliderLayout = new LinearLayout(context);
        sliderLayout.setOrientation(LinearLayout.VERTICAL);
        sliderLayout.setPadding(PADDING_LEFT, 0, 0, 0);
        
        LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        sliderLayout.setLayoutParams(param);
        
        sliderLayout.addView(brightnessProgressText);
        sliderLayout.addView(brightnessBar);
        
        if (mUseTransparency) {
            sliderLayout.addView(transparencyProgressText);
            sliderLayout.addView(transparencyBar);
        }
        
        int previewWidth = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_width);
        int previewHeight = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_height);
        
        LinearLayout previewLayout = new LinearLayout(context);
        previewLayout.setOrientation(LinearLayout.VERTICAL);
        previewLayout.setBackgroundDrawable(res.getDrawable(R.drawable.hd_color_preview));
        int paddingLeft = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_padding_left);
        int paddingTop = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_padding_top);
        int paddingRight = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_padding_right);
        int paddingBottom = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_padding_bottom);
        previewLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                previewWidth, previewHeight));
        
        // A blank TextView acts as a fixed-height spacer between the two color samples.
        TextView interval = new TextView(context);
        interval.setText(" ");
        // This local height shadows the height field for the rest of the method; the field keeps
        // the palette height that initColorValue uses.
        int height = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_center_padding);
        interval.setMinHeight(height);
        interval.setMaxHeight(height);
        
        // Each sample gets the panel's inner width and half of what the spacer leaves, minus the
        // top padding, e.g. height 100, spacer 10, top padding 5 gives (100 - 10) / 2 - 5 = 40.
        LayoutParams previewParams = new LinearLayout.LayoutParams(
                previewWidth - paddingLeft - paddingRight, (previewHeight - height) / 2 - paddingTop);
        // Previous color goes on top and the new color below; their LEFT and RIGHT types round the
        // top and bottom corners respectively, so the pair forms one rounded block.
        previewLayout.addView(previousColorView, previewParams);
        previewLayout.addView(interval);
        previewLayout.addView(preview, previewParams);
        
        seekbarLayout.addView(previewLayout);
        seekbarLayout.addView(sliderLayout);
        
        float okButtonWidth = TFPopupDimensUtil.getColorChooserButtonWidth();
        float okButtonHeight = TFPopupDimensUtil.getColorChooserButtonHeight();
        
        param = new LinearLayout.LayoutParams(
                (int) okButtonWidth,
                (int) okButtonHeight);

        layout.addView(seekbarLayout);
        
        layout.addView(okButton, param);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The content is 15 dp narrower than the popup width and as tall as its children need.
        LayoutParams layoutParams = new LayoutParams(TFPopupDimensUtil.getPopupWidth() - KPopupUtils.dipToPixel(context, 15), LayoutParams.WRAP_CONTENT);
        this.addView(layout, layoutParams);
        
        // Starting color is set to previousColor so both samples and the controls open on the
        // previous color.
        color = previousColor;
        initColorValue();
    }

    /**
     * A TextView whose every setText call is rewritten into a localized prefix followed by the
     * given text in parentheses, e.g. "Brightness (50%)".
     */
    public class ColorAttributeLabel extends TextView {
        
        private int labelType = 0;
        
        public static final int LABEL_TYPE_TRANSPARENCY = 0;
        public static final int LABEL_TYPE_BRIGHTNESS = 1;
        
        private String trans;
        private String bright;
        
        public ColorAttributeLabel(Context context, int labelType) {
            super(context);
            
            this.labelType = labelType;
            
            // The locale's percent format of 0 (e.g. "0%") is the initial value shown in
            // parentheses.
            String def = NumberFormat.getPercentInstance().format(0);
            
            if(labelType == LABEL_TYPE_TRANSPARENCY) {
                trans = ResourceUtils.getString(super.getContext(), "transparency");
                // Falls back to the English word when the resource lookup yields null or an empty
                // string.
                if(trans == null || trans.equals("")) {
                    trans = "Transparency";
                }
                
                setText(def, BufferType.NORMAL);
            } else if(labelType == LABEL_TYPE_BRIGHTNESS) {
                bright = ResourceUtils.getString(super.getContext(), "brigthness");
                if(bright == null || bright.equals("")) {
                    bright = "Brightness";
                }
                
                setText(def, BufferType.NORMAL);
            }
            
            setTextSize(TFPopupDimensUtil.getItemTextSize() - KPopupUtils.dipToPixel(context, 1));
            setTextColor(Color.BLACK);
        }
        
        @Override
        public void setText(CharSequence text, BufferType type) {
            if(labelType == LABEL_TYPE_TRANSPARENCY) {
                super.setText(trans + " (" + text + ")", type);
            } else if(labelType == LABEL_TYPE_BRIGHTNESS) {
                super.setText(bright + " (" + text + ")", type);
            } else {
                // A label type other than the two constants shows no text.
                super.setText(null, type);
            }
        }
        
    }
    
    @Override
    protected final void initColorValue() {
        // 전달한 색상 정보가 있다면 HSL색값을 설정한다.
        if (this.color != 0) {
            hsl = TFColorUtils.RGB2HSL(this.color);
            // Alpha is the top byte, e.g. 0x80FF0000 gives 128.
            alpha = (this.color >> 24) & 0xff;
        }
        // 전달한 색상정보가 없다면, 디폴트 HSL색값을 설정한다.
        else {
            alpha = 255;
            hsl[0] = 0f;
            hsl[1] = 1f;
            hsl[2] = .5f;
        }

        // 선책된 색상정보를 적용한다.
        float lightness = hsl[2];
        brightnessBar.setProgress(Math.round(lightness * brightnessBar
                .getMax()));

        // 투명도를 진행바에 표시.
        float transparency = (255 - alpha) / 255f;
        transparencyBar.setProgress(Math.round(transparency
                * transparencyBar.getMax()));

        // 컬러 팔레트에 표시
        float px = hsl[0] * width / (1.f), py = (1.f - hsl[1]) * height;
        hsPalette.setXY((int) px, (int) py);
        hsPalette.invalidate();

        // 미리보기 영역에 표시
        ((RoundRectColorView) preview).setColor(this.color);
        ((RoundRectColorView) previousColorView).setColor(this.previousColor);
    }

    @Override
    protected final void updatePreview() {
        // 사용자가 선택한 색상을 설정한다.
        int argb = TFColorUtils.HSL2RGB(hsl);
        this.color = Color.argb(alpha, Color.red(argb), Color.green(argb),
                Color.blue(argb));

        // 미리보기 화면에 상이 업데이트 되었을 신호를 보낸다.
        ((RoundRectColorView) preview).setColor(color);
        // setColor only stores the value, so the invalidate is what makes the new color appear.
        preview.invalidate();
    }

    /**
     * An ImageView that fills itself with a single color, rounding all corners, only the top two,
     * or only the bottom two, depending on its type.
     */
    protected class RoundRectColorView extends ImageView {
        private int color;
        private int type;
        
        public static final int COLOR_SAMPLE_POS_LEFT = 1;
        public static final int COLOR_SAMPLE_POS_RIGHT = 2;
        public static final int COLOR_PALETTE = 3;
        
        protected RoundRectColorView(Context context, int type) {
            super(context);
            
            this.type = type;
            
            if(11 <= Build.VERSION.SDK_INT) {
                // Uses a software layer on API 11 and later because canvas.clipPath, used below,
                // is not supported under hardware acceleration on older API levels.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.color);
            paint.setAntiAlias(true);
            
            int descWidth = getWidth();
            int descHeight = getHeight();
            
            int round = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.previewer_arc);
            
            Path path = new Path();
            
            // A type matching none of the three constants draws nothing.
            switch(type) {
                case COLOR_PALETTE : {
                    canvas.drawRoundRect(new RectF(0, 0, descWidth, descHeight), round, round, paint);
                    break;
                }
                case COLOR_SAMPLE_POS_LEFT : {
                    path.reset();
                    // Path radii go top-left, top-right, bottom-right, bottom-left as x/y pairs,
                    // so the LEFT type rounds only the top corners.
                    float[] left = new float[] {round,round, round, round, 0, 0, 0, 0};
                    path.addRoundRect(new RectF(0,0,descWidth,descHeight), left, Path.Direction.CCW);
                    // Clipping to the rounded path and then filling the full rectangle gives
                    // rounded corners on some sides only, which drawRoundRect cannot do.
                    canvas.clipPath(path, Region.Op.INTERSECT);
                    canvas.drawRect(new RectF(0, 0, descWidth, descHeight), paint);
                    break;
                }
                
                case COLOR_SAMPLE_POS_RIGHT : {
                    path.reset();
                    // Only the bottom-right and bottom-left corners are rounded.
                    float[] right = new float[] {0,0, 0, 0, round, round, round, round};
                    path.addRoundRect(new RectF(0,0,descWidth,descHeight), right, Path.Direction.CCW);
                    canvas.clipPath(path, Region.Op.INTERSECT);
                    canvas.drawRect(new RectF(0, 0, descWidth, descHeight), paint);
                    break;
                }
            }
        }

        /**
         * Only stores the color; the caller has to invalidate the view to redraw it.
         */
        protected final void setColor(int color) {
            this.color = color;
        }
    }
}
