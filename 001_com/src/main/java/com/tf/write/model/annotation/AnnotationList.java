/*
 * Stores annotations grouped first by type string and then by annotation ID, each ID mapping to an
 * AnnotationInfo that holds its properties and a list of PositionRange values. The constructor
 * registers six types, and addAnnotation drops annotations of any other type. Adding, removing and
 * the author scan each lock the map of one type while they work on it. Range lookups inside
 * AnnotationInfo match ranges by their start and end offsets, not by instance identity.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.properties.AnnotationProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AnnotationList {

    HashMap<String, AnnotationMap> list = new HashMap<String, AnnotationMap>();

    public AnnotationList() {
        list.put("Word.Insertion", new AnnotationMap(0));
        list.put("Word.Formatting", new AnnotationMap(0));
        list.put("Word.Deletion", new AnnotationMap(0));
        list.put("Word.Bookmark.Start", new AnnotationMap(0));
        list.put("Word.Comment", new AnnotationMap(0, true));
        list.put("Word.Numbering", new AnnotationMap(0));
    }

    public final void addAnnotation(AnnotationProperties ap, PositionRange range) {
        // An unregistered type gives null here, so the annotation is silently dropped.
        AnnotationMap annoMap = list.get(ap.getType(true));
        if (annoMap != null) {
            synchronized (annoMap) {
                // A known ID with a range gains that range; a stored range with the same start and
                // end offsets is removed first, so the new instance replaces it instead of sitting
                // beside it.
                if (annoMap.containsKey(ap.getID(true)) && range != null) {
                    // an annotation with the same ID already exists
                    AnnotationInfo info = annoMap.get(ap.getID(true));
                    if (info.hasRange(range)) {
                        // remove old value
                        info.removeRange(range);
                    }
                    // add new PositionRange instance.
                    info.addRange(range);
                } else {
                    // Also reached when the ID exists but range is null, in which case the
                    // existing info is replaced by a new one with no ranges.
                    annoMap.put(ap.getID(true), new AnnotationInfo(ap, range));
                }
            }
        }
    }

    /**
     * An unknown type or unknown ID leaves everything unchanged.
     */
    public final void removeAnnotation(String annotId, String type) {
        AnnotationMap annoMap = list.get(type);
        if (annoMap != null)
            synchronized (annoMap) {
                annoMap.remove(annotId);
            }
    }

    /**
     * return every Annotation Info with a specified Author
     * 
     */
    public final com.tf.write.model.annotation.AnnotationList.AnnotationInfo[] getAnnotationInfoWithAuthor(
            String author) {
        // Scans every type map, locking each in turn, so results come in HashMap order rather than
        // document order; annotations without an author never match, and no match gives an empty
        // array.
        Iterator<String> i = list.keySet().iterator();
        Iterator<?> m;
        List<AnnotationInfo> vector = new ArrayList<AnnotationInfo>();

        while (i.hasNext()) {
            AnnotationMap annoMap = list.get(i.next());
            synchronized (annoMap) {
                m = annoMap.keySet().iterator();
                AnnotationInfo info;
                while (m.hasNext()) {
                    info = annoMap.get(m.next());
                    if (info.annotation.getAuthor(true) != null
                            && info.annotation.getAuthor(true).equals(author))
                        vector.add(info);
                }
            }
        }

        return vector.toArray(new AnnotationInfo[vector.size()]);
    }

    static class AnnotationMap extends HashMap<String, AnnotationInfo> {

        private boolean refreshSerialNumbers = false;

        public AnnotationMap(int i, boolean j) {
            super(i);
            refreshSerialNumbers = j;
        }

        public AnnotationMap(int i) {
            this(0, false);
        }

        @Override
        public final AnnotationInfo put(String s, AnnotationInfo annotationinfo) {
            return super.put(s, annotationinfo);
        }

        @Override
        public final AnnotationInfo remove(Object obj) {
            return super.remove(obj);
        }

    }

    /**
     * Not static, so every instance belongs to an enclosing AnnotationList; ranges starts out
     * holding the constructor's range unless that range is null.
     */
    public final class AnnotationInfo {

        List<PositionRange> ranges = new ArrayList<PositionRange>();

        int serialNumber = 0;
        AnnotationProperties annotation;

        public AnnotationInfo(AnnotationProperties ap, PositionRange range) {
            annotation = ap;
            if (range != null)
                ranges.add(range);
        }

        public final PositionRange[] getRange() {
            return ranges.toArray(new PositionRange[ranges.size()]);
        }

        public final void addRange(PositionRange r) {
            if (r != null) {
                ranges.add(r);
            }
        }

        /**
         * remove a PositionRange if it exist.
         * 
         * Both starting offset and ending offset of the removing PositionRange should be same with the one in the
         * list, in order to be removed.
         */
        public final void removeRange(PositionRange range) {
            // Only the first range with matching start and end offsets is removed; the break stops
            // iterating right after the list is changed, so the iterator is never advanced over
            // the modified list.
            synchronized (ranges) {
                for (Iterator<PositionRange> i = ranges.iterator(); i.hasNext();) {
                    PositionRange r = i.next();

                    if (r.getStartOffset() == range.getStartOffset()
                            && r.getEndOffset() == range.getEndOffset()) {
                        ranges.remove(r);
                        break;
                    }
                }
            }
        }

        /**
         * Same offset match as removeRange: a stored (4,9) matches any range that reports start 4
         * and end 9.
         */
        public final boolean hasRange(PositionRange range) {
            synchronized (ranges) {
                for (Iterator<PositionRange> i = ranges.iterator(); i.hasNext();) {
                    PositionRange r = i.next();

                    if (r.getStartOffset() == range.getStartOffset()
                            && r.getEndOffset() == range.getEndOffset()) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("annotation=").append(annotation.toString());
            // getRange returns a fresh array, so sorting it by start and then end offset leaves
            // the stored order untouched.
            PositionRange[] pr = getRange();
            Arrays.sort(pr);
            if (pr != null && pr.length > 0) {
                sb.append(" range=");
                for (int j = 0; j < pr.length; j++) {
                    // Ranges are appended back to back with no separator, each printed as
                    // (start,end,id).
                    sb.append(pr[j].toString());
                }
                sb.append("");
            }
            return sb.toString();
        }
    }
}
