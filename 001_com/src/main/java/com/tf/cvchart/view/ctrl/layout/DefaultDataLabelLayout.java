package com.tf.cvchart.view.ctrl.layout;

// SHELL-TODO
public class DefaultDataLabelLayout {}
