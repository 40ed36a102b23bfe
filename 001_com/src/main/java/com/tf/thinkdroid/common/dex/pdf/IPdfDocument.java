package com.tf.thinkdroid.common.dex.pdf;

/**
 * PDF Document interface. Each package should implement it according to PDF document.
 */
public interface IPdfDocument {
};
