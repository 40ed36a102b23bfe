/*
 * Subclasses CcObjMgr without adding members, and declares no constructor, so it relies on
 * CcObjMgr's no-argument constructor.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CcObjMgr;

public class DifferentialCellFormatMgr extends CcObjMgr {
    
}
