/*
 * Renders the active sheet of a CalcViewerActivity into image files in a background task, one
 * image per page, named by prefix plus page index. doInBackground unpacks the activity,
 * destination directory and selection flag and passes them to writePages. writePages either sizes
 * a single image to a selected range or splits the used area into A4-sized pages with the inner
 * PageUtil. Each page gets a new bitmap and canvas, is painted by SheetPainter and
 * SheetDrawingPainter through a SheetFilm, then saved by next; close releases the bitmap at the
 * end. PageUtil reads the task's select field and appends one width and one height for every page
 * it measures.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.tf.common.awt.TFToolkit;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.SheetDrawingPainter;
import com.tf.thinkdroid.calc.view.SheetFilm;
import com.tf.thinkdroid.calc.view.SheetPainter;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.common.dex.pdf.IPdfCanvas;
import com.tf.thinkdroid.common.dex.pdf.IPdfDocument;
import com.tf.thinkdroid.common.dex.pdf.IPdfWriter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class SheetWritingTask extends CallbackAsyncTask {

    /**
     * Screen resolution from TFToolkit, read once when the class is loaded.
     */
    public static final int    DPI = TFToolkit.getScreenResolution();

    /**
     * A4 in PostScript points (595 x 842), used as the page limit and compared directly with the
     * summed column widths and row heights.
     */
    private final int        a4_width = 595,
            a4_height = 842;

    private Bitmap            bitmap;
    /**
     * Page ranges in drawing order: column strips from left to right, each walked from top to
     * bottom. Only filled when the selection is not being printed.
     */
    private Vector<CVRange>     m_Pages = new Vector<CVRange>();
    /**
     * Range drawn on the current page. It starts at (0,0,0,0), so the type-32 branch only has to
     * set its end row and column.
     */
    private CVRange             printRange =
                                new CVRange(0,0,0,0);
    private transient PageUtil   m_Pu = new PageUtil();
    /**
     * Content size of the current page, used directly as the bitmap's width and height in pixels.
     */
    private int                 contentWidth = 0;
    private int                 contentHeight = 0;
    /**
     * Set from the third task argument; null or false means paginate the whole used area. PageUtil
     * reads this field, not the select parameter of writePages.
     */
    private Boolean             select = null;
    private String             prefix;
    /**
     * In next, 1 gives PNG output and 2 gives JPEG; in selection mode, 32 widens the range to the
     * whole used area.
     */
    protected int             type;
    private String             path;

    IPdfDocument     document    = null;
    IPdfWriter         writer  = null;
    Canvas canvas = null;

    public SheetWritingTask(){
        prefix = "image";
        type = 1;
    }

    /**
     * Drops the PDF references and recycles the bitmap currently held in the field, so it must run
     * only after the last page has been saved.
     */
    private void close(){
        if (this.document != null) {
            IPdfDocument doc = this.document;
            this.document = null;
            writer = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Saves the current page. With a PDF document the page canvas is just released. Otherwise the
     * bitmap is compressed into path. It returns false if compression fails or the file cannot be
     * written, and true in every other case, including when there is nothing to save.
     */
    private boolean next(int index, boolean force) {
        String ext = "png";
        if (this.document != null) {
            if (canvas instanceof IPdfCanvas) {
                canvas = null;
            }
        } else if (bitmap != null) {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

            // type 2 writes JPEG images
            if (type == 2) {
                compressFormat = Bitmap.CompressFormat.JPEG;
                ext = "jpg";
            }

            // With the default prefix "image", page 0 and PNG output, this is "image0.png" in the
            // destination directory.
            File file = new File(path, prefix + index + "." + ext);
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);

                // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
                if (!bitmap.compress(compressFormat, 100, fos)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the number of pages saved successfully, or 0 when the sheet or selection has no
     * data.
     */
    private int writePages(Activity activity, String dest, Boolean select) {
        int finishCount = 0;
        Dimension a4DocSize = null;
        float factorW = 1;
        this.path = dest;

        // The activity must be a CalcViewerActivity; a ClassCastException here is caught by
        // doInBackground and becomes the task result.
        CalcViewerActivity calcActivity = (CalcViewerActivity)activity;
        CVSheet sheet = calcActivity.getBook().getActiveSheet();

        m_Pu = new PageUtil();

        // This defaults only the local parameter. The field that PageUtil reads keeps whatever
        // doInBackground stored.
        if (select == null) select = Boolean.FALSE;
        if(select) {
            // type 32 prints the whole used area of the sheet
            if (type != 32) {
                // A selection whose end row is -1 is treated as empty, so nothing is written.
                if (sheet.getSelection().getRef(0).getRow2() == -1) return 0;       //no data
                printRange = sheet.getSelection().getRef(0);
                // A whole-column selection is cut down to the used rows, and a whole-row selection
                // to the used columns, so the bitmap does not cover the sheet's full extent.
                if(printRange.isEntireCol(sheet)){
                    printRange.setRow2(sheet.getLastRow());
                }
                if(printRange.isEntireRow(sheet)){
                    printRange.setCol2(sheet.getLastCellCol());
                }
            } else {
                printRange.setRow2(sheet.getLastRow());
                printRange.setCol2(sheet.getLastCellCol());
            }
            int colS = printRange.getCol1();
            int colE = printRange.getCol2();
            int w = 0;
            // Sums the widths of the range's columns, e.g. three columns of 64 give contentWidth
            // 192; the rows are summed the same way below.
            for ( ;colS <= colE ; colS++) {
                w += sheet.getColInfoMgr().getColWidth(colS);
            }
            contentWidth = w;
            int rowS = printRange.getRow1();
            int rowE = printRange.getRow2();
            int h = 0;
            for ( ;rowS <= rowE; rowS++) {
                h += sheet.getRowHeightInPixels(rowS);
            }
            contentHeight = h;

            // Size of A4
            a4DocSize = new Dimension(a4_width,a4_height);

            Dimension docSize = new Dimension(contentWidth, contentHeight);

            // Scale that fits the content on one A4 page without enlarging it: content 1190 x 842
            // gives min(0.5, 1.0) = 0.5, and any content smaller than A4 gives 1.
            double min = Math.min((a4DocSize.getWidth() / docSize.getWidth()), (a4DocSize.getHeight() / docSize.getHeight()));
            if (min >= 1) min = 1;
            factorW = (float)min;
        } else {
            // Pagination mode: splits the range from (0,0) to the last used row and column into
            // pages.
            int nMaxRow = sheet.getLastRow();
            int nMaxCol = sheet.getLastCellCol();

            if (nMaxRow == -1) return 0;//no data
            CVRange lastRc = new CVRange(0, 0, nMaxRow, nMaxCol);
            CVSheet currSheet = calcActivity.getBook().getActiveSheet();

            int col = lastRc.getCol1();
            int row = lastRc.getRow1();

            // setRow and setCol also write the position into the sheet's paper-size manager, so
            // the sheet's state changes while pages are measured.
            m_Pu.setRow(row, currSheet);// first top row
            m_Pu.setCol(col, currSheet);// first right most col

            short totalColNum = currSheet.getMaxCol();
            int totalRowNum = currSheet.getMaxRow();

            // Outer loop over column strips, inner loop over row bands within a strip. Both also
            // stop at the sheet's maximum column and row.
            while (col <= lastRc.getCol2() && col <= totalColNum) {
                while (row <= lastRc.getRow2() && row <= totalRowNum) {
                    m_Pu.calculateHW(currSheet);
                    // PageUtil returns the first row and column after the page, so 1 is
                    // subtracted, and the result is cut to the used range. If resultRow is 42 and
                    // the last used row is 30, endRow is 30.
                    int endRow = Math.min(lastRc.getRow2(), m_Pu.m_nResultRow - 1);
                    int endCol = Math.min(lastRc.getCol2(), m_Pu.m_nResultCol - 1);
                    // set range
                    CVRange resultRc = new CVRange(m_Pu.m_nRow, m_Pu.m_nCol, endRow, endCol);
                    // add
                    m_Pages.addElement(resultRc);

                    // next row
                    row = m_Pu.m_nResultRow;
                    // The next band starts at the first row the previous band left out.
                    m_Pu.setRow(row, currSheet);
                }

                // next col
                row = lastRc.getRow1();
                // After a strip is done, the rows restart from the top and the columns move to the
                // first column after the strip.
                m_Pu.setRow(row, currSheet);
                col = m_Pu.m_nResultCol;
                m_Pu.setCol(col, currSheet);
            }
        }
        int pageSize = m_Pages.size();

        // Selection mode never fills m_Pages, so forcing one pass draws the single image of
        // printRange.
        if(pageSize == 0) {
            pageSize = 1;
        }

        int pageWidth = contentWidth > a4_width ? contentWidth : a4_width;
        int pageHeight = contentHeight > a4_height ? contentHeight : a4_height;

        try {
            for (int i = 0; i < pageSize; i++) {
                // Page i reads entry i of m_Pages, contentW and contentH. These line up because
                // every calculateHW call adds one entry to each list, and every inner-loop pass
                // adds one page.
                if(!select) {
                    printRange = m_Pages.get(i);
                    contentWidth = m_Pu.contentW.get(i).intValue();
                    contentHeight = m_Pu.contentH.get(i).intValue();
                }

                // RGB_565 has no alpha channel, hence the explicit white fill below. A zero width
                // or height makes createBitmap throw; this line is outside the per-page try, so
                // the exception ends the loop and reaches doInBackground.
                bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
                canvas = new Canvas(bitmap);

                final Canvas c = canvas;
                // The clip is saved and restored around the fill so that it does not limit the
                // sheet painting that follows.
                int canvasCount = c.save(Canvas.CLIP_SAVE_FLAG);
                c.clipRect(new Rect(0, 0, 2595, 2842));
                c.drawColor(Color.WHITE);
                c.restoreToCount(canvasCount);

                if(!select) {
                    // The scale is applied only in pagination mode.
                    canvas.scale(factorW, factorW);
                }

                try {
                    int nState = 0;

                    SheetDrawingPainter drawPainter = new SheetDrawingPainter(calcActivity, nState);

                    SheetPainter sheetPainter = new SheetPainter();
                    sheetPainter.setSize(contentWidth, contentHeight);
                    drawPainter.updateSize(contentWidth, contentHeight);

                    SheetViewGuide sheetViewGuide =
                            new SheetViewGuide(calcActivity.getBookView(), calcActivity.getBookView().getCurrentSheet(), 1.0F);

                    SheetFilm film = new SheetFilm();
                    film.init(calcActivity.getBookView().getCurrentSheet());

                    drawPainter.init(sheetViewGuide);
                    film.setSheetViewGuide(sheetViewGuide);

                    CellOffset.Row row = new CellOffset.Row();
                    CellOffset.Col col = new CellOffset.Col();

                    // The film starts at the top-left cell of the page range.
                    row.index = printRange.getRow1();
                    col.index = printRange.getCol1();

                    film.setSheetBg(Color.WHITE);
                    film.setRowViewInfos(sheetViewGuide._getRowInfos(3, contentHeight, row));
                    film.setColViewInfos(sheetViewGuide._getColInfos(3, contentWidth, col));

                    film.setFirstRow(row.index);
                    film.setFirstCol(col.index);
                    // The offsets are read from the same CellOffset objects that were passed to
                    // the row and column info calls.
                    film.setFirstOffsetX(col.offsetX);
                    film.setFirstOffsetY(row.offsetY);

                    // Drawings are painted after the cells, so they appear on top.
                    sheetPainter.paint(canvas, film);
                    drawPainter.paint(canvas, film);

                    // A page counts only if next saves it; an exception on one page is swallowed,
                    // and the loop goes on to the next page.
                    if (next(i, true)) finishCount++;
                } catch (Exception e) {}
            }
        } finally{
            // Runs even when the loop throws, so the page list is emptied and the last bitmap
            // recycled.
            m_Pages.clear();
            close();
        }
        return finishCount;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setType(int type) {
        this.type = 1;
    }

    /*
     * Calculate pages count.
     */
    public final int calculatePagesCount(CVRange rc, CVSheet   sheet) {
        // Walks rc with the same strip-and-band loop as writePages but only counts pages. Its new
        // PageUtil still writes its position into the sheet's paper-size manager and still reads
        // this task's select field.
        int col = rc.getCol1();
        int row = rc.getRow1();

        int totalColNum = 0;
        int totalRowNum = 0;
        int count = 0;

        SheetWritingTask.PageUtil  pu = new SheetWritingTask.PageUtil();

        pu.setRow(row, sheet);
        pu.setCol(col, sheet);

        totalColNum = sheet.getMaxCol();
        totalRowNum = sheet.getMaxRow();

        while (col <= rc.getCol2() && col <= totalColNum) {
            while (row <= rc.getRow2() && row <= totalRowNum) {
                pu.calculateHW(sheet);

                int endRow = Math.min(rc.getRow2(), pu.m_nResultRow - 1);
                int endCol = Math.min(rc.getCol2(), pu.m_nResultCol - 1);
                // set range
                CVRange resultRc = new CVRange(pu.m_nRow, pu.m_nCol, endRow, endCol);
                // Each inner pass is one page; e.g. a range two strips wide and three bands tall
                // gives 6.
                count++;

                // next row
                row = pu.m_nResultRow;
                pu.setRow(row, sheet);
            }

            // next col
            row = rc.getRow1();
            pu.setRow(row, sheet);
            col = pu.m_nResultCol;
            pu.setCol(col, sheet);
        }
        return count;
    }

    /**
     * Arguments are positional: Activity, destination directory String, then an optional Boolean
     * selection flag. An argument of the wrong type is ignored. The result is the Integer page
     * count, the exception thrown while writing, or an IllegalArgumentException when the activity
     * or directory is missing.
     */
    @Override
    protected final Object doInBackground(Object... args) {
        Object result = null;
        Activity activity = null;
        String destDirectory = null;
        int len = args.length;

        if (len > 0) {
            Object arg = args[0];

            if (arg instanceof Activity) {
                activity = (Activity)arg;
            }

            if (len > 1) {
                arg = args[1];

                if (arg instanceof String) {
                    destDirectory = (String)arg;
                }

                if (len > 2) {
                    arg = args[2];

                    if (arg instanceof Boolean) {
                        select = (Boolean)arg;
                    }
                }
            }
        }

        if (activity != null && destDirectory != null) {
            try {
                result = writePages(activity, destDirectory, select);
            } catch (Exception e) {
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }

        return result;
    }

    /**
     * Measures one page at a time from (m_nRow, m_nCol). calculateHW finds where the row band
     * ends, then calculatePrintableWidth finds where the column strip ends. The first row and
     * column after the page are left in m_nResultRow and m_nResultCol.
     */
    public final class PageUtil {
        int m_nRow;
        int m_nCol;
        int m_nResultCol;
        int m_nResultRow;
        private int m_nResultWidth;
        private int m_nResultHeight;
        final ArrayList<Integer>  contentW = new ArrayList<Integer>();
        final ArrayList<Integer>  contentH = new ArrayList<Integer>();

        /**
         * Finds the columns of the page starting at m_nCol and records the page width.
         */
        private int calculatePrintableWidth(CVSheet sheet) {
            m_nResultCol = m_nCol;
            m_nResultWidth = 0;

            int maxCol = sheet.getMaxCol();

            // Without a selection, columns are added until the width passes a4_width, and the
            // column that crosses the limit stays on the page. With 64-wide columns from 0, the
            // width reaches 576 after 9 columns, the tenth brings it to 640, the loop stops, and
            // columns 0..9 are kept.
            while(m_nResultWidth <= a4_width && ((m_nResultCol <= maxCol+1))) {
                if(select != null && select) {
                    m_nResultWidth += sheet.getColInfoMgr().getColWidth(m_nResultCol);

                    // With a selection, the strip stops right after the selection's last column,
                    // even if it is still under the A4 width.
                    if(sheet.getSelection().getRef(0).getCol2() == m_nResultCol) {
                        ++m_nResultCol;
                        contentW.add(new Integer(m_nResultWidth));
                        return m_nResultWidth;
                    } else {
                        ++m_nResultCol;
                    }
                }
                else {
                    m_nResultWidth += sheet.getColInfoMgr().getColWidth(m_nResultCol++);
                }
            }


            contentW.add(new Integer(m_nResultWidth));

            return m_nResultWidth;
        }

        public final void calculateHW(CVSheet sheet) {

            m_nResultRow = m_nRow;

            m_nResultHeight = 0;

            int maxRow = sheet.getMaxRow();

            int nHeight = 0;

            // Without a selection, m_nResultHeight lags one row behind nHeight, so it holds the
            // height before the row that crossed a4_height. With 20-high rows from 0, row 42 takes
            // nHeight from 840 to 860, m_nResultHeight stays 840, and m_nResultRow ends at 43.
            while(nHeight <= a4_height && (m_nResultRow <= maxRow+1)) {
                if(select != null && select) {
                    nHeight += sheet.getRowHeightInPixels(m_nResultRow);
                    m_nResultHeight = nHeight;

                    if(sheet.getSelection().getRef(0).getRow2() == m_nResultRow) {
                        contentH.add(new Integer(m_nResultHeight));
                        ++m_nResultRow;
                        calculatePrintableWidth(sheet);
                        return;
                    } else {
                        ++m_nResultRow;
                    }
                }
                else {
                    // height of the rows before the one being added
                    m_nResultHeight = nHeight;
                    nHeight += sheet.getRowHeightInPixels(m_nResultRow++);
                }
            }

            // Backs off the row that crossed the limit; in the example m_nResultRow goes from 43
            // to 42, so the page holds rows 0..41.
            --m_nResultRow;

            // When a single row is taller than the limit, the back-off would leave the band empty.
            // This keeps that row on the page so that the walk always moves forward.
            if (m_nRow == m_nResultRow) ++m_nResultRow;

            contentH.add(new Integer(m_nResultHeight));

            //reset(calculate with left most col)
            calculatePrintableWidth(sheet);
        }

        /**
         * Besides storing the column, this writes it into the sheet's paper-size manager as the
         * current left-most column; setRow does the same for the top row.
         */
        public final void setCol(int col, CVSheet sheet) {
            m_nCol = col;
            sheet.getPaperSizeMgr().currLeftMostCol = col;
        }

        public final void setRow(int row, CVSheet sheet) {
            m_nRow = row;
            sheet.getPaperSizeMgr().currTopRow = row;
        }
    }
}
