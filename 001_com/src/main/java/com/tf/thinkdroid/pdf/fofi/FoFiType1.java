package com.tf.thinkdroid.pdf.fofi;

public class FoFiType1 extends FoFiBase {
}
