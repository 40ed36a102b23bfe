package com.tf.thinkdroid.common.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recent-files list keeps the last ten documents, newest first, and a document opened again
 * (its path compared without case) moves to the top instead of being listed twice.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesProviderTest {

    /**
     * The name is the text after the last slash; "/sdcard/doc1.docx" gives "doc1.docx". For a path
     * with no slash, lastIndexOf returns -1, so the whole path becomes the name.
     */
    private static void open(ContentResolver cr, Uri uri, String path) {
        ContentValues v = new ContentValues();
        v.put("name", path.substring(path.lastIndexOf('/') + 1));
        v.put("file_path", path);
        v.put("state", 1);
        cr.insert(uri, v);
    }

    private static String[] paths(ContentResolver cr, Uri uri) {
        // Only rows with state=1 are read. Their order comes from the provider, and the test
        // expects newest first.
        Cursor c = cr.query(uri, null, "state=1", null, null);
        String[] out = new String[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            out[i] = c.getString(c.getColumnIndexOrThrow("file_path"));
        }
        c.close();
        return out;
    }

    @Test
    public void keepsTheLastTenNewestFirstWithoutDuplicates() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver cr = context.getContentResolver();
        Uri uri = RecentFilesProvider.getContentUri(context);
        // Eleven inserts overflow the limit of ten by one, so doc1, the oldest, drops out. That
        // leaves doc11 first and doc2 last.
        for (int i = 1; i <= 11; i++) {
            open(cr, uri, "/sdcard/doc" + i + ".docx");
        }
        String[] listed = paths(cr, uri);
        assertEquals(10, listed.length);
        assertEquals("/sdcard/doc11.docx", listed[0]);
        assertEquals("/sdcard/doc2.docx", listed[9]);

        // the same file, named in other case, replaces its entry
        open(cr, uri, "/SDCARD/DOC5.DOCX");
        listed = paths(cr, uri);
        assertEquals(10, listed.length);
        // The stored path takes the new case. The count stays at 10, and doc2 stays last because
        // doc5 was already listed.
        assertEquals("/SDCARD/DOC5.DOCX", listed[0]);
        assertEquals("/sdcard/doc2.docx", listed[9]);
    }
}
