/*
 * Searches on a worker thread: after a match it continues, otherwise it starts from the first
 * visible cell, then reports the result.
 */
package com.tf.thinkdroid.calc;

final class NextRunnable implements Runnable {
	private final FindHandler findHandler;
	NextRunnable(FindHandler findHandler) {
		this.findHandler = findHandler;
	}
	public final void run() {
		findHandler.onFound(findHandler.found
				? findHandler.findNext(findHandler.lastText)
				: findHandler.findInitially(findHandler.lastText));
	}
}
