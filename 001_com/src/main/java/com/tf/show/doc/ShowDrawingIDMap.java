/*
 * Extends the drawing ID map with presentation-specific handling of cluster numbers and shape IDs.
 * When a Slide is registered, its requested cluster number is clamped, and the drawings of the
 * notes master and handout may claim the next clusters before the base map receives the slide. The
 * count, maximum-shape-ID and index queries each add the distinct Notes of slides whose export
 * notes text is non-null on top of the base results.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtDg;

import java.util.HashSet;
import java.util.Set;

public final class ShowDrawingIDMap extends DrawingIDMap {

    @Override
    public final int putSafely(Integer clusterNumber, IDrawingContainer container) {
        if (container instanceof Slide) {

            // Keeps the number between 1 and one past the last used cluster: with
            // lastClusterNumber 5, a request of 0 becomes 1 and a request of 9 becomes 6.
            clusterNumber = Math.min(Math.max(clusterNumber, 1), lastClusterNumber + 1);

            ShowDoc showDoc = ((Slide) container).getDocument();

            if (showDoc.getNoteMaster() != null) {
                // The notes master is checked before the handout, and each call can advance the
                // number by one, so the slide may land two clusters later.
                clusterNumber = putExtraCluster(showDoc.getNoteMaster(), clusterNumber);
            }
            if (showDoc.getHandout() != null) {
                clusterNumber = putExtraCluster(showDoc.getHandout(), clusterNumber);
            }
        }
        return super.putSafely(clusterNumber, container);
    }

    // Reserves the drawing cluster of a show-level container (notes master, handout)
    // when it occupies the given cluster number, and returns the next free number.
    private Integer putExtraCluster(MContainer container, Integer clusterNumber) {
        try {
            // Walks nested containers by fixed record types to reach the drawing record; a missing
            // record or a wrong type throws, and the catch below logs it, leaving the number
            // unchanged.
            MsofbtDg dgCont = (MsofbtDg) ((MContainer) ((MContainer) container
                    .searchRecord(1036)).searchRecord(61442))
                    .searchRecord(61448);
            int clusterID = resolve((int) dgCont.spidCur);
            // Reserves the cluster only when the drawing's cluster equals the requested number and
            // no shape count is recorded for it yet.
            if (clusterID != -1 && clusterID == clusterNumber && shapeCountMap.containsKey(clusterID) == false) {
                shapeCountMap.put(clusterID, (int) dgCont.csp);
                clusterNumber++;
                adjustLastClusterNumber(clusterNumber);
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.toString());
        }

        return clusterNumber;
    }

    @Override
    public final int getDrawingContainerNumber() {
        int num = super.getDrawingContainerNumber();

        Set<Notes> notesCache = new HashSet<Notes>();

        for (IDrawingContainer container : containerMap.values()) {
            if (container instanceof Slide) {
                Slide slide = (Slide) container;
                if (slide.getNotesTextForExport() != null) {
                    notesCache.add(slide.getNotes());
                }
            }
        }

        return num + notesCache.size();
    }

    @Override
    public final int getMaxShapeID() {
        int max = super.getMaxShapeID();
        int maxCluster = resolve(max);

        Set<Notes> notesCache = new HashSet<Notes>();

        for (IDrawingContainer container : containerMap.values()) {
            if (container instanceof Slide) {
                Slide slide = (Slide) container;
                if (slide.getNotesTextForExport() != null) {
                    notesCache.add(slide.getNotes());
                }
            }
        }

        for (Notes notes : notesCache) {
            // A notes cluster replaces the maximum only if it is higher; the shape ID is then
            // rebuilt as that cluster's initial ID plus its recorded count, and stays as it was if
            // no count exists.
            if (notes.clusterNumber > maxCluster) {
                maxCluster = notes.clusterNumber;
                Integer count = shapeCountMap.get(maxCluster);
                if (count != null) {
                    max = getInitialShapeID(maxCluster);
                    max += count;
                }
            }
        }

        return max;
    }

    @Override
    public final int getDrawingContainerIndex(final int clusterNumber) {
        int idx = super.getDrawingContainerIndex(clusterNumber);
        // A base result of 0 starts a search among the notes, and a match is indexed after all
        // base containers: with 3 base containers, the second notes visited gets index 5.
        if (idx == 0) {
            Set<Notes> notesCache = new HashSet<Notes>();

            for (IDrawingContainer container : containerMap.values()) {
                if (container instanceof Slide) {
                    Slide slide = (Slide) container;
                    if (slide.getNotesTextForExport() != null) {
                        notesCache.add(slide.getNotes());
                    }
                }
            }

            int i = 1;
            for (Notes notes : notesCache) {
                if (notes.clusterNumber == clusterNumber) {
                    idx = i;
                    idx += super.getDrawingContainerNumber();
                    break;
                }
                i++;
            }
        }

        return idx;
    }

}
