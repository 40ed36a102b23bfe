package com.tf.thinkdroid.pdf.java.font;

public class C1 extends RgxFontArray {
}
