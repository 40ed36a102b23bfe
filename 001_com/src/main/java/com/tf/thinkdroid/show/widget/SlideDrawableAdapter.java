/*
 * Provides slide images as bitmap drawables sized from the document's paper size times a fixed
 * scale. getDrawable renders a loaded slide into a pooled or new RGB_565 bitmap, and ungetDrawable
 * returns that bitmap to the pool. clear recycles the pool and unregisters from the document.
 * Document state changes are posted to the handler: state 2 sets the slide size, state 3
 * invalidates slides.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.tf.base.Debug;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.common.widget.adapter.BaseDrawableAdapter;
import com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SlideDrawableAdapter extends BaseDrawableAdapter implements StateChangeListener<Integer> {

	private final Context context;

	private final Show show;

	private final float scale;

	/**
	 * Pool of bitmaps handed back through ungetDrawable and taken again by the next render; clear
	 * recycles every entry.
	 */
	private final ConcurrentLinkedQueue<Bitmap> bitmaps = new ConcurrentLinkedQueue<Bitmap>();

	private int slideWidth;

	private int slideHeight;

	/**
	 * Bound to the looper of the constructing thread, so posted state updates run there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Byte total of created bitmaps, counted only while debug output is on.
	 */
	private int totalBytes = 0;

	public SlideDrawableAdapter(Context context, Show show, float scale) {
		super();

		this.context = context;
		this.show = show;
		this.scale = scale;

		this.show.addDocumentStateChangeListener(this);

		updateSlideSize();
	}

	private Drawable createSlideDrawableAsBitmap(int index, Slide slide, int width, int height) {

		if (Debug.isDebug()) {
			Debug.println(this.getClass().getSimpleName(), "NEED_BITMAP_FOR_SLIDE_" + index + ": size of (" + width + "x" + height + ")");
		}

		// A pooled bitmap is taken first, and a new one is allocated only when the pool is empty.
		// An OutOfMemoryError leaves the bitmap null, so no drawable is returned.
		Bitmap bitmap = bitmaps.poll();
		if (bitmap == null) {
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				if (Debug.isDebug()) {
					final int bytes = bitmap.getRowBytes() * bitmap.getHeight();
					totalBytes += bytes;
					Debug.println(this.getClass().getSimpleName(), "CREATED_BITMAP_FOR_SLIDE_" + index + ": " + bitmap + " (" + bytes + " bytes)");
					Debug.println(this.getClass().getSimpleName(), "TOTAL_BITMAP_BYTES: " + totalBytes + " bytes.");
				}
			} catch (OutOfMemoryError oom) {
				if (Debug.isDebug()) {
					Debug.println(this.getClass().getSimpleName(), "FAILED_TO_CREATE_BITMAP_FOR_SLIDE_" + index
							+ ": caused by insufficient memory.");
				}
				System.err.println(oom.getMessage());
				bitmap = null;
			}
		} else {
			if (Debug.isDebug()) {
				Debug.println(this.getClass().getSimpleName(), "REUSE_BITMAP_FOR_SLIDE_" + index + ": " + bitmap);
			}
		}

		Drawable drawable = null;
		if (bitmap != null) {
			final Canvas canvas = new Canvas(bitmap);
			// The canvas uses the same factor applied to slideWidth and slideHeight, so the
			// rendered slide fills the bitmap bounds.
			canvas.scale(scale, scale);
			SlideRenderer.drawSlide(context, canvas, slide);

			int targetDensity = context.getResources().getDisplayMetrics().densityDpi;
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			bitmapDrawable.setTargetDensity(targetDensity);
			bitmapDrawable.setBounds(0, 0, width, height);

			drawable = bitmapDrawable;
		}

		return drawable;
	}

	private AsyncShowDoc getDocument() {
		return show.getDocumentController().asyncShowDoc;
	}

	private void updateSlideSize() {

		int oldWidth = slideWidth;
		int oldHeight = slideHeight;

		int width = 0;
		int height = 0;

		// the paper size is read only once the document state has reached 2
		final AsyncShowDoc ad = getDocument();
		// Before state 2 the size stays 0x0. For example, a paper width of 720 px at scale 0.5
		// gives slideWidth 360. The callback fires only when width or height differs from the
		// stored value.
		if (ad != null && ad.state >= 2) {
			Dimension size = ad.doc.getPageSet().getPaperSize();
			width = Math.round(ShowUtils.twipToPixel(size.width));
			height = Math.round(ShowUtils.twipToPixel(size.height));
		}

		width = (int) (width * scale);
		height = (int) (height * scale);

		if (width != oldWidth || height != oldHeight) {

			slideWidth = width;
			slideHeight = height;

			final DrawableAdapter.Callback callback = this.getCallback();
			if (callback != null) {
				callback.onDrawableSizeChanged(slideWidth, slideHeight);
			}
		}
	}

	public void clear(int index) {

	}

	public void clear() {

		for (Bitmap b : bitmaps) {

			if (Debug.isDebug()) {
				final int bytes = b.getRowBytes() * b.getHeight();
				totalBytes -= bytes;
				Debug.println(this.getClass().getSimpleName(), "RECYCLE_BITMAP: " + b + " (" + bytes + " bytes)");
				Debug.println(this.getClass().getSimpleName(), "TOTAL_BITMAP_BYTES: " + totalBytes + " bytes");
			}

			b.recycle();
		}

		bitmaps.clear();

		// After this the adapter no longer receives state changes; destroy also goes through
		// clear.
		show.removeDocumentStateChangeListener(this);
	}

	@Override
	public void destroy() {
		clear();
	}

	@Override
	public Drawable getDrawable(int index) {

		final AsyncShowDoc ad = getDocument();
		// Slides past the loaded count give null until loading reaches them, while
		// getDrawableCount already reports the total, so callers must handle null.
		return (index < ad.getLoadedSlideCount()) ? createSlideDrawableAsBitmap(index, ad.getSlide(index), slideWidth, slideHeight) : null;
	}

	@Override
	public int getDrawableCount() {
		final AsyncShowDoc ad = getDocument();
		return (ad != null) ? ad.getTotalSlideCount() : 0;
	}

	public int getDrawableHeight() {
		return slideHeight;
	}

	public int getDrawableWidth() {
		return slideWidth;
	}

	@Override
	public void stateChanged(StateChangeEvent<Integer> event) {
		final int from = event.getOldState();
		final int to = event.getNewState();
		int index = event.getValue();

		// An event value of -1 is replaced by the current loaded slide count, or 0 when there is
		// no document yet.
		if (index == -1) {
			final AsyncShowDoc ad = show.getDocumentController().asyncShowDoc;
			index = (ad == null) ? 0 : ad.getLoadedSlideCount();
		}
		final int slideIndex = index;

		// Posting rather than running directly means size and invalidation calls reach the
		// callback on the handler's thread, whichever thread raised the event.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// state 2 updates the slide size, state 3 invalidates the loaded slides
				switch (to) {
				case 2:
					updateSlideSize();
					break;

				case 3:
					DrawableAdapter.Callback callback = getCallback();
					if (callback != null) {
						callback.onDrawableInvalidated(slideIndex);
					}
					break;
				}
			}
		});
	}

	@Override
	public void ungetDrawable(int index, Drawable drawable) {

		// Only a BitmapDrawable gives its bitmap back to the pool; any other drawable is ignored.
		if (drawable instanceof BitmapDrawable) {
			final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (Debug.isDebug()) {
				Debug.println(this.getClass().getSimpleName(), "STORE_BITMAP_TO_REUSE: " + bitmap);
			}
			bitmaps.offer(bitmap);
		}
	}
}
