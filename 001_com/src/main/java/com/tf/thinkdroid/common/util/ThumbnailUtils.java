/*
 * Renders a thumbnail of the document that an activity has open through a file URI, stores it as a
 * PNG in that file's cache directory, and then announces it with a broadcast. The static size
 * fields start as base pixel sizes. The first call scales them once by the display density,
 * guarded by the shared init flag, so every later call from any activity reuses the scaled values.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tf.thinkdroid.common.app.TFActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThumbnailUtils {
    /**
     * Base thumbnail size before density scaling; once the first saveThumbnail call has run, these
     * hold the scaled pixel size instead.
     */
    private static int THUMBNAIL_WIDTH			= 493;
    private static int THUMBNAIL_HEIGHT			= 385;
    private static int TYPE_ICON_WIDTH			= THUMBNAIL_WIDTH/4;
    private static int TYPE_ICON_HEIGHT			= THUMBNAIL_HEIGHT/4;
    private static boolean init					= false;

    public static void saveThumbnail(TFActivity activity){
        int width	= THUMBNAIL_WIDTH;
        int height	= THUMBNAIL_HEIGHT;

        Intent intent					= activity.getIntent();
        if (intent == null)	return;

        Uri uri	= intent.getData();
        if (uri == null || !uri.getScheme().equals("file"))	return;

        if (!init) {
            DisplayMetrics metrics	= new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density					= metrics.density;
            // The 8-pixel margin is removed before scaling only for the thumbnail, not for the
            // type icon sizes. For example, density 1.5 gives (493-8)*1.5 = 727 by 565 for the
            // thumbnail and 123*1.5 = 184 by 96*1.5 = 144 for the icon, each truncated by the int
            // cast.
            int W	= THUMBNAIL_WIDTH-8;
            int H	= THUMBNAIL_HEIGHT-8;
            THUMBNAIL_WIDTH		= (int) (W*density);
            THUMBNAIL_HEIGHT	= (int) (H*density);
            TYPE_ICON_WIDTH		= (int) (TYPE_ICON_WIDTH*density);
            TYPE_ICON_HEIGHT	= (int) (TYPE_ICON_HEIGHT*density);

            Log.i("ThumbnailUtils", "density : " + density);
            Log.i("ThumbnailUtils", "W : "+ THUMBNAIL_WIDTH+
                    " , H : "+ THUMBNAIL_HEIGHT);
            init	= true;
        }

        width	= THUMBNAIL_WIDTH;
        height	= THUMBNAIL_HEIGHT;
        Bitmap thumbnail	= activity.getThumbnail(width, height);
        if (thumbnail == null)	return;
        try {
            ContentResolver resolver	= activity.getContentResolver();
            String path				= FileUtils.getCacheBaseDirFor(resolver, uri);
            // The cache path is joined to the file name without adding a separator, and an
            // existing thumbnail file is simply overwritten by the stream below.
            File file				= new File(path+"thumbnail.png");
            if (!file.exists()) {
                FileUtils.ensureDirectory(path);
                file.createNewFile();
            }
            FileOutputStream out	= new FileOutputStream(file);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            thumbnail.recycle();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The broadcast is sent even when writing the file failed, because the I/O exceptions
        // above are only printed. It carries the document URI, not the thumbnail path.
        intent = new Intent();
        intent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
        intent.addCategory("com.tf.intent.category.DEFAULT");
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }
}
