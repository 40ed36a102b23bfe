/*
 * Flattens spreadsheet function arguments into plain double arrays for statistical functions, in
 * three variants (A, B, C) that differ in how text, logical and error values are handled. The
 * getDblArr entry points walk the argument list. They send each literal array to a convertDArray
 * overload and each cell range to the matching range overload; variant A also sends each reference
 * of a multi-reference region. Booleans and numbers are collected on the side, and addDblArray
 * joins the pieces. The range overloads scan each sheet, row and column of the reference, and the
 * B and C readers use isNumericCell and getNumber to read numeric and formula cells.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

public class STATISTICAL {

  /**
   * Collects doubles from all arguments for variant A. Literal arrays keep numbers and turn
   * strings into 0. Ranges, and each reference of a CVRegion, are read with the range rules of
   * convertDArrayA. A Boolean argument counts as 1 or 0 and a Number as its double. A String
   * argument fails the whole call with a VALUE error, and arguments of any other type are ignored.
   */
  public static final double[] getDblArrA( ABook book, int sheetIndex, Object[] args )
                                                                  throws FunctionException {
    double[] ary = new double[0];
    Vector vec = new Vector();
    for( int i = 0; i < args.length; i++ ) {
      if( args[ i ] instanceof Object[][] ) {
        ary = addDblArray( ary, convertDArrayA( ( Object[][] )args[ i ] ) );
      } else if( args[ i ] instanceof CVRegion ) {
        CVRegion cvr = ( CVRegion )args[ i ];
        for( int j = 0; j < cvr.getRefCount(); j++ ) {
          ary = addDblArray( ary, 
                             convertDArrayA( book, sheetIndex, cvr.getRef( j ) ) );
        }
      } else if( args[ i ] instanceof CVRange ) {
        ary = addDblArray( ary, convertDArrayA( book, sheetIndex, 
                                                ( CVRange )args[ i ] ) );
      } else if( args[ i ] instanceof Boolean ) {
        vec.addElement( new Double( ( ( Boolean )args[ i ] ).booleanValue() 
                                    ? 1.0 
                                    : 0.0 ) );
      } else if( args[ i ] instanceof String ) {
        throw new FunctionException( CVErr.VALUE );
      } else if( args[ i ] instanceof Number ) {
        double n = Double.NaN;
        try {
          n = ( ( Number )args[ i ] ).doubleValue();
        } catch ( Exception e ) {}
        vec.addElement( new Double( n ) );
      }
    }
    double[] ary2 = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary2[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    // Scalar values are appended after all array and range values, whatever their position in
    // args: for args {TRUE, a range holding 3 and 4, 5} the result is [3, 4, 1, 5].
    return ary == null? ary2 : addDblArray( ary, ary2 );
  }

  /**
   * Wraps a single argument in a one-element array so it follows the same rules as the array
   * overload.
   */
  public static final double[] getDblArrB( ABook book, int sheetIndex, Object arg )
                                                                  throws FunctionException {
    return getDblArrB( book, sheetIndex, new Object[]{ arg } );
  }

  /**
   * Variant B has the same loop as variant A but no CVRegion branch, and it uses the B converters,
   * which keep only numeric values from arrays and ranges. Booleans and numbers passed directly
   * still count, and a direct String still raises VALUE.
   */
  public static final double[] getDblArrB( ABook book, int sheetIndex, Object[] args )
                                                                  throws FunctionException {
    double[] ary = new double[0];
    Vector vec = new Vector();
    for( int i = 0; i < args.length; i++ ) {
      if( args[ i ] instanceof Object[][] ) {
        ary = addDblArray( ary, convertDArrayB( ( Object[][] )args[ i ] ) );
      } else if( args[ i ] instanceof CVRange ) {
        ary = addDblArray( ary, convertDArrayB( book, sheetIndex, 
                                                ( CVRange )args[ i ] ) );
      } else if( args[ i ] instanceof Boolean ) {
        vec.addElement( new Double( ( ( Boolean )args[ i ] ).booleanValue() 
                                    ? 1.0 
                                    : 0.0 ) );
      } else if( args[ i ] instanceof String ) {
        throw new FunctionException( CVErr.VALUE );
      } else if( args[ i ] instanceof Number ) {
        double n = Double.NaN;
        try {
          n = ( ( Number )args[ i ] ).doubleValue();
        } catch ( Exception e ) {}
        vec.addElement( new Double( n ) );
      }
    }
    double[] ary2 = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary2[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    return ary == null? ary2 : addDblArray( ary, ary2 );
  }

  public static final double[] getDblArrC( ABook book, int sheetIndex, Object arg )
                                                                  throws FunctionException {
    return getDblArrC( book, sheetIndex, new Object[]{ arg } );
  }

  /**
   * Variant C follows the same loop as B but reads ranges with convertDArrayC. A text cell in a
   * referenced range therefore raises VALUE and an error cell raises NUM, instead of being
   * skipped.
   */
  public static final double[] getDblArrC( ABook book, int sheetIndex, Object[] args )
                                                                  throws FunctionException {
    double[] ary = new double[0];
    Vector vec = new Vector();
    for( int i = 0; i < args.length; i++ ) {
      if( args[ i ] instanceof Object[][] ) {
        ary = addDblArray( ary, convertDArrayC( ( Object[][] )args[ i ] ) );
      } else if( args[ i ] instanceof CVRange ) {
        ary = addDblArray( ary, convertDArrayC( book, sheetIndex, 
                                                ( CVRange )args[ i ] ) );
      } else if( args[ i ] instanceof Boolean ) {
        vec.addElement( new Double( ( ( Boolean )args[ i ] ).booleanValue() 
                                    ? 1.0 
                                    : 0.0 ) );
      } else if( args[ i ] instanceof String ) {
        throw new FunctionException( CVErr.VALUE );
      } else if( args[ i ] instanceof Number ) {
        double n = Double.NaN;
        try {
          n = ( ( Number )args[ i ] ).doubleValue();
        } catch ( Exception e ) {}
        vec.addElement( new Double( n ) );
      }
    }
    double[] ary2 = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary2[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    return ary == null? ary2 : addDblArray( ary, ary2 );
  }

  /**
   * Returns a new array holding ary followed by ary2, leaving both inputs unchanged; [1, 2] and
   * [3] give [1, 2, 3]. Neither argument may be null.
   */
  public static final double[] addDblArray( double[] ary, double[] ary2 ) {
    double[] newAry = new double[ ary.length + ary2.length ];
    System.arraycopy( ary, 0, newAry, 0, ary.length );
    System.arraycopy( ary2, 0, newAry, ary.length, ary2.length );
    return newAry;
  }

  /**
   * Reads a literal array row by row. Number entries keep their value, String entries count as 0,
   * and any other entry, such as a Boolean, is dropped. Each row's own length is used, so rows may
   * differ in length.
   */
  public static final double[] convertDArrayA( Object[][] arg ) {
    Vector vec = new Vector();
    for( int i = 0; i < arg.length; i++ ) {
      for( int j = 0; j < arg[ i ].length; j++ ) {
        if( arg[ i ][ j ] instanceof Number ) {
          vec.addElement( arg[ i ][ j ] );
        } else if( arg[ i ][ j ] instanceof String ) {
          vec.addElement( new Double( 0 ) );
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Keeps only the Number entries of a literal array, in row-major order; strings, booleans and
   * other entries are dropped.
   */
  public static final double[] convertDArrayB( Object[][] arg ) {
    Vector vec = new Vector();
    for( int i = 0; i < arg.length; i++ ) {
      for( int j = 0; j < arg[ i ].length; j++ ) {
        if( arg[ i ][ j ] instanceof Number ) {
          vec.addElement( arg[ i ][ j ] );
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Gives the same result as the B array converter: only Number entries are kept, in row-major
   * order.
   */
  public static final double[] convertDArrayC( Object[][] arg ) throws FunctionException {
    Vector vec = new Vector();
    for( int i = 0; i < arg.length; i++ ) {
      for( int j = 0; j < arg[ i ].length; j++ ) {
        if( arg[ i ][ j ] instanceof Number ) {
          vec.addElement( arg[ i ][ j ] );
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Number )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Reads every cell of the range for variant A, visiting sheets, then rows, then columns, so
   * values come out sheet by sheet in row-major order. Logical cells give 1 or 0, numeric cells
   * their value, and text cells 0. Formula cells depend on their result type code, and empty cells
   * add nothing.
   */
  private static final double[] convertDArrayA( ABook book, int sheetIndex, CVRange arg ) {
    Vector vec = new Vector();
    int sheet1 = sheetIndex;
    int sheet2;
    // A 3-D reference supplies its own first and last sheet; any other range is read only on
    // sheetIndex.
    if( arg instanceof CVRange3D ) {
      sheet1 = ( ( CVRange3D )arg ).getFirstSheetIndex();
      sheet2 = ( ( CVRange3D )arg ).getLastSheetIndex();
    } else {
      sheet2 = sheetIndex;
    }
    int row1 = arg.getRow1();
    int row2 = arg.getRow2();
    int col1 = arg.getCol1();
    int col2 = arg.getCol2();
    for( int i = sheet1; i <= sheet2; i++ ) {
      for( int j = row1; j <= row2; j++ ) {
        for( int k = col1; k <= col2; k++ ) {
          if( book.getSheet( i ).isCellLogical( j, k ) ) {
            vec.addElement( new Double( book.getSheet( i ).getCellLogicalData( j, k ) 
                                        ? 1.0 
                                        : 0.0 ) );
          } else if( book.getSheet( i ).isCellNumeric( j, k ) ) {
            vec.addElement( new Double( book.getSheet( i ).getCellNumericData( j, k ) ) );
          } else if( book.getSheet( i ).isCellText( j, k ) ) {
            vec.addElement( new Double( 0 ) );
          } else if( book.getSheet( i ).isCellFormula( j, k ) ) {
            CVFormulaCell f = ( CVFormulaCell )book.getSheet( i ).get( j, k );
            // Only the listed type codes add a value; a formula with any other code is skipped
            // like an empty cell.
            switch( f.getType() ) {
              case 2 :
                vec.addElement( new Double( 0 ) );
                break;
              case 33 :
              case 17 :
              case 1 :
                vec.addElement( new Double( f.getCellDoubleData() ) );
                break;
              case 3 :
                vec.addElement( new Double( f.getCellLogicalData() ? 1.0 : 0.0 ) );
                break;
              default :
            }
          }
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Double )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Returns true for a plain numeric cell, or for a formula cell whose type code
   * CVBaseUtility.isNumberCell accepts. Text, logical, empty and error cells and other formulas
   * give false. The range readers test this before calling getNumber.
   */
  public static boolean isNumericCell(ASheet sheet, int row, int col) {
    
    boolean isNumericCell = false;
    
    if (sheet.isCellNumeric(row, col)) {
      isNumericCell = true;
    }
    else if (sheet.isCellFormula(row, col)) {
      CVFormulaCell f = (CVFormulaCell)sheet.get(row, col);
      if (CVBaseUtility.isNumberCell(f.getType())) {
        isNumericCell = true;
      }
    }
    
    return isNumericCell;
  }
  
  /**
   * Reads the value of a numeric cell, or the cached double of a formula cell without checking the
   * formula's result type, so a formula should first pass isNumericCell. Any other cell kind
   * raises IllegalArgumentException.
   */
  public static double getNumber(ASheet sheet, int row, int col) {
    
    double number = 0.0;
    
    if (sheet.isCellNumeric(row, col)) {
      number = sheet.getCellNumericData(row, col);
    }
    else if (sheet.isCellFormula(row, col)) {
      CVFormulaCell formulaCell = (CVFormulaCell)sheet.get(row, col);
      number = formulaCell.getCellDoubleData();
    }
    else {
      throw new IllegalArgumentException("Not Numberic cell !");
    }
    
    return number;
  }
  
  /**
   * Reads every numeric cell of the range for variant B, sheet by sheet in row-major order,
   * skipping every cell isNumericCell rejects. For a range holding 5, a text cell, TRUE and 7, the
   * result is [5, 7].
   */
  public static final double[] convertDArrayB( ABook book, int sheetIndex, CVRange arg ) {
    Vector vec = new Vector();
    int sheet1 = sheetIndex;
    int sheet2;
    if( arg instanceof CVRange3D ) {
      sheet1 = ( ( CVRange3D )arg ).getFirstSheetIndex();
      sheet2 = ( ( CVRange3D )arg ).getLastSheetIndex();
    } else {
      sheet2 = sheetIndex;
    }
    int row1 = arg.getRow1();
    int row2 = arg.getRow2();
    int col1 = arg.getCol1();
    int col2 = arg.getCol2();
    for( int i = sheet1; i <= sheet2; i++ ) {
      ASheet sh = book.getSheet(i);
      for( int j = row1; j <= row2; j++ ) {
        for( int k = col1; k <= col2; k++ ) {
          if( isNumericCell(sh, j, k)) {
            vec.addElement( new Double( getNumber(sh, j, k) ) );
          }
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Double )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Reads like the B range reader, but stops at the first text cell with a VALUE error, or at the
   * first error cell with a NUM error, in scan order. Other non-numeric cells are still skipped.
   */
  public static final double[] convertDArrayC( ABook book, int sheetIndex, CVRange arg )
                                                                           throws FunctionException {
    Vector vec = new Vector();
    int sheet1 = sheetIndex;
    int sheet2;
    if( arg instanceof CVRange3D ) {
      sheet1 = ( ( CVRange3D )arg ).getFirstSheetIndex();
      sheet2 = ( ( CVRange3D )arg ).getLastSheetIndex();
    } else {
      sheet2 = sheetIndex;
    }
    int row1 = arg.getRow1();
    int row2 = arg.getRow2();
    int col1 = arg.getCol1();
    int col2 = arg.getCol2();
    for( int i = sheet1; i <= sheet2; i++ ) {
      ASheet sh = book.getSheet(i);
      for( int j = row1; j <= row2; j++ ) {
        for( int k = col1; k <= col2; k++ ) {
          if( isNumericCell(sh, j, k)) {
            vec.addElement( new Double( getNumber(sh, j, k) ) );
          } else if( sh.isCellText( j, k ) ) {
            throw new FunctionException( CVErr.VALUE );
          } else if( sh.isCellError( j, k ) ) {
            throw new FunctionException( CVErr.NUM );
          }
        }
      }
    }
    double[] ary = new double[ vec.size() ];
    for( int i = 0; i < vec.size(); i++ ) {
      ary[ i ] = ( ( Double )vec.elementAt( i ) ).doubleValue();
    }
    return ary;
  }

  /**
   * Converts a 2-D object array to a double[][] of the same shape, storing each Number's value and
   * 0 for anything else. The width is taken from the first row, so obj needs at least one row and
   * every row must be at least that long. Longer rows are cut to the first row's width.
   */
  public static final double[][] convertDOAToDDA( Object[][] obj ) {
    int[] dim = new int[ 2 ];
    dim[ 0 ] = obj.length;
    dim[ 1 ] = obj[ 0 ].length;
    double[][] da_ = ( double[][] )Array.newInstance( double.class, dim );
    for( int i = 0; i < obj.length; i++ ) {
      for( int j = 0; j < obj[ 0 ].length; j++ ) {
        if( obj[ i ][ j ] instanceof Number ) {
          da_[ i ][ j ] = ( ( Number )obj[ i ][ j ] ).doubleValue();
        } else {
          da_[ i ][ j ] = 0;
        }
      }
    }
    return da_;
  }

  /**
   * Copies a list of Number objects into a double array in list order. Any non-Number element
   * raises ClassCastException, and an empty list gives an empty array.
   */
  public static final double[] convertLstToDA( List lst ) {
    double[] da = new double[ lst.size() ];
    for( int i = 0; i < lst.size(); i++ ) {
      da[ i ] = ( ( Number )lst.get( i ) ).doubleValue();
    }
    return da;
  }
}
