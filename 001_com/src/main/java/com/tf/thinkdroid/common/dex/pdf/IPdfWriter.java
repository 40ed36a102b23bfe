package com.tf.thinkdroid.common.dex.pdf;

/**
 * PDF Writer interface. Each package should implement it according to PDF writer.
 */
public interface IPdfWriter {
};
