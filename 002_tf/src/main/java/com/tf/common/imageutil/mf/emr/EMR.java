/*
 * Abstract base type for the metafile record classes, declaring no members beyond what
 * MetaFileRecord requires.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.MetaFileRecord;

public abstract class EMR implements MetaFileRecord {
}
