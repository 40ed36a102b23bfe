/*
 * Implements the CELL worksheet function. get reads an info keyword from the first argument and an
 * optional reference from the second. It then settles which sheet and cell to inspect and
 * dispatches on the keyword to return coordinates, content, format colour, lock state, type, file
 * path or column width. Each keyword matches either a localized message or its English literal. A
 * reference spanning several sheets, a non-reference argument and an unknown keyword all yield a
 * CVErr of type VALUE, and an error passed as the reference is returned unchanged.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ALocalizer;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

import java.util.Locale;

public class CELL extends Function {
   private static final int[] paramClasses = { 1, 3 };
   /**
    * constructor.
    */
   public CELL() {
      missArgPolicy = 1;
      setparamDefIndex((byte) 87);
      setParamTypeIndex((byte) 33);
   }

   /**
    * returns parameter classes.
    * 
    * @return int[].
    */
   public int[] getParamClasses() {
      return paramClasses;
   }

   /**
    * returns the type of result value of the function.
    * 
    * @return int.
    */
   public int getReturnClass() {
      return 1;
   }

   /**
    * Self references in the arguments are not ignored.
    */
   public final boolean mustIgnoreSelfRef() {
      return false;
   }

   /**
    * The returning result of the function isn't saved, the function is executed whenever
    * Calculating is processed.
    */
   public final boolean mustAlwaysRecalc() {
      return true;
   }

   /**
    * CELL can return array.
    */
   public Object[][] getResultArraySpace(Object[] params) {
      return CVFormulaOperation.getResultArraySpaceOfValue(this, params);
   }

   /**
    * Returns the requested information about the referenced cell (or the current cell when no
    * reference is given).
    */
   protected final Object get(ABook book, Object[] params, int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef) {
      Object result = null;
      try {
         StringParamConverter converter = getStringParamConverter(book);
         converter.init(sheetIndex, usedRegionTopRow, usedRegionLeftCol);
         // Upper-casing with Locale.US keeps the text independent of the default locale; the
         // comparisons below ignore case as well.
         String info = converter.getStringValue(params[0]).toUpperCase(Locale.US);
         Object reference = null;
         // The reference is optional; with a single argument it stays null and the default cell
         // below is used.
         if (params.length >= 2) {
            reference = params[1];
         }

         // This runs before the CVRange test so that a 3D reference confined to one sheet replaces
         // sheetIndex, which the later getSheet call uses; the cell is then read from the
         // referenced sheet rather than the one passed in.
         if (reference instanceof CVRange3D) {
            CVRange3D refRange3d = (CVRange3D) reference;
            if (refRange3d.getFirstSheetIndex() != refRange3d.getLastSheetIndex()) {
               return new CVErr(CVErr.VALUE);
            }
            sheetIndex = refRange3d.getFirstSheetIndex();
         }

         CVRange ref = null;

         if (reference instanceof CVRange) {
            ref = (CVRange) reference;
         } else if (null == reference) {
            // With no reference, a one-cell range at usedRegionTopRow and usedRegionLeftCol is
            // built so every branch below can read getRow1 and getCol1 alike.
            ref = new CVRange(usedRegionTopRow, usedRegionLeftCol, usedRegionTopRow, usedRegionLeftCol);
         } else if (reference instanceof CVErr) {
            // An error value given as the reference propagates as is instead of becoming VALUE.
            return reference;
         } else {
            return new CVErr(CVErr.VALUE);
         }

         ASheet sheet = book.getSheet(sheetIndex);

         // Every branch reads only the top-left cell (getRow1, getCol1) of the range, so a
         // multi-cell reference behaves like its first cell.
         if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_ADDRESS")) || info.equalsIgnoreCase("ADDRESS")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = RangeUnparser.getRangeStr(ref.getRow1(), ref.getCol1(), false, false, false, 0, 0);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_COL")) || info.equalsIgnoreCase("COL")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // Columns are zero-based internally, so adding 1 gives the sheet column number; e.g.
            // getCol1() of 2 returns 3.0.
            result = new Double((ref.getCol1() + 1));
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_COLOR")) || info.equalsIgnoreCase("COLOR")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            CellFormat cFormat = sheet.getCellFormat(ref.getRow1(), ref.getCol1());
            // The cell's format index is resolved through the book's format string manager and
            // only that format text is examined; the result is the string "1" or "0", not a
            // number.
            boolean isRed = parseColorFormat(((Format) sheet.getBook().m_FormatStrMgr.get(cFormat.getFormat())).toString());
            result = isRed ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_CONTENTS")) || info.equalsIgnoreCase("CONTENTS")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = sheet.getCellData(ref.getRow1(), ref.getCol1());
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_FILENAME")) || info.equalsIgnoreCase("FILENAME")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // Without book info the path is the empty string; unless the comparison below matches,
            // the split then finds no separator and the result is "[]" followed by the sheet name.
            String shortFileName, docFullName = (book.getBookInfo() == null) ? "" : DocumentContext.getContext(book).getFilePath(); //$NON-NLS-1$

            // An empty string is returned when the path equals the file separator prefixed to the
            // path reported by the document context.
            if (docFullName.equals(System.getProperty("file.separator") + DocumentContext.getContext(book).getFilePath())) {
               result = "";
            }
            else {
               String parentFullPath = null;

               {
                  // find the final slash pos
                  int slsPos = docFullName.lastIndexOf("/"); //$NON-NLS-1$
                  int bslsPos = docFullName.lastIndexOf("\\"); //$NON-NLS-1$
                  // Whichever of '/' and '\' occurs last marks the split, so both separator styles
                  // work; with neither the index is -1, the parent is empty and the whole path is
                  // the short name.
                  int finalSlsPos = (slsPos > bslsPos) ? slsPos : bslsPos;

                  // get the parent path
                  parentFullPath = docFullName.substring(0, finalSlsPos + 1);

                  // get the short filename
                  shortFileName = docFullName.substring(finalSlsPos + 1);
               }

               // Example: C:\docs\a.xls splits at index 7, giving C:\docs\[a.xls] followed by the
               // sheet name, such as Sheet1.
               result = parentFullPath + '[' + shortFileName + ']' + sheet.getName();
            }
         }
         else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_FORMAT")) || info.equalsIgnoreCase("FORMAT")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // FORMAT, PARENTHESES and PREFIX are recognized keywords but each returns a VALUE
            // error.
            result = new CVErr(CVErr.VALUE);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_PARENTHESES")) || info.equalsIgnoreCase("PARENTHESES")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new CVErr(CVErr.VALUE);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_PREFIX")) || info.equalsIgnoreCase("PREFIX")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new CVErr(CVErr.VALUE);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_PROTECT")) || info.equalsIgnoreCase("PROTECT")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // Reads the lock flag of the cell's format: 1.0 when locked, 0.0 otherwise.
            double isProtected = sheet.getCellFormat(ref.getRow1(), ref.getCol1()).isLocked() ? 1 : 0;
            result = new Double(isProtected);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_ROW")) || info.equalsIgnoreCase("ROW")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new Double(ref.getRow1() + 1);
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_TYPE")) || info.equalsIgnoreCase("TYPE")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // Empty and blank cells both report "b"; otherwise text cells give "l" and all other
            // content, numbers included, gives "v".
            if (sheet.isCellEmpty(ref.getRow1(), ref.getCol1()) || sheet.isCellBlank(ref.getRow1(), ref.getCol1())) {
               result = "b"; //$NON-NLS-1$
            } else {
               result = sheet.isCellText(ref.getRow1(), ref.getCol1()) ? "l" : "v"; //$NON-NLS-1$ //$NON-NLS-2$
            }
         } else if (info.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_WIDTH")) || info.equalsIgnoreCase("WIDTH")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            int col = ref.getCol1();
            short colWidth = sheet.getColInfoMgr().getColWidth(col);
            // The character width comes from the font of the book's first cell format (index 0),
            // not from the font of the referenced cell.
            CellFormat format = (CellFormat) book.m_CFormatMgr.get(0);
            CellFont font = (CellFont) book.getCellFontMgr().get(format.getCellFont());
            double charcWidth = CVApplication.getInstance().getCharacterWidth(font);
            // The width in characters is the raw column width divided by that character width and
            // rounded; e.g. 640 / 8.0 gives 80.0.
            result = new Double(Math.round(colWidth / charcWidth));
         } else {
            result = new CVErr(CVErr.VALUE);
         }
      } catch (FunctionException funE) {
         // A FunctionException keeps its own error type; any other throwable is logged and mapped
         // to VALUE.
         result = new CVErr(funE.getErrorType());
      } catch (Throwable th) {
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }

   /**
    * Returns whether the second section of the format string contains "[Red]".
    */
   private boolean parseColorFormat(String fullFormat) {
      // A null format counts as not red.
      if (fullFormat == null) {
         return false;
      }

      // A single-section format such as "0.00" has no ';' and returns false.
      int firstPos = fullFormat.indexOf(';');
      if (firstPos == -1) {
         return false;
      }
      int secondPos = fullFormat.indexOf(';', firstPos + 1);
      String positiveFormat;
      // With one ';', as in "0;[Red]-0", the rest "[Red]-0" is tested and gives true; with
      // "0;1;[Red]2" only "1" is tested and gives false.
      if (secondPos == -1) {
         positiveFormat = fullFormat.substring(firstPos + 1);
      } else {
         positiveFormat = fullFormat.substring(firstPos + 1, secondPos);
      }

      // indexOf is case-sensitive, so "[RED]" does not match.
      return positiveFormat.indexOf("[Red]") != -1; //$NON-NLS-1$
   }
}
