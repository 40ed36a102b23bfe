package com.tf.thinkdroid.pdf.pdf;

/**
 * Base for streams that decode the data of another stream. The dictionary, the base stream and
 * the position come from the wrapped stream; a predictor, when a filter uses one, sits in pred.
 */
public abstract class FilterStream extends PDFStream {
	PDFStream str;
	StreamPredictor pred;

	FilterStream(PDFStream str) {
		this.str = str;
	}

	/**
	 * Closing goes down the whole chain of wrapped streams.
	 */
	void close() {
		str.close();
	}

	/**
	 * Reports the position in the wrapped input, not in the decoded output.
	 */
	int getPos() {
		return str.getPos();
	}

	/**
	 * A decoded stream cannot be positioned; only base streams can.
	 */
	void setPos(int pos, int dir) {
		PDFError.error(-1, "Internal: called setPos() on FilterStream");
	}

	BaseStream getBaseStream() {
		return str.getBaseStream();
	}

	public PDFDict getDict() {
		return str.getDict();
	}

	/**
	 * Steps only one level down the chain.
	 */
	PDFStream getNextStream() {
		return str;
	}

	int getLength() {
		return str.getLength();
	}
}
