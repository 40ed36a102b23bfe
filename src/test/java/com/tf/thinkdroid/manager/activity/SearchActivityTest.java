/*
 * Checks that a name search finds documents in sub-folders and leaves out non-matching names.
 * Before each test, external storage is reported as mounted. The test then creates three files
 * under "My Documents", one of them inside "old", and starts the search activity with the keyword
 * "budget". It finds the ListView by walking the window's view tree and polls the adapter until
 * two names appear. It then checks which names are present and which are absent.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.manager.FileListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Searching by name from the manager lists the matching documents, in sub-folders too.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Depth-first walk in child order that returns the first ListView met, or null if the tree has
     * none.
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
     * Reads each adapter item as a FileListItem and collects its name. A missing adapter gives an
     * empty list, so polling can start before the search has set one.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            out.add(((FileListItem) adapter.getItem(p)).name);
        }
        return out;
    }

    @Test
    public void matchingDocumentsAreListed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        // mkdirs creates "My Documents" and "old" together, so the file creations below have their
        // folders.
        new File(dir, "old").mkdirs();
        new File(dir, "budget.xlsx").createNewFile();
        new File(dir, "old/budget-2010.xls").createNewFile();
        new File(dir, "notes.txt").createNewFile();

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(SearchActivity.INTENT_ACTION).putExtra(SearchActivity.EXTRA_KEYWORD, "budget"))
                .setup().get();
        ListView list = findList(search.getWindow().getDecorView());
        // Stops at two names or after 200 rounds. The loop does not fail by itself; the assertions
        // below do.
        for (int i = 0; i < 200 && names(list).size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waiting a little longer after two names appear lets any later result, such as a wrong
        // match on notes.txt, reach the list before the negative check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = names(list);
        assertTrue(found.toString(), found.contains("budget.xlsx"));
        assertTrue(found.toString(), found.contains("budget-2010.xls"));
        assertFalse(found.toString(), found.contains("notes.txt"));
    }
}
