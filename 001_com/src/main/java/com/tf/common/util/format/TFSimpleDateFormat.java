package com.tf.common.util.format;

import java.text.SimpleDateFormat;

/**
 * The SimpleDateFormat can be used to format a date in a locale's format and symbols.
 * It also can implement a date string parsing method.<br>
 * 
 * The current version of this class contains nothing.
 */
public class TFSimpleDateFormat extends SimpleDateFormat {

}
