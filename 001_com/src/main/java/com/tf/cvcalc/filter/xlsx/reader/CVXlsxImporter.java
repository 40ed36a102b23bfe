package com.tf.cvcalc.filter.xlsx.reader;

// SHELL-TODO
public class CVXlsxImporter {}
