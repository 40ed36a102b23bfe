/*
 * Provides a menu item that shows an icon, an optional title and a swatch of the currently chosen
 * color, and opens a color chooser when clicked. The constructor sizes the swatch (ColorView) by
 * whether the item is an icon button on the action bar or a row in a popup. It sums the icon and
 * swatch widths in iconsWidth and places the swatch beside the title when the popup width leaves
 * room, otherwise on a second row. setSelected stores the color in the swatch and redraws it,
 * getSelected reads it back, and onClick hands it to the chooser views it builds.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.NaturalColorChooser;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

public class TouchColorButton extends TouchItem {

    private int COLORBUTTON_WIDTH = 170;
    protected int buttonWidth;
    protected int textWidth;
    private ColorView mSelectedItemView;
    private ImageView mTitleImageView;
    private TextView mTitleTextView;
    private boolean mUseNone = false;
    private boolean mUseTransparency = false;
    private boolean mUseAutomatic = false;
    private boolean isIconButton = false;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    /**
     * Summed pixel width of the swatch plus the title icon and its padding, compared with
     * buttonWidth in the constructor to decide which row the swatch goes on.
     */
    protected int iconsWidth = 0;

    /**
     * Draws the color swatch: type 0 uses the popup dimensions and type 1 the action-bar ones,
     * while any other type leaves width and height at 0, so onMeasure reports an empty view. Each
     * instance adds its width to the outer iconsWidth.
     */
    private final class ColorView extends View {

        private int mType;
        /**
         * Holds the color as an ARGB int; the value 0 is drawn as a black box crossed by a
         * diagonal line instead of as a fill.
         */
        int mColor = Color.BLACK;
        private Drawable mBackgroundDrawable;
        private int mLineColor;
        private int mWidth;
        private int mHeight;

        ColorView(Context context, int type) {
            super(context);
            mType = type;
            mBackgroundDrawable = context.getResources().getDrawable(R.drawable.btn_color);
            mLineColor = Color.RED;
            setBackgroundDrawable(mBackgroundDrawable);
            if (mType == 0) {
                // shown in a popup window
                mWidth = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_width_in_popup);
                mHeight = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_height_in_popup);
            } else if (mType == 1) {
                // shown on the action bar
                mWidth = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_width);
                mHeight = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_height);
            }
            iconsWidth += mWidth;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Sets the corner radius to 2 px on large screens and 1 px otherwise; the indents
            // below differ between action bar (type 1) and popup.
            float round = AndroidUtils.isLargeScreen(TouchColorButton.this.mContext) ? 2.0f : 1.0f;
            float sideIndent = 0;
            float topIndent = 0;
            float bottomIndent = 0;
            float lineWidth = AndroidUtils.dipToPixelAccurate(TouchColorButton.this.mContext, 1.0f);
            Paint p = new Paint();
            p.setAntiAlias(true);

            boolean onActionbar = (mType == 1);
            sideIndent = onActionbar ? TFPopupDimensUtil.resource
                    .getDimension(R.dimen.color_view_side_padding_on_actionbar)
                    : TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_side_padding);
            topIndent = onActionbar ? TFPopupDimensUtil.getColorViewTopBottomPaddingOnActionbar()
                    : TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_top_padding);
            bottomIndent = onActionbar ? TFPopupDimensUtil.getColorViewTopBottomPaddingOnActionbar()
                    : TFPopupDimensUtil.resource.getDimension(R.dimen.color_view_bottom_padding);

            if (mColor == 0) {
                // draw black background
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.BLACK);
                RectF rect = new RectF(sideIndent, topIndent, getWidth() - sideIndent, getHeight()
                        - bottomIndent);
                canvas.drawRoundRect(rect, round, round, p);

                // draw diagonal line
                p.setColor(mLineColor);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(lineWidth);

                Path line = new Path();
                line.moveTo(getWidth() - sideIndent, topIndent);
                line.lineTo(sideIndent, getHeight() - bottomIndent);
                canvas.drawPath(line, p);

            } else {
                // draw white base
                p.setStyle(Paint.Style.FILL);
                // The white fill under the color means a partly transparent mColor, for example
                // 0x80FF0000, shows as light red over white rather than over the button
                // background.
                p.setColor(Color.WHITE);
                RectF rect = new RectF(sideIndent, topIndent, getWidth() - sideIndent, getHeight()
                        - bottomIndent);
                canvas.drawRoundRect(rect, round, round, p);

                // draw selected color
                p.setColor(mColor);
                RectF innerRect = new RectF(sideIndent, topIndent, getWidth() - sideIndent,
                        getHeight() - bottomIndent);
                canvas.drawRoundRect(innerRect, round, round, p);
            }

        }

        /**
         * Reports the fixed size chosen in the constructor and ignores the parent's measure specs.
         */
        @Override
        protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    public TouchColorButton(Context context, Integer actionItemId, int parentsID, String title,
            Drawable selectedColorChooserDrawable, boolean useNone, boolean useTransparency,
            boolean useAutomatic, boolean isShow, boolean isIcon) {
        super(context, parentsID, title);
        // Field initializers such as COLORBUTTON_WIDTH = 170 run only after the super constructor
        // returns, so this call is what loads the resource-based COLORBUTTON_WIDTH and buttonWidth
        // used below.
        setUISet();

        // A non-null actionItemId replaces parentsID, which onClick later uses as the key of the
        // popup it opens.
        this.parentsID = (actionItemId != null) ? actionItemId : parentsID;
        
        isIconButton = isIcon;
        topLayout = new LinearLayout(context);
        
        int width = (int) TFPopupDimensUtil.getItemIconWidth();
        int height = (int) TFPopupDimensUtil.getItemIconHeight();
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width,height);

        if (isIconButton) {
            // Large screens only get horizontal padding; on small screens the item fills the
            // parent height, stacks its top row vertically, drops the padding and shrinks the
            // icon, for example a height of 84 px becomes (int)(84 / 1.68) = 50.
            if(AndroidUtils.isLargeScreen(context)) {
                setPadding(ICONBUTTON_PADDING, 0, ICONBUTTON_PADDING, 0);
            } else {
                setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
                setGravity(Gravity.CENTER_VERTICAL);
                setPadding(0, 0, 0, 0);
                topLayout.setOrientation(LinearLayout.VERTICAL);
                mPadding_horizontal = 0;
                layout.height = (int) (layout.height / 1.68);
            }
            mSelectedItemView = new ColorView(context, 1);
        } else {
            mSelectedItemView = new ColorView(context, 0);
        }

        // init fields
        mUseNone = useNone;
        mUseTransparency = useTransparency;
        mUseAutomatic = useAutomatic;
        
        // Must exist before setIcon, which writes to it; mTitleTextView is still null at that
        // point, so setIcon's title visibility branch is skipped here.
        mTitleImageView = new ImageView(context);
        mTitleImageView.setPadding(0, 0, mPadding_horizontal, 0);
        iconsWidth += (width+mPadding_horizontal);
        
        setIcon(selectedColorChooserDrawable);
        
        if (title != null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setSingleLine(false);
            mTitleTextView.setMaxWidth(COLORBUTTON_WIDTH);
            mTitleTextView.setText(title);
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
            mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);
            mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
            // Estimates the title width from the Paint measurement at DEFAULT_ITEM_TEXT_SIZE,
            // rounded and converted with KPopupUtils.dipToPixel, plus the right padding; with no
            // title textWidth stays 0.
            Paint paint = new Paint();
            paint.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
            textWidth = KPopupUtils.dipToPixel(context, Math.round(paint.measureText(title)));
            textWidth += mPadding_horizontal;
        }
        // GONE rather than INVISIBLE, so the hidden swatch takes no space on whichever row it
        // lands.
        if(!isShow) {
            mSelectedItemView.setVisibility(View.GONE);
        }
        setOrientation(VERTICAL);
        // Weight 1 lets the title, and the blank spacer on the second row, take the leftover width
        // and push the swatch to the end of its row.
        LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        LayoutParams colorBtnLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        layout.gravity = isIconButton ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        colorBtnLayout.gravity = isIconButton ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        
        addView(topLayout);
        topLayout.addView(mTitleImageView, layout);
        if (mTitleTextView != null) {
            textLayout.gravity = Gravity.CENTER_VERTICAL;
            topLayout.addView(mTitleTextView, textLayout);
        }
        
        // color view goes on the title row if it fits, otherwise on a separate row
        int padding = KPopupUtils.dipToPixel(context, 12)*2;
        // For example, with buttonWidth 400, iconsWidth 93 and padding 36 (when
        // dipToPixel(context, 12) gives 18), 271 remains: a textWidth of 200 keeps the swatch
        // beside the title, while 300 moves it to a new row after a one-space spacer.
        if(buttonWidth-iconsWidth-padding > textWidth) {
            topLayout.addView(mSelectedItemView, colorBtnLayout);
        } else {
            bottomLayout = new LinearLayout(context);
            TextView text = new TextView(context);
            text.setText(" ");
            bottomLayout.addView(text, textLayout);
            bottomLayout.addView(mSelectedItemView, colorBtnLayout);
            addView(bottomLayout);
        }
        
    }

    /**
     * Returns the swatch color boxed as an Integer, the same type setSelected expects.
     */
    @Override
    public final Object getSelected() {
        return mSelectedItemView.mColor;
    }

    /**
     * The chooser views are built on every click but shown only when mEnabled. A list item adds
     * them to the current sub container. An icon button opens a popup keyed by parentsID and adds
     * them as flippable pages. It then presets the first NaturalColorChooser in each
     * AnimatedFlipper child to the current color before showing the submenu.
     */
    @Override
    public void onClick(final View v) {
            KPopupContentViewCreator creator = new KPopupContentViewCreator(getContext());
            ISubMenuContainer subContainer = activity.getActionbarManager().getSubContainer();
            
            ArrayList contents = creator.createColorViews(getId(), mSelectedItemView.mColor, mUseNone, mUseTransparency, mUseAutomatic);
            if (mEnabled && !isIconButton) {
                subContainer.addContents(contents);
                subContainer.setSubmenuClosable(true);
            } else if (mEnabled && isIconButton) {
                subContainer.createPopupList(parentsID,null);
                KPopup popup = (KPopup) subContainer.getContentView(parentsID);
                popup.addFlippableView(contents);
                for (int i = 0; i < popup.getChildCount(); i++) {
                    View child = popup.getChildAt(i);
                    if (child instanceof KPopup.AnimatedFlipper) {
                        KPopup.AnimatedFlipper flipper = (KPopup.AnimatedFlipper) child;
                        int count = flipper.getChildCount();
                        for (int j = 0; j < count; j++) {
                            View view = flipper.getChildAt(j);
                            if (view instanceof NaturalColorChooser) {
                                NaturalColorChooser naturalColorChooser = (NaturalColorChooser) view;
                                naturalColorChooser.updateColor(mSelectedItemView.mColor);
                                break;
                            }
                        }
                    }
                }
                subContainer.showSubMenu(parentsID, this);
                subContainer.setCurrentSubmenu(parentsID);
                subContainer.setSubmenuClosable(true);
                // For a PopupContainer the caption bar title comes from the tag stored under key
                // 222222222 on the first content view; with no such tag the caption is left
                // unchanged.
                if(subContainer instanceof PopupContainer){
                    PopupContainer popupContainer = (PopupContainer)subContainer;                    
                    String popupName = (String) (((View) contents.get(0)).getTag(222222222));
                    if(popupName != null){
                        KPopupCaptionBar captionBar = popupContainer.getTFPopupWindow(parentsID).getContentWrapper().getCaptionBar();
                        if(captionBar != null){
                            captionBar.setCaptionName(popupName);
                        }
                    }
                }
            }
    }
    

    /**
     * Disabling switches to mDisableDrawable with the shared color filter and alpha 128, about
     * half opacity; enabling restores mDrawable, clears the filter and sets alpha 255. mEnabled is
     * written last and is read by onClick and setIcon.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (mTitleTextView != null) {
                mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
            }
            mTitleImageView.setImageDrawable(mDrawable);
            mTitleImageView.clearColorFilter();
            mTitleImageView.setAlpha(255);
        } else {
            if (mTitleTextView != null) {
                mTitleTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
            }
            mTitleImageView.setImageDrawable(mDisableDrawable);
            mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
            mTitleImageView.setAlpha(128);
        }
        this.mEnabled = enabled;
    }

    /**
     * Displays mDrawable or mDisableDrawable according to mEnabled rather than the argument
     * itself; a null argument hides the icon image while the title stays visible.
     */
    @Override
    public void setIcon(final Drawable drawable) {
        super.setIcon(drawable);

        if (drawable != null) {
            if (mEnabled) {
                mTitleImageView.setImageDrawable(mDrawable);
                mTitleImageView.clearColorFilter();
            } else {
                mTitleImageView.setImageDrawable(mDisableDrawable);
                mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
            }
            mTitleImageView.setVisibility(View.VISIBLE);
            if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleImageView.setVisibility(View.GONE);
            if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only an Integer is accepted: another type throws ClassCastException and null throws
     * NullPointerException on unboxing; invalidate makes onDraw repaint with the new color.
     */
    @Override
    public void setSelected(final Object selectedObject) {
        mSelectedItemView.mColor = (Integer) selectedObject;
        mSelectedItemView.invalidate();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }
    
    /**
     * Calls super first, then reads the swatch item width into COLORBUTTON_WIDTH and the popup
     * width into buttonWidth, which the constructor compares against iconsWidth and textWidth.
     */
    @Override
    public void setUISet() {
        super.setUISet();
        COLORBUTTON_WIDTH = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.selected_color_item_width);
        buttonWidth = TFPopupDimensUtil.getPopupWidth(); 
    }


}
