package com.tf.thinkdroid.common.dex.pdf;

/**
 * PDF Canvas interface. Each package should implement it according to PDF canvas.
 */
public interface IPdfCanvas {
};
