/*
 * A base class of rendering hooks for subclasses to override, most of them empty or returning
 * fixed defaults. It keeps a default transformation matrix with its inverse, a per-page
 * small-image counter and an optional observer. The observer answers cancellation checks and
 * receives progress. The inline image methods still consume their data so the stream stays
 * aligned.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;

abstract class OutputDev {
	public CpdfRender pdfRender;
	/**
	 * defCTM and defICTM are allocated once and overwritten in place by setDefaultCTM. getDefCTM
	 * returns the live array, so a caller that edits it changes the matrix but not its inverse.
	 */
	private float[] defCTM;
	private float[] defICTM;
	/**
	 * When this is null, cancelled returns false and updateProgress does nothing.
	 */
	public PDFObserver pdfObserver = null;

	/**
	 * Public static and non-final, so a change affects every device. isSmallTransform compares CTM
	 * scale entries against MAX_SMALL_IMAGE_SIZE.
	 */
	static public int MAX_SMALL_IMAGE_COUNT = 25;
	static public int MAX_SMALL_IMAGE_SIZE = 1600;
	/**
	 * Zeroed in startPage and raised by incNumSmallImages.
	 */
	private int numSmallImages;

	OutputDev() {
		defCTM = new float[6];
		defICTM = new float[6];
	} 

	/**
	 * Resets the small-image count. Subclasses that override this need to call super to keep the
	 * count per page.
	 */
	void startPage(int page, GfxState state) {
		numSmallImages = 0;
	}

	void endPage() {
	}

	void saveState() {
	}
	void restoreState() {
	}

	/**
	 * Passes the state to the fill color space, stroke color space and font hooks, in that order.
	 */
	final void updateAll(GfxState state) {
		updateFillColorSpace(state);
		updateStrokeColorSpace(state);
		updateFont(state);
	}

	void updateCTM(GfxState state){
	}

	abstract boolean upsideDown();
	void updateFillColorSpace(GfxState state) {
	}
	void updateStrokeColorSpace(GfxState state) {
	}
	static void updateFillColor() {
	}
	static void updateStrokeColor() {
	}
	static void updateBlendMode() {
	}
	static void updateFillOpacity() {
	}
	static void updateStrokeOpacity() {
	}
	static void updateFillOverprint() {
	}
	static void updateStrokeOverprint() {
	}
	static void updateTransfer() {
	}
	void updateFont(GfxState state) {
	}
	void updateTextMat(GfxState state) {
	}
	void updateCharSpace(GfxState state) {
	}
	void updateRise(GfxState state) {
	}
	void updateWordSpace(GfxState state) {
	}
	void updateHorizScaling(GfxState state) {
	}
	static void updateTextPos() {
	}
	void updateRender(GfxState state) {
	}
	static void updateLineDash() {
	}
	static void updateFlatness() {
	}
	static void updateLineJoin() {
	}
	static void updateLineCap() {
	}
	static void updateMiterLimit() {
	}
	static void updateLineWidth() {
	}
	static void updateStrokeAdjust() {
	}

	void clearSoftMask() {
	}
	void clip(GfxState state) {
	}
	void eoClip(GfxState state) {
	}
	void clipToStrokePath(GfxState state) {
	}
	void setSoftMask() {
	}

	static void psXObject() {
	}
	static void type3D0() {
	}
	static void type3D1() {
	}

	static void beginStringOp() {
	}
	static void endStringOp() {
	}
	void beginString() {
	}
	void endString(GfxState state) {
	}
	void drawChar(GfxState state, float x, float y, float dx, float dy,
			float originX, float originY, char code, char len){
	}
	void drawCharType3(GfxState state, float x, float y, float dx, float dy,
			char code, char len, float[] color){
	}
	static void endTextObject() {
	}

	ImageObj  drawImage(GfxState state, Object ref, PDFStream str,
			int width,  int height, GfxImageColorMap colorMap,
			int[] maskColors, boolean inlineImg, boolean smoothInterpolate) {
		// Inline image data sits in the content stream itself, so the bytes are read and dropped
		// to move past the image. Each row is padded to whole bytes: 3 components of 8 bits at
		// width 10 give (240+7)/8 = 30 bytes per row, and height 5 gives 150 bytes.
		if (inlineImg) {
			str.reset();
			int len = ( (colorMap.nComps * width * colorMap.bits + 7) / 8) * height;
			for (int i = 0; i < len; ++i){
				str.getChar();
			}
			str.close();
		}
		return null;
	}
	ImageObj  drawImageMask(GfxState state, Object ref, PDFStream str,
			int width, int height, boolean invert, boolean inlineImg, boolean smoothInterpolate) {
		if (inlineImg) {
			str.reset();
			// Uses one bit per pixel with rows padded to whole bytes, so width 10 gives (10+7)/8 =
			// 2 bytes per row.
			int len = ( (width + 7) / 8) * height;
			for (int i = 0; i < len; ++i) {
				str.getChar();
			}
			str.close();
		}
		return null;
	}
	ImageObj drawMaskedImage(GfxState state, Object ref, PDFStream str,
			int width, int height, GfxImageColorMap colorMap, PDFStream maskStr,
			int maskWidth, int maskHeight, boolean maskInvert, boolean smoothInterpolate){
			// Draws only the base image with inlineImg false, so no bytes are skipped and the mask
			// stream is not read.
			return drawImage(state, ref, str, width, height, colorMap, null, false, smoothInterpolate);
	}
	ImageObj  drawSoftMaskedImage(PDFObserver pdfObserver, GfxState state, Object ref, PDFStream str,
				       int width, int height, GfxImageColorMap colorMap,
				       PDFStream maskStr,
				       int maskWidth, int maskHeight, GfxImageColorMap maskColorMap, boolean smoothInterpolate) {
		return null;
	}

	static boolean useDrawForm() {
		return false;
	}
	void beginTransparencyGroup(boolean isolated, boolean knockout, boolean forSoftMask) {
	}
	void endTransparencyGroup() {
	}
	void paintTransparencyGroup(GfxState state){
	}
	boolean needNonText() {
		return true;
	}

	abstract boolean useDrawChar();
	static boolean useShadedFills() {
		return false;
	}
	boolean fastText() {
		return false;
	}
	void drawStringFast(GfxState state, char[] buffer, char[] uBuffer,
			float[] text, float dx, int len){
	}
	void fill(GfxState state, boolean star) {
	}
	void eoFill(GfxState state, boolean star) {
	}
	void fillStroke(GfxState state, boolean star) {
	}
	void eoFillStroke(GfxState state, boolean star) {
	}
	void stroke(GfxState state) {
	}
	void stroke(GfxState state, GfxRGB rgb) {
	}

	static boolean checkPageSlice() {
		return true;
	}
	final boolean cancelled() {
		if (pdfObserver != null){
			return pdfObserver.pdfCancelled();
		}
		return false;
	}
	/**
	 * The progress code sent to the observer is 6 whatever type is passed.
	 */
	final void updateProgress(int type, int state) {
		if (pdfObserver != null) {
			pdfObserver.pdfUpdate(6, state);
		}  
	}
	final float[] getDefCTM() {
		return defCTM;
	}

	final void setDefaultCTM(float[] state) {
		int i;
		for (i = 0; i < 6; ++i) {
			defCTM[i] = state[i];
		}
		// Inverts the affine matrix through the 2x2 determinant. For example, [2,0,0,2,10,20]
		// gives a factor of 0.25 and an inverse of [0.5,0,0,0.5,-5,-10]. A zero determinant yields
		// infinite or NaN entries through float division.
		float det = 1 / (defCTM[0] * defCTM[3] - defCTM[1] * defCTM[2]);
		defICTM[0] = defCTM[3] * det;
		defICTM[1] = -defCTM[1] * det;
		defICTM[2] = -defCTM[2] * det;
		defICTM[3] = defCTM[0] * det;
		defICTM[4] = (defCTM[2] * defCTM[5] - defCTM[3] * defCTM[4]) * det;
		defICTM[5] = (defCTM[1] * defCTM[4] - defCTM[0] * defCTM[5]) * det;
	}

	final void incNumSmallImages() {
		++numSmallImages;
	}

	void dump() {
	}
	void endSubPage() {
	}
	static boolean isSmallTransform(GfxState state) {
		int[] ctm = state.getCTM();
		// True only when CTM entries 1 and 2 are zero, meaning no rotation or skew, and entry 0 or
		// entry 3 lies within ±MAX_SMALL_IMAGE_SIZE. For example, [100,0,0,5000,…] passes on entry
		// 0.
		return ( (ctm[3] <= MAX_SMALL_IMAGE_SIZE && ctm[3] >= -MAX_SMALL_IMAGE_SIZE)
				|| (ctm[0] <= MAX_SMALL_IMAGE_SIZE && ctm[0] >= -MAX_SMALL_IMAGE_SIZE))
				&& ctm[1] == 0 && ctm[2] == 0;
	}
}
