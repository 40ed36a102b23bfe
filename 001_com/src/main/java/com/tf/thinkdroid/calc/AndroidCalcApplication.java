/*
 * Supplies the calc document model with Android-specific values: the external storage root as the
 * default directory, and character widths measured with text paints.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Paint;
import android.os.Environment;

import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

public final class AndroidCalcApplication extends CVApplication {
    private Paint defaultPaint = new Paint();
    private Paint measurerPaint = new Paint();
    
    public AndroidCalcApplication(String name) {
        super(name);
        
        // Default paint text size comes from the initial cell font size at a zoom factor of 1.0.
        float fontSize = CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1.0f);
        defaultPaint.setAntiAlias(true);
        defaultPaint.setTextSize(fontSize);
    }
    
	@Override
	public final String getDefaultDirectory() {
	    return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
    
    @Override
    public final double getAverageCharacterWidth() {
        String testString = "0123456789";
        float width = defaultPaint.measureText(testString);
        // Averages the width of the ten digits, then rounds half up by adding 0.5 before the cast;
        // for example, 72.4 pixels / 10 = 7.24 + 0.5 = 7.74 becomes 7.
        return (short) ((width / testString.length()) + 0.5f);
    }
    
    @Override
    public final double getCharacterWidth(CellFont font) {
        Paint p = measurerPaint;
        // The measuring paint is one shared instance, so it is reset from the default paint on
        // each call before this font's styles are applied.
        p.set(defaultPaint);
        PaintUtils.injectBasicStyles(p, font, 1.0f);
        // The width of a single "0" is cut to a whole number of pixels.
        return (int) p.measureText("0");
    }
}
