package com.tf.thinkdroid.pdf.java.font;

public class D1 extends RgxFontArray {
}
