package com.tf.calc.filter.xlsx.write;

// SHELL-TODO
public class XlsxExporter {}
