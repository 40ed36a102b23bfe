/*
 * Builds and caches sets of action bar and popup styling values per Context and per type code:
 * colors, drawables, padding, and sizes for captions, color choosers, palettes and popups.
 * Instances come only from getActionbarUISet. It looks up a static two-level map (Context, then
 * type code) and runs the private constructor only when no entry exists, so every caller with the
 * same Context and type shares one object. The constructor picks values from the type code and,
 * except for HONEYCOMB, from the display density. Most size getters store the raw number and pass
 * it through dipToPixel each time it is read.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.KPopupUtils;

import java.util.HashMap;

public class ActionbarUISet {
  
  /**
   * Type codes for getActionbarUISet. Each distinct code gets its own cached instance even where
   * the constructor gives the codes identical values, as it does for DEFAULT, HANDSET_TOP,
   * HANDSET_DOWN and TABLET.
   */
  public static final int DEFAULT = 0;
  public static final int HANDSET_TOP = 1;
  public static final int HANDSET_DOWN = 2;
  public static final int TABLET = 3;
  public static final int SCRIBBLEPAD = 4;
  public static final int EDITTEXT = 5;
  public static final int FLEX = 6;
  public static final int HONEYCOMB = 7;
  
  /**
   * The outer key is the Context given to getActionbarUISet and the inner key is the type code.
   */
  private static HashMap<Context, HashMap<Integer, ActionbarUISet>> ACTIONBAR_UI_SET_CACHE = 
                                                          new HashMap<Context, HashMap<Integer,ActionbarUISet>>(2);
  
  private Drawable titleImage;
  private Drawable toolbarBackground;
  private boolean toogleMode;
  private int itemPadding;
  
  private boolean hideTitle_at_portrait = false;
  
  private int enableTextColor = Color.WHITE;
  private int disableTextColor = Color.DKGRAY;
  
  /**
   * Every constructor branch overwrites these three. The title size becomes 20 for HONEYCOMB and 9
   * otherwise, the item width is always 170, and the initial 350 is never seen.
   */
  private float itemTitleSize = 20;
  private int selectedColorItemWidth = 350;
  private int selectedTextSizeItemColor = Color.BLACK;
  
  /**
   * Must hold four entries: getDefaultGradientDrawable reads the first two, and
   * getDefaultPaintDrawable uses all four with four stop positions.
   */
  private int[] gradientColors;
  private int[] popupWindowColors;
  
  private int[] captionWidths;
  private int defaultCaptionNameSize;
  private int defaultCaptionbarHeight;
  private int captionTextColor;
  
  private int colorChooserTextColor;
  private int colorChooserItemSize;
  private int captionArrowSize;
  private int depthArrowSize;
  private int paletteWidth;
  private int paletteHeight;
  
  private int[] colorViewerPaddings;
  private float thumbPaddingFactor;
  
  private int kPopupWidth;
  private int kPopupHeight;

  private int previewerArc;

  /**
   * Assigned only in the HONEYCOMB branch (1.5); every other type keeps Java's default 0f.
   */
  private float scaleWidth;

  private Context context;

  
  /**
   * Runs once per (Context, type) pair through getActionbarUISet. The title image is null only for
   * EDITTEXT and FLEX, toggle mode is off only for SCRIBBLEPAD, EDITTEXT and HONEYCOMB, and only
   * SCRIBBLEPAD hides the title in portrait.
   */
  private ActionbarUISet(Context context, int actionbarUIType) {
    this.context = context;
    Resources res = context.getResources();
    
    if (actionbarUIType == EDITTEXT || actionbarUIType == FLEX){
      this.setTitleImage(null);
    }else{
      this.setTitleImage(res.getDrawable(R.drawable.title_icon));
    }
    
    if (actionbarUIType == SCRIBBLEPAD || actionbarUIType == EDITTEXT || actionbarUIType == HONEYCOMB){
      this.setToogleMode(false);
    } else {
      this.setToogleMode(true);
    }
    
    this.setToolbarBackground(res.getDrawable(R.drawable.actionbar_background));
    this.setItemPadding(Math.round(Dip.px2dip(5)));
    if (actionbarUIType == SCRIBBLEPAD){
      this.hideTitle_at_portrait = true;
    }
    // HONEYCOMB gets one fixed set of values with no density check. Every other type falls into
    // the else branch, whose two sub-branches differ only by screen density.
    if (actionbarUIType == ActionbarUISet.HONEYCOMB){
        this.setEnableTextColor(0xff1f1e1e);
        this.setDisableTextColor(Color.LTGRAY);
        this.setItemTitleSize(20);
        this.setSelectedColorItemWidth(170);
        this.setSelectedTextSizeItemColor(Color.WHITE);

        gradientColors = new int[] { 0xffeeeeee, 0xffffffff, 0xff333333, 0xff333333 };
        
        kPopupWidth    = 372;
        kPopupHeight   = 450;
        popupWindowColors = new int[]{Color.BLACK, 0xfff3f3f3, 0xffd6d6d6};
        captionWidths  = new int[] { 350, 300 };
        colorChooserTextColor       = 0xff1f1e1e;
        defaultCaptionNameSize      = 24;
        defaultCaptionbarHeight     = 44;
        captionTextColor            = Color.BLACK;
        scaleWidth                  = 1.5f;

        captionArrowSize             = 34;
        colorChooserItemSize        = 42;
        depthArrowSize              = 32;
        paletteWidth                = 340;
        paletteHeight               = 170;
        previewerArc                = 6;
        // Unlike the other sizes, these five paddings are converted here, so
        // getColorViewerPaddings returns them ready to use.
        colorViewerPaddings         = new int[] { dipToPixel(9), dipToPixel(9), dipToPixel(9), dipToPixel(9),  dipToPixel(6)};
        thumbPaddingFactor = 7f;
    } else {
        this.setEnableTextColor(Color.BLACK);
        this.setDisableTextColor(Color.LTGRAY);
        int[] tempGradientColors = new int[]{Color.DKGRAY, Color.BLACK, Color.BLACK, Color.BLACK};
        popupWindowColors = new int[]{0xFF092E56, 0xfff3f3f3, 0xFF3D3D3D};
        this.setSelectedTextSizeItemColor(Color.BLACK);
        colorChooserTextColor = Color.BLACK;
        captionTextColor            = 0xFFA8C4E0;
        // Density above 1.5 picks the larger set, and exactly 1.5 or below takes the smaller one.
        // A 1.5 screen therefore gets a raw 249 by 260 popup and a 2.0 screen gets 323 by 338,
        // both before getKPopupWidth and getKPopupHeight convert them.
        if (context.getResources().getDisplayMetrics().density > 1.5){
        	this.setItemTitleSize(9);
            this.setSelectedColorItemWidth(170);
            
            gradientColors = tempGradientColors;

            kPopupWidth    = 323;
            kPopupHeight   = 338;
            captionWidths  = new int[] { 200, 200 };
            
            defaultCaptionNameSize      = 11;
            defaultCaptionbarHeight     = 37;
            
            
            captionArrowSize             = 32;
            colorChooserItemSize        = 36;
            depthArrowSize              = 22;
            paletteWidth                = 295;
            paletteHeight               = 117;
            previewerArc                = 1;

            colorViewerPaddings         = new int[] { dipToPixel(6), dipToPixel(7), dipToPixel(6), dipToPixel(7), dipToPixel(4)};
            thumbPaddingFactor = 5.5f;

        } else {
        	//is Small Image
        	this.setItemTitleSize(9);
            this.setSelectedColorItemWidth(170);
            
            gradientColors = tempGradientColors;

            kPopupWidth    = 249;
            kPopupHeight   = 260;

            captionWidths  = new int[] { 200, 200 };
            
            defaultCaptionNameSize      = 11;
            defaultCaptionbarHeight     = 27;
            
            captionArrowSize             = 27;
            colorChooserItemSize        = 27;
            depthArrowSize              = 22;
            paletteWidth                = 229;
            paletteHeight               = 99;
            previewerArc                = 2;

            colorViewerPaddings         = new int[] { dipToPixel(5), dipToPixel(5), dipToPixel(5), dipToPixel(5),  dipToPixel(4)};
            thumbPaddingFactor = 5.5f;
        }
    }
    
  }
  
  /**
   * On API level 11 (HONEYCOMB) and above the value is returned unchanged; below that it goes
   * through KPopupUtils.dipToPixel with the stored Context. On a newer device, getCaptionArrowSize
   * for the small set returns 27 as is.
   */
  private int dipToPixel(int dipPixel) {
      return android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT ? dipPixel : KPopupUtils.dipToPixel(context, dipPixel);
  }
  
  /**
   * Creates the inner map and then the instance on first request. Later calls with an equal
   * Context and the same type return that same object, so a setter call on it is seen by every
   * other holder.
   */
  public static ActionbarUISet getActionbarUISet(Context context, int actionbarUIType){
    HashMap<Integer, ActionbarUISet> map = ACTIONBAR_UI_SET_CACHE.get(context);
    if(map == null){
      map = new HashMap<Integer, ActionbarUISet>(2);
      ACTIONBAR_UI_SET_CACHE.put(context, map);
    }
    ActionbarUISet ui = map.get(actionbarUIType);
    if(ui == null){
      ui = new ActionbarUISet(context, actionbarUIType);
      map.put(actionbarUIType, ui);
    }
    return ui;
  }
  
  public int getCaptionArrowSize() {
    return dipToPixel(captionArrowSize);
}

