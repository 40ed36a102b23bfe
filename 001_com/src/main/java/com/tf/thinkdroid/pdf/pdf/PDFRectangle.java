/*
 * Integer rectangle, used by PDFDoc for page boxes; toString prints each coordinate divided by
 * 100.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PDFRectangle {
	int x1;
	int y1;
	int x2;
	int y2;

	PDFRectangle() {
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
	}

	PDFRectangle(int p_x1, int p_y1, int p_x2, int p_y2) {
		x1 = p_x1;
		y1 = p_y1;
		x2 = p_x2;
		y2 = p_y2;
	}

	/**
	 * Clamps each coordinate into p_rect's range on its own, moving any value outside to the
	 * nearer edge; e.g. against 0..100, an x1 of -5 becomes 0 and an x2 of 130 becomes 100.
	 */
	final void clipTo(PDFRectangle p_rect) {
		if (x1 < p_rect.x1) {
			x1 = p_rect.x1;
		} else if (x1 > p_rect.x2) {
			x1 = p_rect.x2;
		}
		if (x2 < p_rect.x1) {
			x2 = p_rect.x1;
		} else if (x2 > p_rect.x2) {
			x2 = p_rect.x2;
		}
		if (y1 < p_rect.y1) {
			y1 = p_rect.y1;
		} else if (y1 > p_rect.y2) {
			y1 = p_rect.y2;
		}
		if (y2 < p_rect.y1) {
			y2 = p_rect.y1;
		} else if (y2 > p_rect.y2) {
			y2 = p_rect.y2;
		}
	}

	public final boolean equals(Object p_rect) {
		PDFRectangle rect = (PDFRectangle) p_rect;

		if (rect == null) {
			return false;
		}

		return (x1 == rect.x1) && (y1 == rect.y1) && (x2 == rect.x2)
				&& (y2 == rect.y2);
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('[');

		// Whole numbers are printed when all four coordinates divide evenly by 100; otherwise
		// every value is printed as a float, e.g. 150 as 1.5.
		if ((x1 % 100 == 0) && (y1 % 100 == 0) && (x2 % 100 == 0)
				&& (y2 % 100 == 0)) {
			sb.append(x1 / 100);
			sb.append(' ');
			sb.append(y1 / 100);
			sb.append(' ');
			sb.append(x2 / 100);
			sb.append(' ');
			sb.append(y2 / 100);
		} else {
			sb.append(x1 / 100.0F);
			sb.append(' ');
			sb.append(y1 / 100.0F);
			sb.append(' ');
			sb.append(x2 / 100.0F);
			sb.append(' ');
			sb.append(y2 / 100.0F);
		}

		sb.append(']');

		return sb.toString();
	}
}
