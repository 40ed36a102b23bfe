/*
 * Carries one parse notification: the whole ShowDoc, one Slide with its index, or an error with
 * eventType -1.
 */
package com.tf.show.filter.event;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

public final class ShowParserEvent {
	public ShowParserEvent(int eventType, ShowDoc showDoc) {
		this.eventType = eventType;
		this.showDoc = showDoc;
	}

	public ShowParserEvent(int eventType, Slide slide, int index) {
		this.eventType = eventType;
		this.slide = slide;
		this.slideIndex = index;
	}

	public ShowParserEvent(Throwable e) {
		this.eventType = -1;
		this.e = e;
	}

	public int eventType;
	public ShowDoc showDoc;
	private Slide slide;

	public Slide getSlide() {
		return slide;
	}

	public int slideIndex;
	/**
	 * No constructor here sets this, so it stays 0 unless a caller assigns it.
	 */
	public int maxSlideCount;
	public Throwable e;
}
