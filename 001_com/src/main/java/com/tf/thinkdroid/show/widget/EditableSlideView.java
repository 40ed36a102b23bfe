package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.graphics.EditableSlideRenderer;
import com.tf.thinkdroid.show.view.SlideViewProvider;

/**
 * A {@link SlideView} of the editor: its slide is drawn by an {@link EditableSlideRenderer}, whose
 * shape renderers draw the text being edited.
 */
public class EditableSlideView extends SlideView {

	public EditableSlideView(Context context, AsyncShowDoc doc, SlideViewProvider asyncHelper) {
		super(context, doc, asyncHelper);
	}

	@Override
	protected boolean drawSlide(Context context, Canvas canvas, Slide slide, boolean drawGuides) {
		synchronized(this) {
			currentSlideRenderer = new EditableSlideRenderer(context);
		}

		final boolean result = currentSlideRenderer.drawSlide(canvas, slide, drawGuides);

		synchronized(this) {
			currentSlideRenderer = null;
		}

		return result;
	}
}
