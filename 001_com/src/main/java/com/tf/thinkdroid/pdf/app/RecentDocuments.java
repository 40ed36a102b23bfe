/*
 * Reads the recent-document list from the default shared preferences and turns each entry into and
 * out of a pipe-separated record. load reads the keys ending in 1, 2, 3 and so on, and stops at
 * the first missing one, so a gap hides every later entry. A record holds the Base64 path, then
 * page, read mode, view level, start line location, x and y scroll, and an optional rotation. find
 * matches a path ignoring case.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public final class RecentDocuments {

    static RecentDocumentInfo find(Vector<RecentDocumentInfo> docs, String pathName) {
        Enumeration<RecentDocumentInfo> e = docs.elements();
        while (e.hasMoreElements()) {
            RecentDocumentInfo rdi = e.nextElement();
            // Returns the first match in list order, or null when nothing matches or the list is
            // empty.
            if (rdi.pathName.equalsIgnoreCase(pathName)) {
                return rdi;
            }
        }
        return null;
    }

    public static Vector<RecentDocumentInfo> load(Context context) {
        Vector<RecentDocumentInfo> docs = new Vector<RecentDocumentInfo>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (int i = 1; ; i++) {
            String key = "tfp_recent_doc_info_" + i;
            if (prefs.contains(key)) {
                docs.add(new RecentDocumentInfo(prefs.getString(key, "")));   
            } else {
                return docs;
            }            
        }
    }

    public final static class RecentDocumentInfo {
        public RecentDocumentInfo() {}
        
        public RecentDocumentInfo(String s) {
            // Too few fields throw ArrayIndexOutOfBoundsException and non-numeric fields throw
            // NumberFormatException; only an IOException from decoding the path is caught, leaving
            // pathName empty.
            String[] tokens = Pattern.compile("[|]").split(s);
            pathName = "";
            try {
                pathName = new String(Base64.decode(tokens[0], 16));
            } catch (IOException e) { }
            pageNum = Integer.parseInt(tokens[1]);
            readMode = Boolean.parseBoolean(tokens[2]);
            viewLevel = Integer.parseInt(tokens[3]);
            startLineLoc = Integer.parseInt(tokens[4]);
            xScroll = Integer.parseInt(tokens[5]);
            yScroll = Integer.parseInt(tokens[6]);
            // A record with seven fields still parses, and rotation keeps its default of 0.
            if (tokens.length > 7) {
                rotation = Integer.parseInt(tokens[7]);
            }
        }
        
        @Override
        public final String toString() {
            // Writes all eight fields in the order the constructor reads them, with rotation last.
            String s = "";
            try {
                s = Base64.encodeBytes(pathName.getBytes(), 16);
            } catch (IOException e) { }
            s += "|" + pageNum;
            s += "|" + readMode;
            s += "|" + viewLevel;
            s += "|" + startLineLoc;
            s += "|" + xScroll;
            s += "|" + yScroll;
            s += "|" + rotation;
            return s;
        }
        
        public String pathName;
        public int pageNum;
        public boolean readMode;
        public int viewLevel;
        public int startLineLoc;
        public int xScroll;
        public int yScroll;
        public int rotation;
    }
}
