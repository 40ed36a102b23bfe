/*
 * Renders a slide into a new ARGB bitmap for use as a thumbnail: the slide's twip size is
 * converted to pixels, scaled by a single zoom that keeps its aspect ratio, and the renderer draws
 * onto a canvas scaled to match.
 */
package com.tf.thinkdroid.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;

/**
 * A utility class used to create a thumbnail of the slide.
 */
public final class SlideThumbnailProvider {
  
  // /////////////////////////////////////////////////////////////////////////
  //
  // Public static methods
  //
  // /////////////////////////////////////////////////////////////////////////

  public static final Bitmap createThumbnailAsBitmap(Context context, Slide slide, int gotWidth, int gotHeight) {
    int width = 0;
    int height = 0;
    float slideWidth = 0;
    float slideHeight = 0;
    Bitmap bitmap = null;
    // A null slide, a non-positive requested size or a failed allocation all lead to a null
    // return.
    if (slide != null && gotWidth > 0 && gotHeight > 0) {
      // scale main bitmap...
      Dimension slideSize = slide.getSize();
      int slideOrigWidth = slideSize.width;
      int slideOrigHeight = slideSize.height;
      slideWidth = ShowUtils.twipToPixel(slideOrigWidth);
      slideHeight = ShowUtils.twipToPixel(slideOrigHeight);
      // Zoom follows only the larger requested side, so the other side can exceed its request:
      // 200x100 requested for an 800x600 pixel slide gives zoom 0.25 and a 200x150 bitmap.
      float zoom = gotWidth > gotHeight ? ((float) gotWidth / slideWidth) : ((float) gotHeight / slideHeight);
      width  = Math.round(slideWidth * zoom);
      height = Math.round(slideHeight * zoom);

      try {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
        bitmap = null;
      }
    }
    if (bitmap != null) {
      final Canvas canvas = new Canvas(bitmap);
      canvas.save();
      // The scale is the zoom, corrected for rounding in width and height, so slide pixel
      // coordinates fill the bitmap exactly.
      canvas.scale(width / slideWidth, height / slideHeight);
      SlideRenderer.drawSlide(context, canvas, slide);
      canvas.restore();
    }
    return bitmap;
  } // End createThumbnailAsBitmap()
}
