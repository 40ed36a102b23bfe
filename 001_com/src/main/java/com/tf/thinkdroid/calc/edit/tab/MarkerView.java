/*
 * Draws the move-marker bitmap centered on an x set by EditorTabWidget; the view's minimum size is
 * the bitmap size, which sets the popup's height.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.calc.R;

final class MarkerView extends View
{
  private Bitmap marker;
  int x;
  private int apexOffset;

  public MarkerView(Context context)
  {
    super(context);
    Drawable drawable = context.getResources().getDrawable(R.drawable.calc_tab_move);
    this.marker = ((BitmapDrawable)drawable).getBitmap();
    int width = this.marker.getWidth();
    int height = this.marker.getHeight();
    // Half the bitmap width to the left, so a 20 px marker at x 300 is drawn from 290.
    this.apexOffset = (-(width >> 1));
    setMinimumWidth(width);
    setMinimumHeight(height);
  }

  final int getMarkerHeight()
  {
    return getSuggestedMinimumHeight();
  }

  protected final void onDraw(Canvas canvas)
  {
    canvas.drawBitmap(this.marker, this.x + this.apexOffset, 0.0F, null);
  }
}
