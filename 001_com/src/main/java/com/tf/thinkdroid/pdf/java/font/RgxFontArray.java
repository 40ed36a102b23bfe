package com.tf.thinkdroid.pdf.java.font;

public class RgxFontArray {
}
