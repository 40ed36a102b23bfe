package com.tf.cvchart.view.ctrl.util;

// SHELL-TODO
public class PieShapeMaker {}
