/*
 * Checks that extracting a zip from the manager unpacks it into a folder beside the archive. The
 * test writes a zip with one top-level entry and one nested entry into "My Documents" on external
 * storage. It starts the extract activity on the zip's file URI and drives the main looper until
 * the activity finishes. It then checks the result code, the "extracted_to_dir" extra, and the
 * bytes of both extracted files.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Extracting a zip from the manager: its entries land in a folder named after it, beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void theZipIsExtractedBesideIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        File zip = new File(dir, "bundle.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("readme.txt"));
        out.write("hello".getBytes("UTF-8"));
        out.closeEntry();
        // This entry name has a folder part, so extraction must create the docs sub-folder before
        // it can write notes.txt.
        out.putNextEntry(new ZipEntry("docs/notes.txt"));
        out.write("notes".getBytes("UTF-8"));
        out.closeEntry();
        // Closing the stream finishes writing the archive, so the activity reads a complete zip.
        out.close();

        ExtractActivity extract = Robolectric.buildActivity(ExtractActivity.class,
                new Intent().setData(Uri.fromFile(zip))).setup().get();
        // The activity finishes at some point after setup, not during it, so the loop sleeps and
        // drains the main looper up to 200 times, about five seconds of sleep in all. It stops as
        // soon as the activity is finishing, and the next assertion fails if time runs out.
        for (int i = 0; i < 200 && !extract.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(extract.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(extract).getResultCode());
        // The expected folder is the zip's name without ".zip", in the same folder: My
        // Documents/bundle.zip gives My Documents/bundle.
        File to = new File(dir, "bundle");
        assertEquals(to.getPath(), shadowOf(extract).getResultIntent().getStringExtra("extracted_to_dir"));
        assertEquals("hello", new String(Files.readAllBytes(new File(to, "readme.txt").toPath()), "UTF-8"));
        assertEquals("notes", new String(Files.readAllBytes(new File(to, "docs/notes.txt").toPath()), "UTF-8"));
    }
}
