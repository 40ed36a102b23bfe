package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

/**
 * The activity to make users pick any colour: hue across and saturation down the palette, the
 * lightness and transparency on two bars, the result in the preview. OK returns the colour as the
 * "color" extra (ARGB), to the tab host too when this runs as one of its tabs.
 */
public class NaturalColorChooser extends Activity implements SeekBar.OnSeekBarChangeListener, Fragile {

	private final float[] mHsv = new float[] { 0f, 1f, 1f };

	private int mAlpha = 255;

	private View mPreview;
	private TextView mLightnessText;
	private TextView mTransparencyText;

	private int getColor() {
		return Color.HSVToColor(mAlpha, mHsv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorchooser_natural);

		ViewGroup paletteArea = (ViewGroup) findViewById(R.id.palette_area);
		paletteArea.addView(new PaletteView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mPreview = findViewById(R.id.preview);
		mLightnessText = (TextView) findViewById(R.id.lightness_text);
		mTransparencyText = (TextView) findViewById(R.id.transparency_text);

		SeekBar lightness = (SeekBar) findViewById(R.id.lightness_bar);
		lightness.setMax(100);
		lightness.setProgress(100);
		lightness.setOnSeekBarChangeListener(this);
		SeekBar transparency = (SeekBar) findViewById(R.id.transparency_bar);
		transparency.setMax(100);
		transparency.setProgress(0);
		transparency.setOnSeekBarChangeListener(this);

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("color", getColor());
				setResult(Activity.RESULT_OK, intent);
				Activity parent = getParent();
				if (parent != null) {
					parent.setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});
		updatePreview();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.lightness_bar) {
			mHsv[2] = progress / 100f;
		} else {
			mAlpha = Math.round(255 * (100 - progress) / 100f);
		}
		updatePreview();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void updatePreview() {
		mPreview.setBackgroundColor(getColor());
		mLightnessText.setText(Math.round(mHsv[2] * 100) + "%");
		mTransparencyText.setText(Math.round((255 - mAlpha) * 100 / 255f) + "%");
	}

	/**
	 * Hue from left to right, saturation from top (full) to bottom (none); a touch picks both.
	 */
	private final class PaletteView extends View {

		private Bitmap mPalette;

		private final Paint mMarker = new Paint(Paint.ANTI_ALIAS_FLAG);

		PaletteView(Context context) {
			super(context);
			mMarker.setStyle(Paint.Style.STROKE);
			mMarker.setStrokeWidth(2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			if (w <= 0 || h <= 0) {
				return;
			}
			if (mPalette == null || mPalette.getWidth() != w || mPalette.getHeight() != h) {
				mPalette = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				float[] hsv = new float[] { 0f, 0f, 1f };
				for (int x = 0; x < w; x++) {
					hsv[0] = 360f * x / w;
					for (int y = 0; y < h; y++) {
						hsv[1] = 1f - (float) y / h;
						mPalette.setPixel(x, y, Color.HSVToColor(hsv));
					}
				}
			}
			canvas.drawBitmap(mPalette, 0, 0, null);
			float x = mHsv[0] / 360f * w;
			float y = (1f - mHsv[1]) * h;
			mMarker.setColor(Color.BLACK);
			canvas.drawCircle(x, y, 8, mMarker);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
			float y = Math.max(0, Math.min(event.getY(), getHeight() - 1));
			mHsv[0] = 360f * x / Math.max(1, getWidth());
			mHsv[1] = 1f - y / Math.max(1, getHeight());
			invalidate();
			updatePreview();
			return true;
		}
	}
}
