package com.tf.cvchart.view.ctrl;

// SHELL-TODO
public class GroupOfAxis {}
