/*
 * Worker thread that renders a page range to PNG files and hands their folder to a print app. It
 * empties and recreates a folder named after the file under external storage. For each page it
 * posts a progress message to the UI thread, asks the manager for a bitmap sized from the page
 * size and dpi, and writes that bitmap out. The loop stops early once the dialog sets the
 * manager's cancelled flag. Afterwards the dialog is dismissed, and the folder is sent on only if
 * nothing was cancelled or thrown; otherwise it is deleted.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class PrintManager$2 extends Thread {
    final PrintManager manager;
    final String fileName;
    final int startPageNum;
    final int endPageNum;
    final Activity activity;
    final ProgressDialog progressDlg;
    final int dpi;

    PrintManager$2(PrintManager manager, String fileName, int startPageNum, int endPageNum, Activity activity,
                   ProgressDialog progressDlg, int dpi) {
        super();
        this.manager = manager;
        this.fileName = fileName;
        this.startPageNum = startPageNum;
        this.endPageNum = endPageNum;
        this.activity = activity;
        this.progressDlg = progressDlg;
        this.dpi = dpi;

    }

    @Override
    public final void run() {
        String fName;
        boolean hasException = false;
        // Drops a trailing ".pdf" so that "report.pdf" gives the folder name and file prefix
        // "report"; the check is case-sensitive.
        if (fileName.endsWith(".pdf")) {
            fName = fileName.substring(0, fileName.length() - 4);
        } else {
            fName = new String(fileName);
        }
        String dirName = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + ".seltatec" + File.separator
                + "print" + File.separator + fName + File.separator;

        File path = new File(dirName);
        
        try {
            // Images left from an earlier run are removed, so the folder holds only the pages
            // written now.
            if (path.exists()) {
                FileOperation.deleteDirectory(path);
            }
            path.mkdirs();
            for (int i = startPageNum; i <= endPageNum && manager.cancelled == false; i++) {
                String msg = Utils.replace(activity, "tfp_preparing_page", "%1",
                        Integer.toString(i));
                activity.runOnUiThread(new PrintManager$2$1(this, msg));
                int w = manager.pdfRender.getPageWidth(i);
                // Multiplies by dpi over 72, then divides by 100 because dpi comes in hundredths:
                // a width of 612 at 30000 gives 612*30000/72/100 = 2550 pixels.
                w = (w * dpi / 72) / 100;
                int h = manager.pdfRender.getPageHeight(i);
                h = (h * dpi / 72) / 100;
                Rect viewRect = new Rect(0, 0, w, h);
                Bitmap pageBitmap = manager.getPagePreview(i, viewRect);
                File imageFile = new File(dirName + fName + '-' + i + ".png");
                pageBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(
                        imageFile));
                pageBitmap.recycle();
            }
        } catch (Exception e) {
            hasException = true;
            e.printStackTrace();
        } catch (Error e) {
            hasException = true;
            e.printStackTrace();
        } finally {
            activity.runOnUiThread(new PrintManager$2$2(this));
            // cancelled is checked again here because the dialog can be cancelled after the last
            // page was written.
            if (!manager.cancelled && !hasException) {
                Intent shareIntent = new Intent("com.sec.android.app.mobileprint.PRINT");
                shareIntent.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(path));
                activity.startActivity(shareIntent);
            } else {
                FileOperation.deleteDirectory(path);
            }
        }
    }
}
