/*
 * Maps a function name and argument count to the ptg node to use.
 */
package com.tf.spreadsheet.doc.formula;

public interface IPtgNodeFuncHandler {
    public PtgNode handle(String funcName, int argCount);
}
