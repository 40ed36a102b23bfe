/*
 * Empty interface for part importers; it declares no members.
 */
package com.tf.cvcalc.filter.xlsx.reader;

public interface PartImporter {
}
