package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ICellFormatedObj;

/**
 * The information of a row or column (size, cell format, hidden state), kept apart from its
 * cells.
 */
public interface IRowColInfo extends ICellFormatedObj {
}
