package com.tf.thinkdroid.pdf.java.font;

public class S1 extends RgxFontArray {
}
