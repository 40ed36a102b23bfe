package com.tf.thinkdroid.pdf.java.font;

public class T1 extends RgxFontArray {
}
