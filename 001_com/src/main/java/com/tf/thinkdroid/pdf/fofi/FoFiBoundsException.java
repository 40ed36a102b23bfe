package com.tf.thinkdroid.pdf.fofi;

public class FoFiBoundsException extends Exception {
}
