/*
 * Checks the recent-documents list with Robolectric, with external storage marked mounted before
 * each test. Each test creates empty documents under "My Documents" on external storage and opens
 * them by clicking their rows in the local file list, then expects them in the recent list. The
 * first test clicks the recent entry, checks the path of the started intent and the viewer
 * activity it resolves to, and then empties the list through the options menu. The second test
 * pauses the recent list while documents are opened and expects them once it resumes. Lists are
 * found by walking the decor view and polled with the main looper idled.
 */
package com.tf.thinkdroid.manager.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.local.LocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A document opened from "My documents" is listed by the recent list and opens again from it; "Delete
 * all" empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    @org.junit.Before
    public void mountStorage() {
        // The tests write under Environment.getExternalStorageDirectory(), so the storage state is
        // set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Depth-first search in child order that returns the first ListView, or null when none exists.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Returns the position of the first item with that name. It polls up to 200 times, idling the
     * main looper and then sleeping 25 ms (about 5 s), and otherwise throws an AssertionError
     * naming the file. The adapter is read again on each pass because it may not be set yet.
     */
    private static int waitFor(ListView list, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                if (name.equals(((FileListItem) adapter.getItem(p)).name)) {
                    return p;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void click(ListView list, int pos) {
        // A fresh row view is built (null convertView) and the position is passed as the id as
        // well.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void anOpenedDocumentIsListedAndOpensAgain() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        File doc = new File(dir, "minutes.docx");
        // Creates a zero-byte file; only its name and path matter to the lists.
        new FileOutputStream(doc).close();

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView files = findList(local.getWindow().getDecorView());
        // The test expects this click to record the document in the recent list.
        click(files, waitFor(files, "minutes.docx"));

        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        ListView list = findList(recent.getWindow().getDecorView());
        click(list, waitFor(list, "minutes.docx"));

        // This expects the recent list to reopen the document with startActivityForResult; a plain
        // startActivity would leave this null and throw here.
        Intent again = shadowOf(recent).getNextStartedActivityForResult().intent;
        assertEquals(doc.getPath(), again.getData().getPath());
        // Robolectric resolves the intent against the manifest, so this checks which registered
        // activity handles the document's type.
        ResolveInfo viewer = recent.getPackageManager().resolveActivity(again, 0);
        assertEquals("com.tf.thinkdroid.write.viewer.WriteViewerActivity", viewer.activityInfo.name);

        // the options menu's "Delete all" empties the list
        Menu menu = new RoboMenu(recent);
        recent.onCreateOptionsMenu(menu);
        assertTrue(recent.onOptionsItemSelected(menu.findItem(R.id.menu_delete_all)));
        // The count is read without idling the looper, so clearing the list must take effect
        // during the menu selection itself.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void documentsOpenedWhileTheListIsAwayShowWhenItReturns() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "a.docx")).close();
        new FileOutputStream(new File(dir, "b.xlsx")).close();

        // The recent list is created, started, resumed and then paused before any document is
        // opened.
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup().pause();
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ListView files = findList(local.getWindow().getDecorView());
        click(files, waitFor(files, "a.docx"));
        click(files, waitFor(files, "b.xlsx"));

        // After resume, both documents opened during the pause must appear.
        recent.resume();
        ListView list = findList(recent.get().getWindow().getDecorView());
        waitFor(list, "a.docx");
        waitFor(list, "b.xlsx");
    }
}
