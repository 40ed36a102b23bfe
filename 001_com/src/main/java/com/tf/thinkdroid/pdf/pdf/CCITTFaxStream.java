package com.tf.thinkdroid.pdf.pdf;

public class CCITTFaxStream extends FilterStream {
}
