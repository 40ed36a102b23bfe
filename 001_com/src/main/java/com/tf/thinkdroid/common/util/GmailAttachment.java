/*
 * Parses a Gmail attachment content URI into named parts and reads the attachment's display name
 * and size from the content resolver on demand. create checks the URI and maps path segments by
 * position to the names in URI_PARTS. It then builds the message query URI, and the private
 * constructor parses messageId as a long. The first call to getMessageId or toString runs
 * fetchInfo once against the attachment URI. getAccount and getPartId read only the parsed map and
 * never query.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * This class encapsulates Gmail attachment from content provider
 * 'content://gmail-ls/'. A uri parts of an attachment is like this:
 * </p>
 * <pre>
 * content://gmail-ls/messages/{account}/{messageId}/attachments/{partId}/...
 * </pre>
 */
public final class GmailAttachment {

    /**
     * Keys assigned to path segments by position: segments messages/acct/1234/attachments/0 give
     * account "acct", messageId "1234" and partId "0". Shorter paths fill fewer keys, and segments
     * beyond the seventh are ignored.
     */
    private static final String[] URI_PARTS = {
        "messages", "account", "messageId", "attachments", "partId",
        "rendition", "saveToSd"
    };

    // the result schema of an attachment info
    private static final String[] ATTACHMENT_INFO_PARTS = {
        "partId", "name", "contentType", "size", "simpleContentType",
        "origin", "originExtras"
    };

    private static final String[] QUERY_PROJECTION = {
        "messageId", "conversation", "joinedAttachmentInfos"
    };

    // passed to constructor...
    private ContentResolver cr;

    // parsed from the uri
    private Uri uri;
    private AbstractMap<String, String> uriMap;

    // queried from the uri
    private int size = -1;

    // generated from uri map
    private Uri query;

    // fetch state and attachment info
    private boolean fetched;
    private long conversationId = -1;
    /**
     * Replaced in the constructor by the value parsed from the URI, so the -1 default is never
     * returned.
     */
    private long messageId = -1;
    /**
     * Holds the "name" and "size" values read by fetchInfo; stays empty until the first fetch, or
     * when the query returns no row.
     */
    private AbstractMap<String, String> attachmentMap;

    /**
     * Creates {@link GmailAttachment} with the content resolver
     * and a gmail attachment uri.
     */
    public static GmailAttachment create(ContentResolver cr, Uri uri) {
        // Throws IllegalArgumentException for a non-Gmail URI or when account or messageId is
        // missing, which happens with fewer than three path segments. A non-numeric messageId
        // later throws NumberFormatException in the constructor.
        if (!isGmailUri(uri)) {
            throw new IllegalArgumentException("not a gmail attachment uri: " + uri);
        }

        AbstractMap<String, String> uriMap = new HashMap<String, String>();
        fillUriMap(uriMap, uri);
        Uri query = null;

        String account = uriMap.get("account");
        String messageId = uriMap.get("messageId");

        if (account != null && messageId != null) {
            StringBuilder sb = new StringBuilder("content://gmail-ls/messages");
            sb.append('/').append(account);
            sb.append('/').append(messageId);
            query = Uri.parse(sb.toString());
        }

        if (query == null) {
            throw new IllegalArgumentException("failed to make query from: " + uri);
        }

        return new GmailAttachment(cr, uri, uriMap, query);
    }

    /**
     * Fills the given map with the given uri. The values will be filled with
     * indices of uri segments.
     */
    private static void fillUriMap(AbstractMap<String, String> map, Uri uri) {
        // Values are the segment strings themselves, keyed by the name at the same position in
        // URI_PARTS.
        List<String> path = uri.getPathSegments();
        int size = path.size();

        for (int i = 0; i < size && i < URI_PARTS.length; ++i) {
            map.put(URI_PARTS[i], path.get(i));
        }
    }

    public static boolean isGmailUri(Uri uri) {
        // Scheme and host are compared case-sensitively; a null uri is simply not a Gmail URI.
        return uri == null ? false : uri.getScheme().equals("content")
                && uri.getHost().equals("gmail-ls");
    }

    private GmailAttachment(ContentResolver cr, Uri uri, AbstractMap<String, String> u, Uri q) {
        this.cr = cr;
        this.uri = uri;
        uriMap = u;
        messageId = Long.parseLong(u.get("messageId"));
        query = q;
        attachmentMap = new HashMap<String, String>();
    }

    private void ensureFetchInfo() {
        if (!fetched) {
            // fetchInfo always returns true, so the query runs at most once per instance, even
            // when it found no cursor or no row.
            fetched = fetchInfo();
        }
    }

    private boolean fetchInfo() {
        String[] attachmentCols = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        };

        // Queries the attachment URI itself for its display name and size; the query field is not
        // used here.
        Cursor c = cr.query(uri, attachmentCols, null, null, null);

        if (c != null) {
            AbstractMap<String, String> map = attachmentMap;

            try {
                if (c.moveToFirst()) {
                    map.put("name", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                    map.put("size", c.getString(c.getColumnIndex(OpenableColumns.SIZE)));
                    String sizeValue = attachmentMap.get("size");
                    if (sizeValue != null) {
                        // A null size column leaves size at -1. A value that Integer.parseInt
                        // cannot read throws NumberFormatException, and the finally block still
                        // closes the cursor.
                        size = Integer.parseInt(sizeValue);
                    }
                }
            } finally {
                c.close();
            }
        }

        return true;
    }

    public final String getAccount() {
        return uriMap.get("account");
    }

    public final String getPartId() {
        return uriMap.get("partId");
    }

    /**
     * messageId comes from the uri; the attachment query still runs first.
     */
    public final long getMessageId() {
        ensureFetchInfo();

        return messageId;
    }

    @Override
    public final String toString() {
        // Printing the object can therefore trigger the content query.
        ensureFetchInfo();

        StringBuilder sb = new StringBuilder();
        sb.append("uri=").append(uri.toString()).append(", ");
        sb.append("query=").append(query.toString()).append(", ");
        sb.append("attachmentInfo=").append(attachmentMap.toString());

        return sb.toString();
    }

}
