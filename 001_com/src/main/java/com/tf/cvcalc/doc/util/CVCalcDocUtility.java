package com.tf.cvcalc.doc.util;

// SHELL-TODO
public class CVCalcDocUtility {}
