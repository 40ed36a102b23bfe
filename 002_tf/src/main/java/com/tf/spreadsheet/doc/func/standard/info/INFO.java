/*
 * Implements the INFO worksheet function. get converts the first argument to a keyword and calls
 * one helper per keyword for directory, memory figures, sheet count, origin, operating system,
 * recalculation mode or release. The instance field m_Book carries the book from get to getOrigin,
 * getRelease and getRecalc, so those helpers work only while get has set it. Memory figures come
 * from the Java Runtime of the running process and OS values from system properties. Keywords
 * match a localized message or the English literal; anything else gives a VALUE error.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ALocalizer;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * <p>
 * function: INFO
 * </p>
 */
public class INFO extends Function {
   private static final int[] paramClasses = { 1 };
   /**
    * The book of the call in progress, set at the start of get and read by getOrigin, getRelease
    * and getRecalc.
    */
   ABook m_Book;

   /**
    * constructor.
    */
   public INFO() {
      setparamDefIndex((byte) 11);
      setParamTypeIndex((byte) 12);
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
    * Returns information about the current environment for the requested type.
    */
   protected final Object get(ABook book, Object[] params, int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef) {
      Object result = null;

      try {
         m_Book = book;
         StringParamConverter converter = getStringParamConverter(book);
         converter.init(sheetIndex, usedRegionTopRow, usedRegionLeftCol);
         // The default locale is used for upper-casing here, unlike CELL; the case-insensitive
         // comparisons below do not depend on it.
         String type = converter.getStringValue(params[0]).toUpperCase();

         if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_DIRECTORY")) || type.equalsIgnoreCase("DIRECTORY")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = getCurrentDirectory();
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_MEMAVAIL")) || type.equalsIgnoreCase("MEMAVAIL")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new Double(getAvailMemory());
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_MEMUSED")) || type.equalsIgnoreCase("MEMUSED")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new Double(getUsedMemory());
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_NUMFILE")) || type.equalsIgnoreCase("NUMFILE")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new Double(getNumberOfFile());
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_ORIGIN")) || type.equalsIgnoreCase("ORIGIN")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = getOrigin(sheetIndex);
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_OSVERSION")) || type.equalsIgnoreCase("OSVERSION")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = getOsVersion();
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_RECALC")) || type.equalsIgnoreCase("RECALC")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            // The recalculation mode is returned as text, not a number.
            result = "" + getRecalc();
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_RELEASE")) || type.equalsIgnoreCase("RELEASE")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = getRelease();
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_SYSTEM")) || type.equalsIgnoreCase("SYSTEM")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = getSystem();
         } else if (type.equalsIgnoreCase(ALocalizer.getMessage("ID_FUCTION_TOTMEM")) || type.equalsIgnoreCase("TOTMEM")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            result = new Double(getTotalMemory());
         } else {
            result = new CVErr(CVErr.VALUE);
         }
         // Cleared once a keyword has been handled, so a normal return leaves no book in the
         // field.
         m_Book = null;
      } catch (FunctionException funE) {
         result = new CVErr(funE.getErrorType());
      } catch (Throwable th) {
         // Any other throwable, such as one from a missing first argument, is logged and becomes a
         // VALUE error.
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }

   /**
    * Retrieve the recently used directory. If none is set, returns the default directory of the
    * application.
    */
   String getCurrentDirectory() {
      // The context value under "RecentDirectory" takes priority; null or an empty string falls
      // back to the application's default directory.
      String currentDirectory = (String) CVApplication.getInstance().getContextData("RecentDirectory"); //$NON-NLS-1$

      if ((currentDirectory != null) && (!currentDirectory.equals(""))) //$NON-NLS-1$
      {
         return currentDirectory;
      } else {
         return CVApplication.getInstance().getDefaultDirectory();
      }
   }

   /**
    * Free heap bytes of this JVM as reported by Runtime, not free system memory.
    */
   public static long getAvailMemory() {
      Runtime runtime = Runtime.getRuntime();
      return runtime.freeMemory();
   }

   /**
    * Used heap is total minus free; e.g. 256 MB total with 100 MB free gives 156 MB, returned in
    * bytes.
    */
   public static long getUsedMemory() {
      Runtime runtime = Runtime.getRuntime();
      return runtime.totalMemory() - runtime.freeMemory();
   }

   /**
    * Returns the total number of sheets of all open documents.
    */
   int getNumberOfFile() {
      // Adds getSheetCount of the book in every open context, so two books with 3 and 1 sheets
      // give 4, and no contexts give 0.
      CVApplication application = CVApplication.getInstance();
      int countOfFile = 0;
      for (int i = 0; i < application.getContextCount(); i++) {
         countOfFile += application.getContext(i).getBookInfo().getBook().getSheetCount();
      }
      return countOfFile;
   }

   /**
    * Returns "$A:" followed by the reference of the top-left visible cell of the sheet.
    */
   String getOrigin(int sheetIndex) {
      // Depends on m_Book, so it can only be called from within get.
      ASheet sheet = m_Book.getSheet(sheetIndex);
      return "$A:" + RangeUnparser.getRangeStr(sheet.getTopRow(), sheet.getLeftCol(), false, false, false, 0, 0);
   }

   public static String getOsVersion() {
      String osName = System.getProperty("os.name");
      String osVersion = System.getProperty("os.version");

      return osName + " " + osVersion;
   }

   public String getRelease() {
      // Returns the book's m_strVersion as stored; m_Book must have been set by get.
      return m_Book.m_strVersion;
   }

   String getRecalc() {
      ABook book = m_Book;
      // Only the value 1 selects the automatic message; every other value reports manual.
      if (book.getOptions().getAutomaticRecalc() == 1) {
         return ALocalizer.getMessage("ID_DATA_FUNC_INFO_AUTOMATIC");
      }
      return ALocalizer.getMessage("ID_DATA_FUNC_INFO_MANUAL");
   }

   public static String getSystem() {
      // Returns the OS name alone, whereas getOsVersion appends the version after a space.
      return System.getProperty("os.name");
   }

   /**
    * Bytes currently reserved for the JVM heap; getUsedMemory subtracts free memory from this same
    * figure.
    */
   static long getTotalMemory() {
      Runtime runtime = Runtime.getRuntime();
      return runtime.totalMemory();
   }
}
