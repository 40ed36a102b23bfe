/*
 * Finds a display name for a content or file URI. It first asks the ContentResolver for the
 * _display_name column. If that yields nothing, mail content URIs are queried again and their name
 * is kept only when it contains .pdf. Other URIs ending in .pdf use their last path segment, and
 * everything else, including any exception, gets the localized unknown-name string.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class NameHelper
{
    public static String getName(Context context, Uri uri)
    {
        String unknownName = context.getResources().getString(ResourceHelper.getStringId("tfp_unknown_name"));
        ContentResolver cr = context.getContentResolver();
        String name1 = null;
        Cursor cursor = null;
        try
        {
            cursor = cr.query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                name1 = cursor.getString(cursor.getColumnIndex("_display_name"));
        }
        catch (Exception e)
        {
            // A failed first query is only logged; the fallback below still runs.
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        boolean isNameFound = name1 != null;
        if (isNameFound)
            return name1;
        try
        {
            String uriStr = uri.toString();
            if (uriStr.startsWith("content://mail/"))
            {
                Cursor ecursor = cr.query(uri, null, null, null, null);
                if (ecursor == null)
                    return unknownName;
                int index = ecursor.getColumnIndex("_display_name");
                if (index != -1 && ecursor.moveToFirst())
                {
                    String name2 = ecursor.getString(index);
                    // Case is ignored, so Report.PDF is kept while notes.txt becomes the unknown
                    // name.
                    name1 = name2.toLowerCase().contains(".pdf") ? name2 : unknownName;
                } else
                    name1 = unknownName;
                try
                {
                    ecursor.close();
                }
                catch (Exception ignored) {}
            } else
            if (uriStr.toLowerCase().endsWith(".pdf"))
                name1 = uri.getLastPathSegment();
            else
                name1 = unknownName;
        }
        catch (Exception e)
        {
            name1 = unknownName;
        }
        return name1;
    }
}
