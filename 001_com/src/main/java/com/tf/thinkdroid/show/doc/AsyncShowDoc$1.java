package com.tf.thinkdroid.show.doc;

import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;

/**
 * the ShowParserListener that forwards parser events to an OpenHandler.
 *
 */
public final class AsyncShowDoc$1 implements ShowParserListener {
	
	/** the Parent AsyncShowDoc Object. */
	final AsyncShowDoc asyncShowDoc;
	
	/** the handler receiving the parser events. */
	final OpenHandler openHandler;
	
	public AsyncShowDoc$1(AsyncShowDoc asyncdoc, OpenHandler handler) {
		super();
		asyncShowDoc = asyncdoc;
		openHandler = handler;
	}
	
	// interface method to sentEvent state
	@Override
	public void parsePPT(ShowParserEvent e) {
		// Parse progress and per-slide events both go to the same handler;
		// OpenHandler.onProgressUpdate does all translation to states.
		this.openHandler.onProgressUpdate(e);
	}
	
	// interface method to sentEvent slide state
	@Override
	public void slideLoaded(ShowParserEvent e) {
		this.openHandler.onProgressUpdate(e);
	}
}
