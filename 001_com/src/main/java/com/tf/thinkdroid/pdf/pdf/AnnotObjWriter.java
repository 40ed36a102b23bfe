package com.tf.thinkdroid.pdf.pdf;

public class AnnotObjWriter {
}
