/*
 * Checks two common pieces under Robolectric. The first test checks that the print intent built
 * from a folder of page images lists them in numeric page order. The second checks that one Enter
 * press in the finder's keyword field fires the next-match listener exactly once.
 */
package com.tf.thinkdroid.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.widget.FinderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page images a print job hands on, and the find bar's keyword field.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintAndFindTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The viewers write one "page_N.png" a page, N from 0 and without leading zeros. */
    @Test
    public void pageImagesArePrintedInPageOrder() throws Exception {
        File dir = tmp.newFolder("print");
        // The pages are created out of order and include two-digit numbers. A plain name sort
        // would give page_0, page_1, page_10, page_11, page_2, so the assertion passes only with
        // numeric ordering.
        for (int page : new int[] { 7, 11, 0, 10, 3, 1, 9, 2, 5, 8, 4, 6 }) {
            new File(dir, "page_" + page + ".png").createNewFile();
        }
        Intent print = PrintUtils.createPrintIntent(dir.getPath(), "book");
        // The list of page URIs is not on the returned intent but on an intent nested inside it
        // under this extra.
        Intent job = print.getParcelableExtra("com.directoffice.android.intent.extra.TARGET_PRINT_INTENT");
        List<String> names = new ArrayList<String>();
        for (Object page : job.getParcelableArrayListExtra("android.intent.extra.STREAM")) {
            // The last path segment is the file name, so the comparison ignores the temporary
            // folder's path.
            names.add(((Uri) page).getLastPathSegment());
        }
        List<String> expected = new ArrayList<String>();
        for (int page = 0; page < 12; page++) {
            expected.add("page_" + page + ".png");
        }
        assertEquals(expected, names);
    }

    /** Enter on a hardware keyboard (a key down and its key up) looks for the next match once. */
    @Test
    public void enterInTheKeywordFieldSearchesOnce() {
        FinderView finder = new FinderView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener change a count that a captured local,
        // being effectively final, could not.
        final int[] searches = { 0 };
        finder.setOnNextListener(new FinderView.OnNextListener() {
            public void onNext() {
                searches[0]++;
            }
        });
        finder.getKeywordView().setText("cat");
        finder.getKeywordView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both halves of the key press are sent, so a count of 1 shows that only one of the two
        // events triggers a search.
        finder.getKeywordView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, searches[0]);
    }
}
