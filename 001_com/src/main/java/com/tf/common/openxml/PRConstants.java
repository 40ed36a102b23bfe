package com.tf.common.openxml;

/**
 * This interface defines the package-level constant fields.
 *
 */
public interface PRConstants {
    /**
     * metadata/coreProperties Relationship type
     */
    final static String TYPE_CORE_PROPERTIES = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    /**
     * metadata/thumbnail Relationship type
     */
    final static String TYPE_THUMBNAIL = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";
    /**
     * officeDocument/custom-properties Relationship type
     */
    final static String TYPE_CUSTOM_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";
    /**
     * officeDocument/extended-properties Relationship type
     */
    final static String TYPE_EXTENDED_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
}
