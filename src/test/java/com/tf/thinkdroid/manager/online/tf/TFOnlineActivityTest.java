/*
 * Runs the online storage screen against a storage server that each test starts in a fresh
 * temporary folder with one account. Before each test, HTTPS connections take the server's SSL
 * socket factory and the tf.login.host property points at the server. After each test, the server
 * is stopped and the property cleared. The test fills the login fields, clicks log in, and then
 * polls the file list until the server's folder and file appear. It also checks that the login
 * label, the title bar and the top menu start below the quick menu bar.
 */
package com.tf.thinkdroid.manager.online.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.online.OnlineService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

import storageserver.StorageServer;

/**
 * The online storage screen: log in there, then the folders and files on the server are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TFOnlineActivityTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so every server starts
     * from an empty directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StorageServer server;
    /**
     * Files and folders the test creates here are what the server lists after login.
     */
    private File storage;

    @Before
    public void startServer() throws Exception {
        storage = folder.newFolder("storage");
        server = new StorageServer(storage);
        server.addAccount("ann", "secret");
        server.start();
        // This is process-wide: every HttpsURLConnection opened afterwards uses the server's SSL
        // context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSSLContext().getSocketFactory());
        System.setProperty("tf.login.host", server.getLoginHost());
        OnlineService.getService("webtop").cancelLogInOut();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("tf.login.host");
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null if the tree
     * holds none.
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
     * Returns false when no list or adapter exists yet. Every item is cast to FileListItem, so an
     * adapter holding another type would throw ClassCastException.
     */
    private static boolean listed(TFOnlineActivity screen, String name) {
        ListView list = findList(screen.getWindow().getDecorView());
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            if (name.equals(((FileListItem) adapter.getItem(p)).name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether v starts on screen below the bottom of the quick menu bar (OFFICE / HELP). */
    private static boolean belowQuickMenu(TFOnlineActivity screen, View v) {
        // Both positions are window coordinates. For example, a menu at y 50 with height 40
        // requires v to start at y 90 or lower.
        int[] menu = new int[2];
        int[] at = new int[2];
        View quickMenu = screen.findViewById(R.id.quick_menu_button);
        quickMenu.getLocationInWindow(menu);
        v.getLocationInWindow(at);
        return at[1] >= menu[1] + quickMenu.getHeight();
    }

    @Test
    public void logInThenTheServerFolderIsListed() throws Exception {
        new File(storage, "Reports").mkdir();
        new File(storage, "plan.pptx").createNewFile();

        TFOnlineActivity screen = Robolectric.buildActivity(TFOnlineActivity.class).setup().get();
        // Runs the work posted to the main looper so the layout exists before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label is taken as the second child (index 1) of outerLayout, so this depends on the
        // layout's child order.
        TextView loginLabel = (TextView) ((ViewGroup) screen.findViewById(R.id.outerLayout)).getChildAt(1);
        assertEquals("Log in", loginLabel.getText().toString());
        assertTrue(belowQuickMenu(screen, loginLabel));
        ((TextView) screen.findViewById(R.id.id)).setText("ann");
        ((TextView) screen.findViewById(R.id.password)).setText("secret");
        screen.findViewById(R.id.login).performClick();

        // Polls up to 200 times, sleeping 25 ms each time (about 5 s in all), idling the main
        // looper so results posted by the login and listing run. The loop stops early once both
        // names are listed, and the asserts below check the final state.
        for (int i = 0; i < 200 && !(listed(screen, "Reports") && listed(screen, "plan.pptx")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listed(screen, "Reports"));
        assertTrue(listed(screen, "plan.pptx"));
        // the title bar (logo, user name) and the top menu lie below the quick menu, not under it
        assertTrue(belowQuickMenu(screen, (View) screen.findViewById(R.id.online_title_username).getParent()));
        assertTrue(belowQuickMenu(screen, screen.findViewById(R.id.top_menu_new_folder)));
    }
}
