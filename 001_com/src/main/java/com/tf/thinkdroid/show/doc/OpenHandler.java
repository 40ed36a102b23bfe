package com.tf.thinkdroid.show.doc;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.thinkdroid.common.concurrent.TaskListener;

/**
 * the handler class to operate the ShowDoc Parsing for Background Thread.
 * <p>
 * if a load exception occurs, this class stores it in the AsyncShowDoc and reports the failed state.
 *
 */

public final class OpenHandler extends TaskListener.Adapter {
	
	/** the Parent AsyncShowDoc Object. */
	private final AsyncShowDoc asyncShowDoc;
	
	/**
	 * the constructor for OpenHandler.
	 * 
	 * @param asyncDoc the parent ShowDoc Object.
	 */
	public OpenHandler(AsyncShowDoc asyncDoc) {
		asyncShowDoc = asyncDoc;
		
	}
	
	/** Notifies that the asynchronous task has been cancelled. */
	@Override
	public final void onCancelled() {
		this.asyncShowDoc.setState(-2, -1);
	}
	
	/**
	 * Notifies that an asynchronous task has finished its execution.
	 *
	 * @param result The result of the asynchronous computation.
	 */
	@Override
	public final void onPostExecute(Object result) {
		// The result must be a ShowDoc or null. openTask is cleared afterwards so a later cancel()
		// leaves the finished task alone.
		super.onPostExecute((ShowDoc) result);
		this.asyncShowDoc.openTask= null;
	}
	
	/** This Method translates a ShowParser event into a state of the AsyncShowDoc. */
	public final void onProgressUpdate(ShowParserEvent... progressEvent) {
		// Only the first event is used; an empty array throws.
		ShowParserEvent event = progressEvent[0];

		switch (event.eventType) {
			case 1: {
				// doc and slideCount are set before state 2 so listeners can read them when
				// notified.
				this.asyncShowDoc.doc = event.showDoc;
				this.asyncShowDoc.slideCount = event.maxSlideCount;
				asyncShowDoc.setState(2, -1);
			} break;

			case 3: {
				// for progress
				if (event.slideIndex >= 0) {
					asyncShowDoc.setState(3, event.slideIndex);
				};
			} break;

			case 4: {
				asyncShowDoc.setState(4, -1);
			} break;

			case -1: {
				// exception. need to alert
				this.asyncShowDoc.e = event.e;
				asyncShowDoc.setState(-1, -1);
			} break;
			
			case 8: {
				asyncShowDoc.setState(8, -1);
			} break;
			
			// setState reports 7 without storing it as the current state.
			case 7: {
				asyncShowDoc.setState(7, -1);
			} break;
			
		} // end switch
	}

	@Override
	public final void onProgressUpdate(Object[] os) {
		// The array's runtime type must be ShowParserEvent[], or the cast throws.
		onProgressUpdate((ShowParserEvent[]) os);
	}
}
