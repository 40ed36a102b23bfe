/*
 * Draws shapes that sit on a spreadsheet sheet. Images come from DrawingImageManager. On an
 * OutOfMemoryError the image cache is cleared and the draw is retried once. Textbox text is drawn
 * through PaintUtils. The constructor finds the sheet from the top-level shape's container. It
 * takes the cell format at index 0 and its font as the default font for text without style runs.
 * drawText draws either plain single-font text or rich text built from the struns into pooled
 * MultiStyledText objects, which are released after drawing. The paints and tempRect are reused
 * across calls rather than allocated per draw.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.util.MultiStyledText;
import com.tf.thinkdroid.calc.view.util.PaintUtils;
import com.tf.thinkdroid.calc.view.util.StyledText;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A {@link ShapeRenderer} for the spreadsheet document.
 */
public final class CalcShapeRenderer extends ShapeRenderer {

    /**
     * Base paint with antialiasing. textPaint and the MultiStyledText pool are both started from
     * it.
     */
    private Paint paint;
    private Paint textPaint;

    /**
     * The sheet that contains this shape. It supplies the zoom ratio, the book, its font manager
     * and the palette.
     */
    private CVSheet sheet;
    
    private CellFormat cellFormat;
    private CellFont cellFont;
    private Rectangle tempRect;

    public CalcShapeRenderer(IShape shape) {
        super(shape);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        
        textPaint = new Paint();

        // The cast requires the top-level shape's container to be a CVSheet; any other container
        // throws ClassCastException here.
        sheet = (CVSheet)DrawingUtil.getTopLevelShape(shape).getContainer();
        // The format at index 0 and the font it resolves to become the default font, used only
        // when the text has no style runs (struns == null).
        cellFormat = sheet.getCellFormat(0).copy();
        cellFont = (CellFont) sheet.getCellFont(cellFormat).clone();
        tempRect = new Rectangle();
    }
    
    /**
     * On OutOfMemoryError with firstRetry true, this clears the unlimited image cache and calls
     * itself once with firstRetry false. A second failure is swallowed and the image is simply not
     * drawn, so recursion goes at most two levels deep.
     */
    private void drawBlip(Canvas canvas, IShape shape, BlipFormat bf, float scaleX, float scaleY, boolean firstRetry) {
        try {
            Drawable d = DrawingImageManager.getDrawable(bf.getImageIndex(), shape, false, null);
            drawBlip(canvas, bf, scaleX, scaleY, d);
        } catch(OutOfMemoryError e) {
            // free the image cache once and try again
            if(firstRetry) {
                DrawingImageManager.clearUnlimitedCache();
                drawBlip(canvas, shape, bf, scaleX, scaleY, false);
            }
        }
    }
    
    /**
     * Entry point from ShapeRenderer. It always starts with the one retry allowed.
     */
    @Override
    protected final void drawBlip(Canvas canvas, IShape shape, BlipFormat bf, float scaleX, float scaleY) {
        drawBlip(canvas, shape, bf, scaleX, scaleY, true);
    }

    @Override
    protected final void drawText(Canvas canvas, IShape shape, TextFormat tf, IClientTextbox clientTextbox, int internalWidth, int internalHeight) {

        // A zero width or height skips all work, including the canvas save and clip below.
        if (internalWidth != 0 && internalHeight != 0) {
            float zoomFactor = sheet.getZoomRatio();

            CVTextObject cvText = (CVTextObject) clientTextbox;
            String svText = cvText.getText();
            Strun[] struns = cvText.getStruns();

            int alignment = cvText.getAlcH();
            int verticalAlignment = cvText.getAlcV();

            tempRect.setBounds(0, 0, internalWidth, internalHeight);
            
            // Maps the internal box (0, 0, internalWidth, internalHeight) to the text area inside
            // the shape. tempRect is reused as the input on every call.
            Rectangle result = shape.getTextboxRect().getTextBoxBounds(shape, tempRect);
            int x = result.x;
            int y = result.y;
            int width = result.width;
            int height = result.height;

            {
                // Clips to the textbox bounds so text that overflows is not painted outside the
                // box.
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(x, y, x + width, y + height);
            }

            if(struns == null) {
                // just set correct infos for rendering current paint
                // so release is not required.
                Paint textPaint = this.textPaint;
                // Resets the shared text paint from the base paint on each draw, discarding
                // settings left by the previous shape.
                textPaint.set(paint);

                // The horizontal margin is derived from the paint and scaled by the sheet's zoom.
                float margin = PaintUtils.calcCellHorizontalMargin(textPaint, zoomFactor);

                // Text containing a newline is split into lines and drawn with the array overload;
                // otherwise the single-string overload is used.
                if(svText.indexOf('\n') >= 0) { // for multi-line text
                    String[] texts = CalcUtils.split(svText, '\n');
                    PaintUtils.drawStyledText(canvas, textPaint, texts, cellFont,
                            zoomFactor, 0, margin,
                            alignment, verticalAlignment,
                            x, y, width, height, true);

                } else { // for single-line text
                    PaintUtils.drawStyledText(canvas, textPaint, svText, cellFont,
                            zoomFactor, 0, margin,
                            alignment, verticalAlignment,
                            x, y, width, height, true, false);
                }

            } else {
                CVBook book = sheet.getBook();

                // Taken from a pool seeded with the base paint and zoom. It is handed back with
                // MultiStyledText.release after drawing.
                MultiStyledText mtext = MultiStyledText.obtain(paint, zoomFactor);

                ArrayList<MultiStyledText> lineTexts = PaintUtils.buildMultiStyledText(mtext,
                        book.getCellFontMgr(), cellFont, svText, struns, zoomFactor);

                // The first run's paint and font drive the margin and the draw call. This local
                // cellFont shadows the field of the same name.
                StyledText firstText = mtext.getText(0);
                Paint textPaint = firstText.getTextPaint();
                CellFont cellFont = firstText.getCellFont();
                Palette pal = book.getPalette();

                float margin = PaintUtils.calcCellHorizontalMargin(textPaint, zoomFactor);

                // A null line list means the whole styled text is drawn from mtext as one block.
                // Otherwise each line object in lineTexts is drawn and the list is released.
                if(lineTexts == null) {
                    PaintUtils.drawMultiStyledText(canvas, textPaint, mtext,
                            cellFont, pal, zoomFactor, 0, margin,
                            alignment, verticalAlignment,
                            x, y, width, height, true, false);
                    MultiStyledText.release(mtext);

                } else {
                    PaintUtils.drawMultiStyledText(canvas, textPaint, lineTexts,
                            cellFont, pal, zoomFactor, 0, margin,
                            alignment, verticalAlignment,
                            x, y, width, height, true);
                    MultiStyledText.release(lineTexts);
                }
            }
        }
    }
}
