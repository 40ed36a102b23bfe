/*
 * Tests of the online-storage login screen against a local StorageServer that is created in a
 * temporary folder before each test, with one account, and stopped after it. The server's SSL
 * socket factory is made the default for HttpsURLConnection, and its login host is published in
 * the tf.login.host system property, which is cleared afterwards. logIn fills in the screen and
 * clicks, and waitUntil drives the main looper until the asynchronous outcome shows.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tf.common.net.login.TicketException;
import com.tf.common.net.login.smb.SmbLoginDataStructure;
import com.tf.common.net.login.smb.SmbSignUtil;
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
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

import storageserver.StorageServer;

/**
 * Logging in to the online storage (the replacement server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Gives each test a fresh folder, removed after the test, as the server's storage root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StorageServer server;

    @Before
    public void startServer() throws Exception {
        server = new StorageServer(folder.newFolder("storage"));
        // The only account; the tests log in with its password and with a wrong one.
        server.addAccount("ann", "secret");
        server.start();
        // The default factory applies to every HttpsURLConnection opened later in this JVM, so
        // connections accept the local server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSSLContext().getSocketFactory());
        System.setProperty("tf.login.host", server.getLoginHost());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("tf.login.host");
    }

    /**
     * The "webtop" tag is the same one later given to OnlineService.getService to check the
     * session. The click returns at once, so callers must wait for the result.
     */
    private LoginActivity logIn(String id, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("tag", "webtop")).setup().get();
        ((TextView) login.findViewById(R.id.id)).setText(id);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * At most 200 rounds of a 25 ms sleep and a drain of the main looper, about 5 seconds; it
     * returns quietly on timeout, so the caller's asserts report the failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logInReturnsToTheCallerLoggedIn() throws Exception {
        LoginActivity login = logIn("ann", "secret");
        waitUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(OnlineService.getService("webtop").isLoggedIn());
    }

    @Test
    public void refusedLogInIsShownAndTheScreenStays() throws Exception {
        LoginActivity login = logIn("ann", "wrong");
        String expected = login.getString(R.string.msg_invalid_logininfo);
        // The refused login is seen only through its toast, so the wait watches the latest toast
        // text.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** A domain that refuses the sign-in key keeps the server's login-failure code (no state: -1). */
    @Test
    public void refusedDomainLogInKeepsItsCode() throws Exception {
        // A correct sign-in is made first to get a real domain to send the unissued key to.
        SmbLoginDataStructure signedIn = SmbSignUtil.signin("ann", "secret");
        try {
            SmbSignUtil.domainSignin("ann", "stale-key", signedIn.domainList.get(0));
            fail("a refused domain log-in");
        } catch (TicketException e) {
            assertEquals(-1, e.getResCode());
        }
    }
}
