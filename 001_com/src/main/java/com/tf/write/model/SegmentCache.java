package com.tf.write.model;

import java.util.ArrayList;

/**
 * Keeps Segments for reuse, so that reading short pieces of text does not create a new Segment
 * each time. A Segment taken with getSharedSegment goes back with releaseSharedSegment.
 */
public final class SegmentCache {

    private static final SegmentCache sharedCache = new SegmentCache();

    private final ArrayList<Segment> segments = new ArrayList<Segment>(11);

    /**
     * @return a Segment from the shared cache
     */
    public static Segment getSharedSegment() {
        return sharedCache.getSegment();
    }

    /**
     * Returns a Segment taken from getSharedSegment to the shared cache.
     */
    public static void releaseSharedSegment(Segment segment) {
        sharedCache.releaseSegment(segment);
    }

    public Segment getSegment() {
        synchronized (this) {
            int size = segments.size();
            if (size > 0) {
                // Taking from the end removes an entry without shifting the rest.
                return segments.remove(size - 1);
            }
        }
        // Created outside the lock, since a new Segment needs no shared state.
        return new Segment();
    }

    public void releaseSegment(Segment segment) {
        if (segment == null) {
            return;
        }
        // Clearing the array keeps cached segments from holding content storage alive. A released
        // segment must not be used again.
        segment.array = null;
        segment.offset = 0;
        segment.count = 0;
        synchronized (this) {
            // The cache has no size limit. It holds every segment released and not taken again.
            segments.add(segment);
        }
    }
}
