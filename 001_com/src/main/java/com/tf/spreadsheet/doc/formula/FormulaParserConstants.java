/*
 * Token kind numbers for the formula lexer, its two lexical state numbers, and tokenImage, which
 * holds the display string for each token kind.
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaParserConstants {

  int EOF = 0;
  int SPACE = 1;
  int EOL = 4;
  int MULTIPLY = 5;
  int DIVIDE = 6;
  int PLUS = 7;
  int MINUS = 8;
  int PERCENT = 9;
  int CIRCOMFLEX = 10;
  int EQ = 11;
  int NEQ = 12;
  int LT = 13;
  int GT = 14;
  int LET = 15;
  int GET = 16;
  int AMPERSAND = 17;
  int COLON = 18;
  int COMMA = 19;
  int LEFTBARKET = 20;
  int RIGHTBARKET = 21;
  int LEFTPAREN = 22;
  int RIGHTPAREN = 23;
  int FUNCTION = 24;
  int SHEETNAME = 25;
  int NUMBER = 26;
  int STAR = 27;
  int EXP = 28;
  int FLOAT = 29;
  int INTEGER = 30;
  int DIGIT = 31;
  /**
   * UDIGIT is out of numeric order, but its value 49 still matches its tokenImage slot; kinds 2,
   * 3, 32 to 34 and 50 to 52 have images but no named constant.
   */
  int UDIGIT = 49;
  int STRING = 35;
  int ERROR_NULL = 36;
  int ERROR_DIV0 = 37;
  int ERROR_VALUE = 38;
  int ERROR_REF = 39;
  int ERROR_NAME = 40;
  int ERROR_NUM = 41;
  int ERROR_NA = 42;
  int TRUE = 43;
  int FALSE = 44;
  int RCREF = 45;
  int POS = 46;
  int NAME = 47;
  int LETTER = 48;

  /**
   * Lexical state numbers use a numbering separate from the token kinds, so DEFAULT and EOF both
   * being 0 do not clash.
   */
  int DEFAULT = 0;
  int WithinString = 1;

  /**
   * Indexed by token kind, so entries must stay in kind order; for example tokenImage[EOL] is the
   * newline image and tokenImage[UDIGIT] is the UDIGIT image.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "<MULTIPLY>",
    "<DIVIDE>",
    "<PLUS>",
    "<MINUS>",
    "<PERCENT>",
    "<CIRCOMFLEX>",
    "<EQ>",
    "<NEQ>",
    "<LT>",
    "<GT>",
    "<LET>",
    "<GET>",
    "<AMPERSAND>",
    "<COLON>",
    "<COMMA>",
    "<LEFTBARKET>",
    "<RIGHTBARKET>",
    "<LEFTPAREN>",
    "<RIGHTPAREN>",
    "<FUNCTION>",
    "<SHEETNAME>",
    "<NUMBER>",
    "<STAR>",
    "<EXP>",
    "<FLOAT>",
    "<INTEGER>",
    "<DIGIT>",
    "<token of kind 32>",
    "<token of kind 33>",
    "<token of kind 34>",
    "<STRING>",
    "<ERROR_NULL>",
    "<ERROR_DIV0>",
    "<ERROR_VALUE>",
    "<ERROR_REF>",
    "<ERROR_NAME>",
    "<ERROR_NUM>",
    "<ERROR_NA>",
    "<TRUE>",
    "<FALSE>",
    "<RCREF>",
    "<POS>",
    "<NAME>",
    "<LETTER>",
    "<UDIGIT>",
    "\"@\"",
    "\"\\uff20\"",
    "\";\"",
  };

}
