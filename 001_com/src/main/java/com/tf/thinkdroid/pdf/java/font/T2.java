package com.tf.thinkdroid.pdf.java.font;

public class T2 extends RgxFontArray {
}
