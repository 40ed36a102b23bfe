/*
 * Builds the high-density standard color chooser: a grid of preset colors, plus optional Automatic
 * and None buttons above it, inside this view. A click on a grid cell or button builds an Intent
 * and passes it, with actionId, to ActionFrameWorkActivity.changeColor. The Intent has a "color"
 * extra, plus "automatic" when the color is 1; None sends 0. initGridItem sizes the selector and
 * grid height from itemSize, which only initSpecialColorItem assigns, so that method has to run
 * first or both sizes come out as 0.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

import java.util.ArrayList;

public class HdStandardColorChooser extends StandardColorChooser {
    
    protected HdGridAdapter hdGridAdapter;
    
    protected int itemSize;
    
    public HdStandardColorChooser(Context context) {
        super(context);
    }
    
    public HdStandardColorChooser(Context context, int actionId, boolean useAutomatic, boolean useNone) {
        super(context, actionId, useAutomatic, useNone);
    }

    @Override
    protected View getContentsView() {
        // The chooser itself is its own content view.
        return this;
    }

    @Override
    protected final void initGridItem(Context context) {
        int gap = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.color_chooser_item_gap);
        int numCol = TFPopupDimensUtil.resource.getInteger(R.integer.standard_color_chooser_col_num);
        
        hdGridAdapter = new HdGridAdapter(context);
        
        // GridView를 설치한다.
        colorGridItems = new GridView(context);
        // The adapter is kept in hdGridAdapter because the click listener reads items from it by
        // position.
        colorGridItems.setAdapter(hdGridAdapter);
        colorGridItems.setOnItemClickListener(new HdGridOnItemClickListener());

        colorGridItems.setOnTouchListener(new SweepableView.FlipperOnTouchListener());

        // 패딩을 0으로 설정하고, 각 요소간 간격을 설정한다.
        colorGridItems.setPadding(0, 0, 0, 0);
        colorGridItems.setNumColumns(numCol);
        colorGridItems.setVerticalSpacing(gap);
        colorGridItems.setHorizontalSpacing(gap);
        colorGridItems.setGravity(Gravity.CENTER);
        
        float roundValue = 5f;
        float[] round = new float[] {roundValue,roundValue, roundValue, roundValue, roundValue, roundValue, roundValue, roundValue};
        
        RectF rect = new RectF();
        
        RoundRectShape roundShape = new RoundRectShape(round, rect, round);
        // The selector shape is sized to one grid cell, so it depends on itemSize already being
        // set.
        roundShape.resize(itemSize, itemSize);
        ShapeDrawable roundShapeDrawable = new ShapeDrawable(roundShape);
        roundShapeDrawable.setColorFilter(0xFF000000, PorterDuff.Mode.DST_OVER);
        
        colorGridItems.setSelector(roundShapeDrawable);
        
        // Rows are the ceiling of item count over columns, e.g. 40 colors in 8 columns gives 5
        // rows, 41 gives 6.
        int row = hdGridAdapter.getCount() / numCol;
        
        if((hdGridAdapter.getCount() % numCol) != 0) {
            row++;
        }
        
        // The grid height allows one gap per row, e.g. gap 4, item 30 and 5 rows gives 170 px.
        final int gridLayoutHeight = (gap+itemSize) * row;
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                gridLayoutHeight);
        
        addView(colorGridItems, param);
    }

    @Override
    protected final void initSpecialColorItem(Context context) {
        // 스페셜 아이템을 추가한다.
        // autometic 버튼을 추가한다.
        itemSize = (int)TFPopupDimensUtil.resource.getDimension(R.dimen.color_chooser_item_size);
        
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout specialColor = new LinearLayout(context);
        specialColor.setOrientation(LinearLayout.HORIZONTAL);
        specialColor.setGravity(Gravity.CENTER);
        specialColor.setLayoutParams(param);
        // The 15 here, and the 7 below, are raw pixels, not dp.
        final int ITEM_MARGIN_BOTTOM = 15;
        specialColor.setPadding(0, 0, 0, ITEM_MARGIN_BOTTOM);

        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(R.drawable.hd_specialcolor);
        
        float buttonWidth = TFPopupDimensUtil.getColorChooserButtonWidth();
        float buttonHeight = TFPopupDimensUtil.getColorChooserButtonHeight();
        
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
        final int ITEM_MARGIN_LEFT_RIGHT = 7;
        buttonParam.setMargins(ITEM_MARGIN_LEFT_RIGHT, 0, ITEM_MARGIN_LEFT_RIGHT, 0);
        
        Button auto;
        // The "AUTO" tag is what HdSpecialColorOnClickListener checks; the button is also its own
        // touch listener so its text color follows presses.
        if (mUseAutomatic) {
            auto = new HdSpecialColorButton(context, HdSpecialColorButton.BUTTON_ID_AUTO, drawable);
            auto.setOnClickListener(new HdSpecialColorOnClickListener());
            auto.setOnTouchListener((HdSpecialColorButton) auto);
            auto.setTag("AUTO");
            specialColor.addView(auto, buttonParam);
        }
        
        Button none;
        if (mUseNone) {
            // None loads its own drawable instance instead of reusing the Automatic button's.
            Drawable noneColorDrawable = res.getDrawable(R.drawable.hd_specialcolor);
            none = new HdSpecialColorButton(context, HdSpecialColorButton.BUTTON_ID_NONE, noneColorDrawable);
            none.setOnClickListener(new HdSpecialColorOnClickListener());
            none.setOnTouchListener((HdSpecialColorButton) none);
            none.setTag("None");
            specialColor.addView(none, buttonParam);
        }
        
        // The button row is added only when at least one button exists, so no empty padded row
        // appears.
        if(mUseAutomatic || mUseNone) {
            addView(specialColor);
        }
    }

    /**
     * A button whose text color switches while it is pressed; its label is chosen from the button
     * id.
     */
    protected class HdSpecialColorButton extends Button implements View.OnTouchListener {
        final static int BUTTON_ID_AUTO = 1;
        final static int BUTTON_ID_NONE = 0;
        
        public int textNormalColor = 0xFF1F1E1E;
        public int textSelectedColor = Color.WHITE;

        public HdSpecialColorButton(Context context, int ID_BUTTON, Drawable background) {
            super(context);
            
            Resources res = getResources();

            // autometic, none color에 대한 버튼들을 설치한다.
            if (ID_BUTTON == BUTTON_ID_AUTO) {
                setText(res.getString(R.string.auto));
            } else if (ID_BUTTON == BUTTON_ID_NONE) {
                setText(res.getString(R.string.none));
            }

            // 색 선택 버튼의 디자인을 설정한다.
            setBackgroundDrawable(background);
            
            setTextSize(TFPopupDimensUtil.getItemTextSize());
            
            // Below API level 11 the normal text is plain black.
            if(11 > android.os.Build.VERSION.SDK_INT) {
                // background가 밝은 계열일 경우는 버전이 작을경우 검은색으로.
                textNormalColor = Color.BLACK;
                textSelectedColor = Color.WHITE;
            }
            setTextColor(textNormalColor);

            setPadding(0, 0, 0, 0);
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move show the selected color; up and cancel restore the normal one.
            if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                setTextColor(textSelectedColor);
            } else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                setTextColor(textNormalColor);
            } 
            
            // 이벤트를 소비하지 않는다.
            return false;
        }
    }
    
    /**
     * Lists the preset colors as ColorItem values and draws each cell as a rounded swatch.
     */
    protected final class HdGridAdapter extends BaseAdapter {
        
        private Context mContext;
        
        private ArrayList<ColorItem> colorItems = new ArrayList<ColorItem>();
        
        public HdGridAdapter(Context context) {
            mContext = context;
            
            int[] values = KPopupConstants.HD_COLORVALUES;
            String[] names = KPopupConstants.HD_COLORNAMES;
            
            // color값과 name값을 이용해 데이터를 생성한다.
            for (int ii = 1; ii < values.length; ii++) {
                ColorItem item = new ColorItem();
                item.color = values[ii];
                item.name = names[ii];
                colorItems.add(item);
            }
        }

        @Override
        public final int getCount() {
            return colorItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return colorItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every item reports id 0; the click listener works by position instead.
            return 0l;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new swatch view is built for every cell bind.
            RoundRectColorView roundRectColorView = new RoundRectColorView(mContext) {
                @Override
                public final boolean onTouchEvent(MotionEvent evt) {
                    return super.onTouchEvent(evt);
                }
            };
            
            roundRectColorView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            roundRectColorView.setColor(colorItems.get(position).color);
            
            return roundRectColorView;
        }
        
        protected class RoundRectColorView extends ImageView {
            private int color;

            protected RoundRectColorView(Context context) {
                super(context);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(this.color);
                paint.setAntiAlias(true);
                
                final float roundX = 5;
                final float roundY = 5;
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundX, roundY, paint);
                
                // Compared as a signed int with opaque black (0xFF000000), this outlines opaque
                // non-black colors and colors with alpha below 0x80 in translucent black; opaque
                // black and alpha 0x80–0xFE get no outline.
                if (color > -16777216) {
                    final int colors = 0x77000000;
                    paint.setColor(colors);

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundX, roundY, paint);
                }
            }

            protected final void setColor(int color) {
                this.color = color;
            }
        }
    }
    
    /**
     * StandardColorChooser의 아이템을 선택했을 시에 처리를 수행하는 핸들러.
     */
    protected final class HdGridOnItemClickListener implements AdapterView.OnItemClickListener {
        public HdGridOnItemClickListener() {
            super();
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view,
                int viewId, long itemId) {
            // 색상 정보를 꺼낸다.
            ColorItem item = (ColorItem) hdGridAdapter.getItem(viewId);

            // 컬러가 automatic 인 경우와 그렇지 아닌 경우로 구분한다.
            Intent intent = new Intent();
            intent.putExtra("color", item.color);

            // A grid color equal to 1 is reported the same way as the Automatic button.
            if (item.color == 1) {
                intent.putExtra("automatic", true);
            }

            Activity activity = (Activity) getContext();
            
            if(activity == null) {
                return;
            }
            
            // Only an ActionFrameWorkActivity receives the color; any other activity makes the
            // click do nothing.
            if(activity instanceof ActionFrameWorkActivity) {
                ((ActionFrameWorkActivity)activity).changeColor(actionId, -1, intent);    
            }
        }
    }
    
    // Special color 처리를 위한 핸들러.
    protected final class HdSpecialColorOnClickListener implements
            View.OnClickListener {

        @Override
        public final void onClick(View v) {
            Intent intent = new Intent();

            // Automatic sends color 1 with the automatic flag, and None sends 0; a view with any
            // other non-null tag sends an Intent without a color.
            if (v.getTag().equals("AUTO")) {
                intent.putExtra("color", 1);
                intent.putExtra("automatic", true);
            } 
            else if (v.getTag().equals("None")) {
                intent.putExtra("color", 0);
            }

            Activity activity = (Activity) getContext();
            
            if(activity == null) {
                return;
            }
            
            if(activity instanceof ActionFrameWorkActivity) {
                ((ActionFrameWorkActivity)activity).changeColor(actionId, -1, intent);    
            }
        }
    }
}
