/*
 * Runs the online storage actions against a local StorageServer whose files live in a temporary
 * folder, and checks both the listener callbacks and the files on disk. Before each test the
 * server starts with one account. HTTPS connections are given the server's SSL context, a system
 * property points login at the server, and the service logs in. After each test the server stops
 * and the property is cleared. Every action is configured through setters or fields, given a
 * recording proxy as listener and run with doAction, and the last recorded call is then inspected.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.action.DeleteAction;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.NewFolderAction;
import com.tf.thinkdroid.manager.action.RenameAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.event.NewFolderEvent;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineRootFile;
import com.tf.thinkdroid.manager.online.OnlineService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import storageserver.StorageServer;

/**
 * The manager's online storage actions against the replacement server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TFOnlineActionsTest {

    /**
     * Holds both the server's storage folder and the local files used for uploads and downloads;
     * JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StorageServer server;
    private File storage;
    private SmbLogin login;
    private TFOnlineRootFile root;

    /** A listener of the given type that records each call as "name" and its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object[]> calls) {
        // A dynamic proxy implements the single listener interface. Each call is stored as an
        // array of the method name followed by its arguments, so renameFailed with 403 is recorded
        // as {"renameFailed", 403, ...}.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            // Object's own methods are answered without recording, so the proxy can be compared,
            // hashed or printed: equals is identity, hashCode is 0, and toString is a fixed word.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            List<Object> call = new ArrayList<>();
            call.add(m.getName());
            // A method without parameters receives null arguments, so only its name is recorded.
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            calls.add(call.toArray());
            return null;
        });
    }

    /**
     * Assertions read only the latest call, expecting the finishing or failing callback to come
     * last. An empty list throws an IndexOutOfBoundsException.
     */
    private static Object[] last(List<Object[]> calls) {
        return calls.get(calls.size() - 1);
    }

    @Before
    public void logIn() throws Exception {
        storage = folder.newFolder("storage");
        server = new StorageServer(storage);
        server.addAccount("ann", "secret");
        server.start();
        // This becomes the default for every HttpsURLConnection in the process, so the client
        // connects with the server's SSL context.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSSLContext().getSocketFactory());
        // Set before the login below and cleared again in stopServer.
        System.setProperty("tf.login.host", server.getLoginHost());

        OnlineService service = OnlineService.getService("webtop");
        List<Object[]> calls = new ArrayList<>();
        service.setLoginListener(recorder(LoginAction.LoginListener.class, calls));
        service.login("ann", "secret");
        // The logged-in state is polled up to 200 times at 25 ms, about 5 seconds, before
        // asserting it.
        for (int i = 0; i < 200 && !service.isLoggedIn(); i++) {
            Thread.sleep(25);
        }
        assertTrue(service.isLoggedIn());
        login = (SmbLogin) service.getLogin();
        // The root folder is the login domain's URL with "/files/m" appended; every test lists and
        // uploads under it.
        root = new TFOnlineRootFile(login.loginInfo.getLoginDomain().url + "/files/m");
    }

    @After
    public void stopServer() {
        // Stopping the server and clearing the property leaves nothing for the next test's setup
        // to collide with.
        server.stop();
        System.clearProperty("tf.login.host");
    }

    private ArrayList<IFile> list(IFile dir) {
        List<Object[]> calls = new ArrayList<>();
        TFOnlineListFilesAction action = new TFOnlineListFilesAction(login);
        action.setParent(dir);
        action.addListFilesListener(recorder(ListFilesAction.ListFilesListener.class, calls));
        action.doAction();
        assertEquals("listFilesFinished", last(calls)[0]);
        // The returned list is the event passed as the callback's first argument.
        return ((ListFilesEvent) last(calls)[1]).files;
    }

    /**
     * Takes the first file whose name matches exactly. If none matches, the failure message
     * includes the whole listing.
     */
    private static TFOnlineFile named(List<IFile> files, String name) {
        for (IFile f : files) {
            if (f.getName().equals(name)) {
                return (TFOnlineFile) f;
            }
        }
        throw new AssertionError(name + " is not listed in " + files);
    }

    @Test
    public void foldersAreListedCreatedRenamedMovedAndDeleted() throws Exception {
        // Written straight into storage, so it reaches the client only through the server's
        // listing; its 3 bytes are checked as the size below.
        Files.write(new File(storage, "report.docx").toPath(), new byte[] {1, 2, 3});

        // create a folder
        List<Object[]> calls = new ArrayList<>();
        TFOnlineNewFolderAction newFolder = new TFOnlineNewFolderAction(login);
        newFolder.setParent(root);
        newFolder.setFolderName("Plans");
        newFolder.addNewFolderListener(recorder(NewFolderAction.NewFolderListener.class, calls));
        newFolder.doAction();
        // The event is the second element of the recorded call, after the method name.
        TFOnlineFile plans = (TFOnlineFile) ((NewFolderEvent) last(calls)[1]).newFolder;
        assertEquals("Plans", plans.getName());
        assertTrue(plans.isDirectory());
        assertTrue(new File(storage, "Plans").isDirectory());

        // the list shows both
        List<IFile> top = list(root);
        // Exactly two entries: report.docx and the new Plans folder.
        assertEquals(2, top.size());
        TFOnlineFile report = named(top, "report.docx");
        assertEquals(3, report.getSize());

        // rename
        calls.clear();
        TFOnlineRenameAction rename = new TFOnlineRenameAction(login);
        rename.setSrcFile(report);
        rename.setRenameTo("final.docx");
        rename.addRenameListener(recorder(RenameAction.RenameListener.class, calls));
        rename.doAction();
        assertEquals("renameFinished", last(calls)[0]);
        assertTrue(new File(storage, "final.docx").exists());

        // move into the folder
        calls.clear();
        TFOnlineMoveAction move = new TFOnlineMoveAction(login);
        // The report object from before the rename is reused as the source. The move is checked at
        // Plans/final.docx, so it passes only if that object carries the new name.
        move.setSrcFile(report);
        move.setDestDir(plans);
        move.addMoveListener(recorder(MoveAction.MoveListener.class, calls));
        move.doAction();
        assertEquals("moveFinished", last(calls)[0]);
        assertTrue(new File(storage, "Plans/final.docx").exists());
        named(list(plans), "final.docx");

        // delete the folder
        calls.clear();
        TFOnlineDeleteAction delete = new TFOnlineDeleteAction(login);
        delete.setSrcFile(plans);
        delete.addDeleteListener(recorder(DeleteAction.DeleteListener.class, calls));
        delete.doAction();
        assertEquals("deleteFinished", last(calls)[0]);
        // Deleting Plans takes final.docx with it, and since the report had been moved inside, the
        // root lists nothing afterwards.
        assertFalse(new File(storage, "Plans").exists());
        assertTrue(list(root).isEmpty());
    }

    @Test
    public void aDocumentUploadsDownloadsByteForByteAndIsShared() throws Exception {
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) {
            // Values wrap modulo 256; for example, i = 9 gives 279, stored as 23. The bytes keep
            // varying, so shifted, truncated or repeated data fails the array comparison.
            content[i] = (byte) (i * 31);
        }
        File local = folder.newFile("book.xlsx");
        Files.write(local.toPath(), content);

        List<Object[]> calls = new ArrayList<>();
        TFOnlineUploadAction upload = new TFOnlineUploadAction(login);
        upload.timer = new Timer();
        upload.setSrcFile(new LocalFile(local.getPath()));
        upload.setDestDir(root);
        upload.addUploadListener(recorder(UploadAction.UploadListener.class, calls));
        upload.doAction();
        assertEquals("uploadFinished", last(calls)[0]);
        assertArrayEquals(content, Files.readAllBytes(new File(storage, "book.xlsx").toPath()));

        File downloads = folder.newFolder("downloads");
        calls.clear();
        TFOnlineDownloadAction download = new TFOnlineDownloadAction(login);
        // The source comes from a fresh listing, so it is the server's own entry for the uploaded
        // file.
        download.setSrcFile(named(list(root), "book.xlsx"));
        download.setDestDir(new LocalFile(downloads.getPath()));
        download.addDownloadListener(recorder(DownloadAction.DownloadListener.class, calls));
        download.doAction();
        assertEquals("downloadFinished", last(calls)[0]);
        assertArrayEquals(content, Files.readAllBytes(new File(downloads, "book.xlsx").toPath()));

        calls.clear();
        TFOnlineShareAction share = new TFOnlineShareAction(login);
        // The share action is configured through its fields directly; the email list is a mutable
        // ArrayList.
        share.srcFile = named(list(root), "book.xlsx");
        share.emailList = new ArrayList<>(Arrays.asList("bob@example.com"));
        share.message = "have a look";
        share.addShareListener(recorder(TFOnlineShareAction.ShareListener.class, calls));
        share.doAction();
        assertEquals("shareFinished", last(calls)[0]);
        // The shared flag is checked on the same file object that was handed to the action.
        assertTrue(((TFOnlineFile) share.srcFile).shared);
    }

    @Test
    public void anErrorReplyAndALostConnectionFailTheAction() throws Exception {
        // Two existing files, so renaming a.txt to b.txt collides with a taken name.
        new File(storage, "a.txt").createNewFile();
        new File(storage, "b.txt").createNewFile();

        // the server refuses a rename onto a taken name (403)
        List<Object[]> calls = new ArrayList<>();
        TFOnlineRenameAction rename = new TFOnlineRenameAction(login);
        rename.setSrcFile(named(list(root), "a.txt"));
        rename.setRenameTo("b.txt");
        rename.addRenameListener(recorder(RenameAction.RenameListener.class, calls));
        rename.doAction();
        assertEquals("renameFailed", last(calls)[0]);
        // The first argument of renameFailed carries the HTTP status.
        assertEquals(403, last(calls)[1]);

        // the server is gone: the listing fails as a network failure (1)
        server.stop();
        calls.clear();
        TFOnlineListFilesAction action = new TFOnlineListFilesAction(login);
        action.setParent(root);
        action.addListFilesListener(recorder(ListFilesAction.ListFilesListener.class, calls));
        action.doAction();
        assertEquals("listFilesFailed", last(calls)[0]);
        // The failure code is the callback's second argument, the third element of the recorded
        // call.
        assertEquals(1, last(calls)[2]);
        server.start();
    }

    @Test
    public void aFolderUploadKeepsItsSubfoldersInside() throws Exception {
        File trip = folder.newFolder("Trip");
        new File(trip, "Days").mkdir();
        Files.write(new File(trip, "Days/day1.txt").toPath(), new byte[] {7});

        List<Object[]> calls = new ArrayList<>();
        TFOnlineUploadAction upload = new TFOnlineUploadAction(login);
        upload.timer = new Timer();
        FileListItem item = new FileListItem();
        item.file = new LocalFile(trip.getPath());
        // The upload takes a list of items; here it holds one local folder holding a subfolder and
        // a one-byte file.
        upload.setSrcFiles(new ArrayList<>(Arrays.asList(item)));
        upload.setDestDir(root);
        upload.addUploadListener(recorder(UploadAction.UploadListener.class, calls));
        upload.doAction();
        assertEquals("uploadFinished", last(calls)[0]);
        // The nested path shows the Days subfolder landed inside Trip rather than flattened into
        // the root.
        assertTrue(new File(storage, "Trip/Days/day1.txt").exists());
    }
}
