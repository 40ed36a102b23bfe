/*
 * An image button for the table popup. When no background is given, it builds its own: a gray
 * gradient shown only while pressed, rounded on the left or right side. setEnabled dims the image
 * with a gray multiply filter and half alpha when disabled, and restores it when enabled.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.widget.ImageView;

final class TableNumberButton extends ImageView
{
	private final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(0xffcccccc,
			PorterDuff.Mode.MULTIPLY);
	private final int ALPHAVALUE_ENABLE = 0xff;
	private final int ALPHAVALUE_DISABLE = 0x80;

	public TableNumberButton(Context context) {
		super(context);
	}
	
	public final void setButtonImageSet(Drawable d, Drawable d2, boolean isPressedLeft)
	{
		Drawable buttonBG = d2;
		if (d2 == null)
		{
			// Without d2, d must be a BitmapDrawable, since its bitmap sets the density and the
			// minimum size.
			Bitmap bmp = ((BitmapDrawable) d).getBitmap();
			bmp.setDensity((int) (getContext().getResources().getDisplayMetrics().density * bmp.getDensity()));
						
			int colorBG[] = {0xffeeeeee, 0xffcccccc};
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorBG);
			drawable.setStroke(3, Color.TRANSPARENT);
			// Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left. The
			// first array rounds only the left corners by 3 px, and the second only the right.
			float roundLeftValue[] = {3, 3, 0, 0, 0, 0, 3, 3 };
			float roundRightValue[] = {0, 0, 3, 3, 3, 3, 0, 0 };
			drawable.setCornerRadii(isPressedLeft ? roundLeftValue : roundRightValue);
			
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed}, drawable);
			// No background is shown in any other state.
			bg.addState(StateSet.WILD_CARD, null);
		
			this.setMinimumWidth(bmp.getWidth());
			this.setMinimumHeight(bmp.getHeight());

			buttonBG = bg;		
		}
		this.setImageDrawable(d);
		this.setBackgroundDrawable(buttonBG);
		this.setPadding(0, 0, 0, 0);			
	}
	
	public final void setEnabled(boolean b)
	{
		super.setEnabled(b);
		Drawable imageDrawable = this.getDrawable();
		Drawable d = imageDrawable == null ? this.getBackground() : imageDrawable;
		if (d == null)
		{
			// No image drawable
		} else
		{
			if (b)
			{
				this.clearColorFilter();
				this.setAlpha(ALPHAVALUE_ENABLE);
			}
			else
			{
				this.setColorFilter(DISABLE_COLOR_FILTER);
				// 0x80 out of 0xff is about half opacity.
				this.setAlpha(ALPHAVALUE_DISABLE);
			}
		}
	}
}
