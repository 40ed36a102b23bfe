package com.tf.thinkdroid.pdf.render;

/**
 * Receives progress notifications from the PDF engine and tells it whether the current operation
 * was cancelled.
 */
public interface PDFObserver {

	/**
	 * Called with a message id and its argument (for example a percentage or a page number).
	 */
	void pdfUpdate(int msgId, int msgArg);

	/**
	 * Polled by long-running work; true stops it.
	 */
	boolean pdfCancelled();
}
