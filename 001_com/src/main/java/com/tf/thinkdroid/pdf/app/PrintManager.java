/*
 * Renders PDF pages into bitmaps for printing, and checks a system property and the installed
 * packages to decide whether a print app may be used. printPdf resets cancelled, shows a
 * cancellable progress dialog and starts the page worker, which calls getPagePreview for each
 * page. That method pauses background loading and has loadPage request the page and block until
 * pdfUpdate reports it done or failed. It then draws the page's render objects onto a new bitmap
 * and resumes loading.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public final class PrintManager implements PDFObserver {

    CpdfRender pdfRender;
    /**
     * Set by the dialog's cancel listener and reset to false by each printPdf call; the worker
     * reads it before each page and once more when it finishes.
     */
    boolean cancelled;
    /**
     * Guarded by this object's monitor: loadPage sets it and waits while it is true, and pdfUpdate
     * clears it and notifies.
     */
    private boolean loading;

    @Override
    public boolean pdfCancelled() {
        return false;
    }

    @Override
    public void pdfUpdate(int iNotification, int iFlags) {
        // Wake up loadPage once the page has finished or the document failed to load.
        if (iNotification == 15 || iNotification == 5
                || iNotification == 14) {
            // If pdfUpdate runs before loadPage reaches wait, loading is already false and the
            // while loop skips waiting, so the completion is not lost.
            synchronized (this) {
                loading = false;
                notify();
            }
        }
    }

    PrintManager(CpdfRender pdfRender) {
        this.pdfRender = pdfRender;
    }

    public static boolean isSeltaTecPrintingAvailable(Context context) {        
        // Returns false without asking the package manager unless the policy property is "2";
        // otherwise it is true only when the named package is installed.
        if (isSeltaTecPrintingPolicyEnabled() == false) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.softwareimaging.seltatec", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSeltaTecPrintingPolicyEnabled() {
        // The property defaults to "0", so the policy stays off unless it is set; the comparison
        // ignores case.
        String property = System.getProperty("com.seltatec.printpolicy",
                "0");        
        return property.equalsIgnoreCase("2");
    }

    /**
     * Reads the same property as isSeltaTecPrintingPolicyEnabled but enables only on "enabled".
     */
    public static boolean isSamsungPrintingAvailable(Context context) {
        String policy = System.getProperty(
                "com.seltatec.printpolicy", "disabled");
        boolean enabled = policy.equalsIgnoreCase("enabled");
        if (enabled == false) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(
                    "com.sec.android.app.mobileprint", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Vector loadPage(int pageNum, int width, int height) {
        synchronized (this) {
            try {
                loading = true;
                pdfRender.loadPdfPage(pageNum, 300, 300, 300, 300, width, height, false, false, false);
                while (loading) {
                    wait();
                }
            } catch (Exception e) {
            }
        }
        // Runs after the lock is released. If wait is interrupted, the exception is swallowed and
        // the objects are still fetched.
        return pdfRender.getObjs(pageNum, false);
    }

    /**
     * Renders the pages from startPageNum to endPageNum on a worker thread at 300 dpi (given in
     * hundredths) and hands them to the print app, showing a cancellable progress dialog meanwhile.
     */
    public void printPdf(Activity activity, String fileName, int startPageNum, int endPageNum) {
        cancelled = false;
        ProgressDialog progressDlg = new ProgressDialog(activity);
        progressDlg.setTitle(ResourceHelper.getStringId("tfp_menu_print"));
        progressDlg.setMessage(Utils.replace(activity, "tfp_preparing_page", "%1",
                Integer.toString(startPageNum)));
        progressDlg.setCancelable(true);
        progressDlg.setOnCancelListener(new PrintManager$1(this));
        progressDlg.show();
        new PrintManager$2(this, fileName, startPageNum, endPageNum, activity, progressDlg, 30000).start();
    }

    public Bitmap getPagePreview(int preview, Rect bounds) {
        pdfRender.pauseLoading(this);
        Vector objs = loadPage(preview, bounds.width(), bounds.height());
        XYDimension dims = pdfRender.getPageDimensions(preview, 300, 300);
        // Takes the smaller fit, so the aspect ratio is kept: a 2550x3300 page at 300 in a
        // 1275x3300 bound gives min(150, 300) = 150, so the bitmap is 1275x1650.
        int dpi = Math.min(300 * bounds.width() / dims.width,
                300 * bounds.height() / dims.height);
        int bmWidth = (dims.width * dpi / 300);
        int bmHeight = (dims.height * dpi / 300);
        // RGB_565 has no alpha channel, so the whole canvas is first filled with the color mode's
        // background.
        Bitmap bm = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        RenderComps rc = new RenderComps(canvas, paint, bm);
        ColorMode cm = new ColorMode();
        canvas.drawColor(cm.backColor);
        // Errors and exceptions during drawing are swallowed, so a partly drawn bitmap can still
        // be returned.
        try {
            rc.setParms(dpi, 300, 0, 0, new XYRect(0, 0, bmWidth, bmHeight), cm);

            int count = objs.size();
            for (int i = 0; i < count; i++) {
                RenderObj obj = (RenderObj) objs.elementAt(i);
                obj.render(rc);
            }
        } catch (Error e) {
        } catch (Exception e) {
        }
        pdfRender.resumeLoading();
        return bm;    
    }
}
