package com.tf.thinkdroid.pdf.java.font;

public class H1 extends RgxFontArray {
}
