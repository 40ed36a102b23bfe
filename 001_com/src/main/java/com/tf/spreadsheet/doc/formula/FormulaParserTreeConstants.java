/*
 * Node type ids for the formula parse tree, numbered 0 to 13, with jjtNodeName giving each id's
 * name.
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaParserTreeConstants
{
  public int JJTNONE = 0;
  public int JJTVOID = 1;
  public int JJTBINARYOPER = 2;
  public int JJTUNARYOPER = 3;
  public int JJTPAREN = 4;
  public int JJTFUNCTION = 5;
  public int JJTMISSARG = 6;
  public int JJTSTRING = 7;
  public int JJTSHEET = 8;
  public int JJTNAME = 9;
  public int JJTNUMBER = 10;
  public int JJTERROR = 11;
  public int JJTBOOL = 12;
  public int JJTARRAY = 13;

  /**
   * Indexed by the ids above, so jjtNodeName[JJTARRAY] is "Array"; a new id needs its name added
   * at the matching position.
   */
  public String[] jjtNodeName = {
    "None",
    "void",
    "BinaryOper",
    "UnaryOper",
    "Paren",
    "Function",
    "MissArg",
    "String",
    "Sheet",
    "Name",
    "Number",
    "Error",
    "Bool",
    "Array",
  };
}
