package com.tf.thinkdroid.pdf.pdf;

public class DCTStream extends FilterStream {
}