/**
 * Returns the stored array itself, not a copy, so writing into it changes the shared cached
 * instance. The same holds for getColorViewerPaddings and getPopupWindowColors.
 */
public int[] getCaptionWidths() {
	return captionWidths;
}

public int getColorChooserItemSize() {
    return dipToPixel(colorChooserItemSize);
}

public int getColorChooserTextColor() {
	return colorChooserTextColor;
}

/**
 * Works on the raw, unconverted popup width: 372 / 2.95 gives about 126.1 for HONEYCOMB, 323 gives
 * about 109.5 and 249 about 84.4.
 */
public float getColorViewTextWidth() {
	return (float) (kPopupWidth / 2.95);
}

public int[] getColorViewerPaddings() {
	return colorViewerPaddings;
}

public int getDefaultCaptionNameSize() {
	return dipToPixel(defaultCaptionNameSize);
}

public int getDefaultCaptionTextColor() {
	return captionTextColor;
}

public int getDefaultCaptionbatHeight() {
    return dipToPixel(defaultCaptionbarHeight);
}

public GradientDrawable getDefaultGradientDrawable(){
    // Builds a new two-stop top-to-bottom gradient from gradientColors[0] to gradientColors[1] on
    // each call.
    return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradientColors[0], gradientColors[1]});
  }
  
  public PaintDrawable getDefaultPaintDrawable(){
    // The factory rebuilds the shader from the drawable's current height on each resize. The stops
    // 0, 0.5, 0.5, 1 put a hard edge at mid-height: the top half fades from color 0 to color 1 and
    // the bottom half from color 2 to color 3, so for HONEYCOMB the lower half is flat 0xff333333.
    ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
      @Override
      public Shader resize(int width, int height) {
        LinearGradient lg = new LinearGradient(0, 0, 0, height,
            gradientColors, new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.MIRROR);
        return lg;
      }
    };
    PaintDrawable p = new PaintDrawable();
    p.setShape(new RectShape());
    p.setShaderFactory(sf);
    return p;
  }

