package com.tf.thinkdroid.pdf.fofi;

public class FoFiTrueType extends FoFiBase {
}
