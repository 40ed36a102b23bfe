package com.tf.thinkdroid.pdf.fofi;

public class FoFiEncodings {
}
