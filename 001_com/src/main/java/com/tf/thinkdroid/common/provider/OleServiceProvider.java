/*
 * A content provider that serves only file opens; query, insert, update, delete and getType all
 * throw. openFile treats the URI path as a local file, opens it as a read-only binary inside a
 * document session, and wraps it in a fast OLE file system. It returns a read-only descriptor on
 * that file system's cache file for "/__CACHED__". In finally, the file system, the binary and the
 * session are released in reverse order of creation, after the descriptor has been opened.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.dex.fastole.FastOleFileSystemWrapper;
import com.tf.thinkdroid.common.dex.fastole.IFastOleFileSystem;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;

public class OleServiceProvider extends ContentProvider {

    public OleServiceProvider() {
        super();
    }

    /**
     * Always throws, so the return statements in the callers are never reached; they only satisfy
     * the method signatures.
     */
    private static void err() {
        throw new RuntimeException("Do not call this");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        err();
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        err();
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        err();
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        err();
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        err();
        return -1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        Log.d("OleServiceProvider", "OLE extraction requested for "+uri);
        // The path is URI-decoded, so escaped characters such as %20 become the real file-name
        // characters; a missing file fails with FileNotFoundException before any session begins.
        File thisFile = new File(Uri.decode(uri.getPath()));
        if (thisFile.exists() == false) {
            throw new FileNotFoundException();
        }
        
        Context context = getContext();
        DocumentSession session = null;
        RoBinary in = null;
        IFastOleFileSystem fileSystem = null;
        try {
            session = new AndroidDocumentSession(context, uri.toString());
            // The session must begin before the binary and the file system that use it are
            // created; finally ends it.
            session.begin();
            
            in = RoBinary.createFileRoBinary(
                    thisFile.getAbsolutePath());
            fileSystem = FastOleFileSystemWrapper.create$((FileRoBinary)in, session);
            // The mode argument is ignored and the descriptor is always read-only; it is opened
            // before finally disposes the file system.
            return ParcelFileDescriptor.open(new File(fileSystem.getCacheFilePath("/__CACHED__")), ParcelFileDescriptor.MODE_READ_ONLY);
            
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fileSystem != null) 
                fileSystem.dispose();
            if (in != null)
                in.dispose();
            if (session != null)
                session.end();
        }
    }

}