public int getDepthArrowSize() {
  return dipToPixel(depthArrowSize);
}

public int getDisableTextColor() {
	return disableTextColor;
}

public int getEnableTextColor() {
	return enableTextColor;
}

public int getItemPadding() {
	return itemPadding;
}
  
  public float getItemTitleSize() {
    // The float size is cut to int before conversion, so a fractional value from setItemTitleSize
    // loses its fraction; 9.7 becomes 9.
    return dipToPixel((int) itemTitleSize);
  }

  public int getKPopupHeight() {
    // Unlike the other size getters, both popup dimensions always go through
    // KPopupUtils.dipToPixel, whatever the API level.
    return KPopupUtils.dipToPixel(context, kPopupHeight);
}

public int getKPopupWidth() {
    return KPopupUtils.dipToPixel(context, kPopupWidth);
}

public int getPaletteHeight() {
    return dipToPixel(paletteHeight);
}

public int getPaletteWidth() {
    return dipToPixel(paletteWidth);
}

public int[] getPopupWindowColors() {
	return popupWindowColors;
}

public int getPreviewerArc() {
  return dipToPixel(previewerArc);
}

public float getScaleWidth() {
	return scaleWidth;
}
  
  public int getSelectedColorItemWidth() {
    return selectedColorItemWidth;
  }

  public int getSelectedTextSizeItemColor() {
    return selectedTextSizeItemColor;
  }

  public float getThumbPaddingFactor() {
	return thumbPaddingFactor;
}

public Drawable getTitleImage() {
	return titleImage;
}
  
  public Drawable getToolbarBackground() {
	return toolbarBackground;
  }
  
  public boolean isHideTitle_at_portrait() {
	return hideTitle_at_portrait;
}
  
  public boolean isToogleMode() {
	return toogleMode;
  }
  
public void setDisableTextColor(int disableTextColor) {
	this.disableTextColor = disableTextColor;
}

public void setEnableTextColor(int enableTextColor) {
	this.enableTextColor = enableTextColor;
}

public void setHideTitle_at_portrait(boolean hideTitle_at_portrait) {
	this.hideTitle_at_portrait = hideTitle_at_portrait;
}
  
  public void setItemPadding(int itemPadding) {
	this.itemPadding = itemPadding;
  }

  public void setItemTitleSize(float itemTitleSize) {
    this.itemTitleSize = itemTitleSize;
  }

  public void setSelectedColorItemWidth(int selectedColorItemWidth) {
    this.selectedColorItemWidth = selectedColorItemWidth;
  }

  public void setSelectedTextSizeItemColor(int selectedTextSizeItemColor) {
	this.selectedTextSizeItemColor = selectedTextSizeItemColor;
  }

public void setTitleImage(Drawable titleImage) {
    this.titleImage = titleImage;
  }

  public void setToogleMode(boolean toogleMode) {
    this.toogleMode = toogleMode;
  }

  public void setToolbarBackground(Drawable toolbarBackground) {
    this.toolbarBackground = toolbarBackground;
  }

}
