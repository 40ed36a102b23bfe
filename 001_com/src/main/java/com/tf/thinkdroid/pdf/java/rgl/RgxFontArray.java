package com.tf.thinkdroid.pdf.java.rgl;

public class RgxFontArray {
}
