package com.tf.spreadsheet.doc.func.extended.eng;

// SHELL-TODO
public class RadixConverter {}
