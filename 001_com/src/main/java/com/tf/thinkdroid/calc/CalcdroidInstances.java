/*
 * Holds a reference to a single CVBook for the calc viewer.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVBook;

final class CalcdroidInstances
{
 CVBook book;
}
