package com.tf.thinkdroid.pdf.java.font;

public class C2 extends RgxFontArray {
}
