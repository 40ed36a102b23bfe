package com.tf.thinkdroid.pdf.java.font;

public class H2 extends RgxFontArray {
}
