/*
 * Handles a pick in the colour-mode dialog by closing the dialog and, only when the picked row
 * differs from the row checked when the dialog opened, calling reset(true) on the render state's
 * rc, giving the renderer the matching ColorMode and asking the view to redraw.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;

final class ColorModeClickListener implements DialogInterface.OnClickListener {
	final int checkedItem;
	final RenderView renderView;
	final ColorMode cmNegative, cmPositive, cmOriginal;
	final CpdfRender pdfRender;

	ColorModeClickListener(int checkedItem, RenderView renderView,
			CpdfRender pdfRender, ColorMode cmOriginal,
			ColorMode cmPositive, ColorMode cmNegative) {
		
		this.checkedItem = checkedItem;
		this.renderView = renderView;
		this.pdfRender = pdfRender;
		this.cmOriginal = cmOriginal;
		this.cmPositive = cmPositive;
		this.cmNegative = cmNegative;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which != checkedItem) {
			this.renderView.getRenderState().rc.reset(true);
			// Row 0 selects the original mode, row 1 selects positive, and any other index selects
			// negative.
			if (which == 0) {
				this.pdfRender.setColorMode(cmOriginal);
			} else if (which == 1) {
				this.pdfRender.setColorMode(cmPositive);
			} else {
				this.pdfRender.setColorMode(cmNegative);
			}

			this.renderView.postInvalidate();
		}
	}
}
