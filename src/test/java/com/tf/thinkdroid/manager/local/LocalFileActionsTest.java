/*
 * Runs the local file actions directly and checks both their effects on disk and the names they
 * refuse. The action adapter is read from LocalActivity's private "actionAdapter" field by
 * reflection. Rows come from the live list and are passed to the actions. New folder and rename
 * are checked right after the call, with the looper idled only to show refusal toasts. Copy, move
 * and delete are polled with waitUntil until the files on disk change.
 */
package com.tf.thinkdroid.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The file actions of "My documents": new folder, rename, copy, move and delete, with the clashing
 * names they refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActionsTest {

    @org.junit.Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Checks the condition, then sleeps 25 ms and drains the looper, up to 200 rounds. The final
     * assertTrue makes a timeout fail the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search in child order that returns the first ListView, or null.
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

    /** The row of the list that shows the name, once the listing has it. */
    private static FileListItem listed(ListView list, String name) throws InterruptedException {
        // Returns the FileListItem itself, not its position, because the actions take rows. Fails
        // with the name after 200 polling rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                if (name.equals(((FileListItem) adapter.getItem(p)).name)) {
                    return (FileListItem) adapter.getItem(p);
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void newFolderRenameCopyMoveAndDelete() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        dir.mkdirs();
        File doc = new File(dir, "draft.txt");
        FileOutputStream out = new FileOutputStream(doc);
        out.write("draft".getBytes("UTF-8"));
        out.close();
        // An existing file whose name the first rename must refuse.
        new File(dir, "taken.txt").createNewFile();

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        // Reflection ties the test to the field name "actionAdapter"; renaming the field breaks
        // this lookup.
        Field f = LocalActivity.class.getDeclaredField("actionAdapter");
        f.setAccessible(true);
        LocalFileActionAdapter actions = (LocalFileActionAdapter) f.get(local);
        // The parent folder for newFolder is given as a LocalFile of the "My Documents" path.
        LocalFile here = new LocalFile(dir.getPath());
        ListView list = findList(local.getWindow().getDecorView());

        // new folder, then the same name again is refused
        actions.newFolder(here, "Archive");
        File archive = new File(dir, "Archive");
        // The folder is checked with no wait, so newFolder must create it before returning.
        assertTrue(archive.isDirectory());
        // A second create with the same name shows msg_exist_folder_name. The idle lets the toast
        // be posted before it is read.
        actions.newFolder(here, "Archive");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(local.getString(R.string.msg_exist_folder_name), ShadowToast.getTextOfLatestToast());

        // rename onto a taken name is refused; a free name is taken
        actions.rename(listed(list, "draft.txt"), "taken.txt");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(local.getString(R.string.msg_exist_file_name), ShadowToast.getTextOfLatestToast());
        assertTrue(doc.exists());
        actions.rename(listed(list, "draft.txt"), "final.txt");
        File renamed = new File(dir, "final.txt");
        assertTrue(renamed.exists());
        assertFalse(doc.exists());

        // copy, move and delete take the rows of the list and run in the background
        actions.copyItems(new ArrayList<>(Arrays.asList(listed(list, "final.txt"))), archive.getPath());
        // Copy runs in the background. The copy is complete when it reaches 5 bytes, the length of
        // "draft", and the original stays.
        waitUntil(() -> new File(archive, "final.txt").length() == 5);
        assertTrue(renamed.exists());
        File taken = new File(dir, "taken.txt");
        actions.moveItems(new ArrayList<>(Arrays.asList(listed(list, "taken.txt"))), archive.getPath());
        // Move is done only when the target exists and the source is gone.
        waitUntil(() -> new File(archive, "taken.txt").exists() && !taken.exists());
        actions.deleteItems(new ArrayList<>(Arrays.asList(listed(list, "Archive"))));
        // Deleting the Archive row removes the folder together with the final.txt and taken.txt
        // moved into it.
        waitUntil(() -> !archive.exists());
    }

    @Test
    public void aFolderMovesIntoAFolderStartingWithItsNameButNotIntoItself() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Documents");
        File work = new File(dir, "Work");
        work.mkdirs();
        new File(work, "notes.txt").createNewFile();
        File old = new File(dir, "Workshop/Old");
        old.mkdirs();

        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        Field f = LocalActivity.class.getDeclaredField("actionAdapter");
        f.setAccessible(true);
        LocalFileActionAdapter actions = (LocalFileActionAdapter) f.get(local);
        ListView list = findList(local.getWindow().getDecorView());

        // The destination is Work itself, so the move is refused with msg_cannot_move.
        actions.moveItems(new ArrayList<>(Arrays.asList(listed(list, "Work"))), work.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(local.getString(R.string.msg_cannot_move), ShadowToast.getTextOfLatestToast());
        actions.moveItems(new ArrayList<>(Arrays.asList(listed(list, "Work"))), old.getPath());
        // Workshop/Old is not inside Work, so Work moves there with its contents, and the original
        // folder disappears.
        waitUntil(() -> new File(old, "Work/notes.txt").exists() && !work.exists());
    }
}
