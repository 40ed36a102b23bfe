package com.tf.common.imageutil.mf;

/**
 * Marks the records that exclude a rectangle from the clipping region; MetaFile unites a run of
 * them before the next other record is played.
 */
public interface ExcludeClipRectRecord {
}
