/*
 * Stores the recent-files list in a SQLite table "recentfiles" and exposes it through a content
 * URI under the authority package name + ".recent". insert is where the list is maintained: it
 * drops any existing row with the same path (ignoring case), trims the oldest row when 10 are
 * already stored, then inserts and notifies both the content resolver and the static listeners.
 * query returns rows newest first through a live-folder projection map, and delete and update
 * change rows directly. onCreate must run before any other method, because it builds the helper
 * and the URI matcher that the others use.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.LiveFolders;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecentFiles ContentProvider
 * 
 */
public class RecentFilesProvider extends ContentProvider {

    private SQLiteOpenHelper dbHelper;
    private UriMatcher uri_matcher;

    private static Uri contentUri = null;
    /**
     * Static, so the list is shared by every provider instance; listeners are called after each
     * successful insert and are never removed.
     */
    private static ArrayList<OnDBUpdateListener> listeners = new ArrayList<OnDBUpdateListener>();
    public interface OnDBUpdateListener {
        public void onDBUpdated();
    }

    /**
     * Maps requested column names to SQL expressions; the name column is exposed under both
     * LiveFolders.NAME and a "_reverse" alias.
     */
    private static final HashMap<String, String> LIVE_FOLDER_PROJECTION_MAP = new HashMap<String, String>();
    static {
        LIVE_FOLDER_PROJECTION_MAP.put(BaseColumns._ID, "_id");
        LIVE_FOLDER_PROJECTION_MAP.put(LiveFolders.NAME, "name" + " AS " + LiveFolders.NAME);
        LIVE_FOLDER_PROJECTION_MAP.put(LiveFolders.NAME + "_reverse", "name" + " AS " + LiveFolders.NAME + "_reverse");
        LIVE_FOLDER_PROJECTION_MAP.put("file_path", "file_path");
        LIVE_FOLDER_PROJECTION_MAP.put("description", "description");
        LIVE_FOLDER_PROJECTION_MAP.put("file_size", "file_size");
        LIVE_FOLDER_PROJECTION_MAP.put("modify_date", "modify_date");
        LIVE_FOLDER_PROJECTION_MAP.put(LiveFolders.ICON_PACKAGE, "icon_package");
        LIVE_FOLDER_PROJECTION_MAP.put(LiveFolders.ICON_RESOURCE, "icon_resource");
        LIVE_FOLDER_PROJECTION_MAP.put("state", "state");
        LIVE_FOLDER_PROJECTION_MAP.put("intent", "intent");
    }

    /**
     * Version 1 of "recent.db"; onUpgrade drops the table and recreates it, so an upgrade loses
     * every stored entry.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "recent.db", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase dbInst) {
            dbInst.execSQL("CREATE TABLE recentfiles (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, file_size LONG, modify_date LONG, file_path TEXT, icon_package TEXT, icon_resource INTEGER, state INTEGER, intent TEXT);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase dbInst, int oldVer, int newVer) {
            dbInst.execSQL("DROP TABLE IF EXISTS " + "recentfiles");
            onCreate(dbInst);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());

        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        // Code 1 matches the whole list and code 2 matches a single row; the '#' wildcard accepts
        // only numeric IDs.
        uri_matcher.addURI(authority, "live_folders/recent_files", 1);
        uri_matcher.addURI(authority, "live_folders/recent_files/#", 2);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the whole-list URI can be queried; a single-row URI throws. The sortOrder argument
        // is ignored and results always come newest _id first.
        switch (uri_matcher.match(uri)) {
            case 1:
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("recentfiles");
                qb.setProjectionMap(LIVE_FOLDER_PROJECTION_MAP);
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                Cursor c = qb.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        "_id" + " DESC" // sort by _id desc
                        );
    
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        switch (uri_matcher.match(uri)) {
            case 1: 
                ContentValues values = null;
                if (initialValues != null) {
                    values = new ContentValues(initialValues);
                } else {
                    values = new ContentValues();
                }

                // Always overwritten with this app's package, whatever the caller passed.
                values.put("icon_package", getContext().getPackageName());

                String filePath = values.getAsString("file_path");
                // When an entry with the same path is removed, the list does not grow, so no
                // trimming is needed. Otherwise, at exactly 10 rows, the last row of the _id DESC
                // cursor, which is the oldest, is deleted. For example, with ids 1..10 stored,
                // inserting a new path deletes id 1 and leaves 10 rows. String.valueOf turns a
                // missing path into the text "null".
                if (delete(uri, "file_path=? COLLATE NOCASE", new String[] { String.valueOf(filePath) }) == 0) {
                    // Deleted(already existed) entry does nothing
                    Cursor cursor = query(uri, new String[] { BaseColumns._ID }, null, null, null);
                    int count = cursor.getCount();
                    if (count == 10) {
                        cursor.moveToLast();
                        long lastId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                        Uri lastUri = ContentUris.withAppendedId(uri, lastId);
                        delete(lastUri, null, null);
                    }
                    cursor.close();
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The "name" null-column hack lets an insert with otherwise empty values still
                // create a row.
                long rowId = db.insert("recentfiles", "name", values);
                if (rowId > 0) {
                    // The returned URI is built from getContentUri, while the change notification
                    // goes to the URI of the request.
                    Uri insertedUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
                    getContext().getContentResolver().notifyChange(uri, null);
                    // Listeners run on the inserting thread, after the resolver has been notified.
                    if (listeners.size() != 0) {
                        for (int i=0; i<listeners.size(); i++)
                            listeners.get(i).onDBUpdated();
                    }
                    return insertedUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uri_matcher.match(uri)) {
            case 1:
                count = db.delete("recentfiles", where, whereArgs);
                break;
            case 2:
                // The path segments are live_folders, recent_files and the id, so index 2 is the
                // row id; the '#' match guarantees it is numeric before it is concatenated into
                // the where clause.
                String id = uri.getPathSegments().get(2);
                count = db.delete("recentfiles", BaseColumns._ID + "=" + id, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Only the whole-list URI can be updated; single-row URIs throw.
        switch (uri_matcher.match(uri)) {
            case 1:
                int count;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                count = db.update("recentfiles", values, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".recent";
    }

    /**
     * Cached after the first call, so the context of later calls is not used.
     */
    public static Uri getContentUri(Context context) {
        if (contentUri == null)
            contentUri = Uri.parse("content://" + getAuthority(context) + "/live_folders/recent_files");
        return contentUri;
    }

    public static void addDBUpdateListener(OnDBUpdateListener l) {
        listeners.add(l);
    }
}
