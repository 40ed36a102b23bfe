/*
 * Provides static matrix and regression helpers for spreadsheet statistical functions, with no
 * instance state. Cell data enters as Object[][], DerefArray or IDerefVector, through
 * getDerefArray, metrixDataCheck or DataType checks. isKindOfMetrix sorts a shape into one of the
 * four layout constants, and transfer and normalArray use those constants to pick an orientation.
 * formula and formula22 build normal-equation systems for a least-squares fit, and
 * gaussScaledPivoting solves them; inverse solves through the same routine once per unit vector
 * and then transposes. gaussScaledPivoting and doubleToObject overwrite the arrays passed to them.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.DataType;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.Calendar;
import java.util.Vector;

public class Statistics
{

    /**
     * Returned by isKindOfMetrix for one column with more than one row; formula and normalArray
     * use it to choose column layout.
     */
    public static final int COLUMN_ONLY_METRIX = 0;

    /**
     * Returned by isKindOfMetrix for one row with more than one column.
     */
    public static final int ROW_ONLY_METRIX = 1;

    /**
     * Returned by isKindOfMetrix for equal row and column counts, including a single cell.
     */
    public static final int SQUARE_METRIX = 2;

    /**
     * Returned by isKindOfMetrix for any other rectangular shape, such as 2×3.
     */
    public static final int JUST_METRIX = 3;

    public Statistics()
    {
    }

    // Truncates the fractional digits of the value so that about 15 digits remain.
    public static double cutE_15( double x )
    {
        // Double.toString switches to scientific notation for magnitudes below 1e-3 or at least
        // 1e7, so both the exponent marker and the dot are looked up.
        String str = Double.toString( x ).toLowerCase();
        int ePos = str.indexOf( 'e' );
        int dotPos = str.indexOf( '.' );
        boolean numBelow0 = Math.abs( x ) < 1;
        boolean isIntDouble = x % 1 == 0;
        // Plain text with a fraction keeps 15 minus the characters before the dot (a minus sign
        // counts), so 123.456 keeps 12 fractional digits; magnitudes below 1 keep 15. Whole
        // numbers are returned unchanged.
        if( dotPos >= 0 && ePos == -1 && !isIntDouble )
        {
            x = cutE( x, numBelow0 ? 15 : 15 - dotPos );
        }
        else if( dotPos >= 0 && ePos >= 0 )
        {
            // Only the mantissa is cut; the original exponent text is appended back and the whole
            // string reparsed, while numBelow0 still comes from x itself.
            String preE = str.substring( 0, ePos );
            x = Double.parseDouble( cutE( Double.parseDouble( preE ), numBelow0 ? 15 : 15 - dotPos ) + str.substring( ePos ) );
        }
        return x;
    }

    private static double cutE( double x, int digitCnt )
    {
        // The whole part comes from Function.longValue; when it equals x there is no fraction to
        // cut.
        long preDot = Function.longValue( new Double( x ) );
        if( preDot == x )
            return x;
        
        // The remainder is scaled by 10^digitCnt, passed through longValue and scaled back, so at
        // most digitCnt fractional digits survive.
        long postDot = Function.longValue( new Double( Math.pow( 10, digitCnt ) * ( x - new Long( preDot ).doubleValue() ) ) );
        return preDot + postDot / Math.pow( 10, digitCnt );
    }

    public static int getDecimalFractionCount( double i )
    {
        // Whole numbers short-circuit to 1.
        return ( i % 1 == 0 ) ? 1 : _getDecimalFractionCount( i );
    }

    private static int _getDecimalFractionCount( double i )
    {
        String str = Double.toString( i ).toLowerCase();
        int ePos = str.indexOf( 'e' );
        int dotPos = str.indexOf( '.' );
        int ePowVal = 0;
        if( dotPos >= 0 && ePos == -1 )
        {
            // Plain text counts the digits after the dot.
            ePowVal = str.length() - ( dotPos + 1 );
        }
        else if( dotPos == -1 && ePos >= 0 )
        {
            ePowVal = Integer.parseInt( str.substring( ePos + 1 ) );
        }
        else if( dotPos >= 0 && ePos >= 0 )
        {
            // Scientific text uses the exponent value instead of a digit count.
            ePowVal = Integer.parseInt( str.substring( ePos + 1 ) );
        }
        // Returns |p - 1|: 0.25 gives 2 and then 1, 2.5 gives 1 and then 0, and 1.5E-5 gives -5
        // and then 6.
        return Math.abs( ePowVal - 1 );
    }

    public static Vector cloneVector( Vector vector )
    {
        // Every element must be a Vector. Vector.clone is shallow, so the inner Vectors are new
        // but their elements are shared.
        Vector clone = new Vector();
        for( int i = 0; i < vector.size(); i++ )
            clone.addElement( ((Vector)vector.elementAt( i ))
                        .clone() );
        return clone;
    }

    public static Vector arrayToVector2( Object array[][] )
    {
        Vector out = new Vector();
        for( int i = 0; i < array.length; i++ )
        {
            Vector v = new Vector();
            // Every row is read to the first row's width, so the input must be rectangular.
            for( int j = 0; j < array[0].length; j++ )
                v.addElement( array[i][j] );

            out.addElement( v );
        }

        return out;
    }

    public static Object[][] doubleToObject( double value[][] )
    {
        Object out[][] = new Object[value.length][value[0].length];
        for( int i = 0; i < value.length; i++ )
        {
            for( int j = 0; j < value[0].length; j++ )
            {
                // The rounded value is also written back into the caller's array.
                value[i][j] = CVBaseUtility.roundE_15( value[i][j] );
                out[i][j] = new Double( value[i][j] );
            }

        }

        return out;
    }

    public static boolean typeCheckBoolean( Object arg )
    {
        // Numbers count as booleans, matching what getBoolean accepts.
        return arg instanceof Boolean || arg instanceof Number;
    }

    public static Boolean getBoolean( Object arg )
    {
        // Defaults to true: a Boolean passes through, and a Number is false only when intValue is
        // 0 (0.7 gives 0, so false). Any other type is logged and stays true.
        Boolean out = new Boolean( true );
        if( arg instanceof Boolean )
            out = (Boolean)arg;
        else if( arg instanceof Number )
        {
            if( (( Number)arg).intValue() == 0 )
                out = new Boolean( false );
        }
        else
            TFLog.trace( TFLog.Category.CALC, "Type Miss matching  :  getBoolean() for Statistics"  ); //$NON-NLS-1$

        return out;
    }

    public static boolean isOver2Element( Object array[][] )
    {
        // Only a 1×1 array is false; a single row or column of two or more cells counts.
        if( array.length == 1 && array[0].length == 1 )
            return false;
        else
            return true;
    }

    public static boolean isArray( Object arg )
    {
        // Anything outside these scalar types counts as an array, including null and other number
        // types such as Long.
        if( !(arg instanceof Double) && !(arg instanceof Integer) && !(arg instanceof Character) && !(arg instanceof String) && !(arg instanceof Boolean) && !(arg instanceof Calendar) )
            return true;
        else
            return false;
    }

    public static double[][] metrixDataCheck( Object d[][] )
    {
        double out[][] = new double[d.length][d[0].length];
        for( int i = 0; i < d.length; i++ )
        {
            out[i] = DataType.availDataCheckForStatistics( d[i] );
            // A row that comes back null or shorter than the input row has had cells rejected, and
            // one such row makes the whole result null.
            if( out[i] == null || out[i].length != d[i].length )
            {
                out = null;
                break;
            }
        }

        return out;
    }

    public static boolean checkDimensionXY( Object array1[][], Object array2[][], int Kind )
    {
        // Kind 0 compares row counts, kind 1 compares first-row widths, and any other kind
        // compares both.
        if( Kind == 0 )
        {
            if( array1.length == array2.length )
                return true;
        }
        else if( Kind == 1 )
        {
            if( array1[0].length == array2[0].length )
                return true;
        }
        else if( array1.length == array2.length && array1[0].length == array2[0].length )
            return true;
        return false;
    }

    public static int isKindOfMetrix( Object array[][] )
    {
        // Width comes from the first row. 1×1 gives SQUARE_METRIX, 4×1 gives COLUMN_ONLY_METRIX,
        // 1×4 gives ROW_ONLY_METRIX, 3×3 gives SQUARE_METRIX and 2×3 gives JUST_METRIX.
        int xSize = array[0].length;
        int ySize = array.length;
        if( xSize == 1 )
            if( ySize == 1 )
                return 2;
            else
                return 0;
        if( ySize == 1 )
            return 1;
        if( xSize == ySize )
            return 2;
        else
            return 3;
    }

    public static int isKindOfMetrix( DerefArray array )
    {
        // Same rules, with getSecondCount as the width and getFirstCount as the height.
        int xSize = array.getSecondCount();
        int ySize = array.getFirstCount();
        if( xSize == 1 )
            if( ySize == 1 )
                return 2;
            else
                return 0;
        if( ySize == 1 )
            return 1;
        if( xSize == ySize )
            return 2;
        else
            return 3;
    }

    public static double[][] scalarProduct( double scalar, double value[][] )
    {
        // Writes a new array and leaves the input untouched.
        double out[][] = new double[value.length][value[0].length];
        for( int i = 0; i < value.length; i++ )
        {
            for( int j = 0; j < value[0].length; j++ )
                out[i][j] = value[i][j] * scalar;

        }

        return out;
    }

    public static double[][] matrixTransferProduct( IDerefVector array[] ) throws FunctionException, com.tf.spreadsheet.doc.formula.SkipException
    {
        // Treats each vector as one row k of a matrix X and builds XᵀX: d[i][j] is the sum over k
        // of a_k(i)·a_k(j). Its size comes from the first vector's count. For vectors (1,2) and
        // (3,4), d[0][0]=10, d[0][1]=14 and d[1][1]=20.
        double d[][] = new double[array[0].getCount()][array[0].getCount()];
        for( int i = 0; i < d.length; i++ )
        {
            for( int j = 0; j < d.length; j++ )
            {
                for( int k = 0; k < array.length; k++ )
                {
                    d[i][j] += array[k].getDouble(i) * array[k].getDouble(j);
                }
            }
        }

        return d;
    }

    public static double[][] matrixTransferProduct( double value[][] ) throws FunctionException
    {
        // The same XᵀX product for a plain array whose rows are value[k]; the result is width ×
        // width.
        double out[][] = new double[value[0].length][value[0].length];
        for( int i = 0; i < out.length; i++ )
        {
            for( int j = 0; j < out.length; j++ )
            {
                for( int k = 0; k < value.length; k++ )
                    out[i][j] += value[k][i] * value[k][j];

            }

        }

        return out;
    }

    public static double[][] matrixProduct( double array1[][], double array2[][] )
    {
        double result[][] = new double[array1.length][array2[0].length];
        for( int i = 0; i < result.length; i++ )
        {
            for( int j = 0; j < result[i].length; j++ )
            {
                // The inner dimension is array2.length, so each array1 row needs at least that
                // many columns; [1,2] times the column [3,4] gives 11.
                for( int k = 0; k < array2.length; k++ )
                    result[i][j] += array1[i][k] * array2[k][j];

            }

        }

        return result;
    }

    public static Object[][] transfer( Object value[][], int kind )
    {
        Object out[][] = null;
        // Kind 0 turns the first row into a column, kind 1 turns the first column into a row, and
        // kind 2 transposes using value.length for both sides, so it needs a square input. Other
        // kinds log and return null.
        if( kind == 0 )
        {
            out = new Object[value[0].length][1];
            for( int i = 0; i < out.length; i++ )
                out[i][0] = value[0][i];

        }
        else if( kind == 1 )
        {
            out = new Object[1][value.length];
            for( int i = 0; i < out[0].length; i++ )
                out[0][i] = value[i][0];

        }
        else if( kind == 2 )
        {
            out = new Object[value.length][value.length];
            for( int i = 0; i < out.length; i++ )
            {
                for( int j = 0; j < out[0].length; j++ )
                    out[i][j] = value[j][i];

            }

        }
        else
        {
            TFLog.trace( TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong..."  ); //$NON-NLS-1$
        }
        return out;
    }

    public static double[][] transfer( double value[][], int kind )
    {
        double out[][] = null;
        if( kind == 0 )
        {
            out = new double[value[0].length][1];
            for( int i = 0; i < out.length; i++ )
                out[i][0] = value[0][i];

        }
        else if( kind == 1 )
        {
            out = new double[1][value.length];
            for( int i = 0; i < out[0].length; i++ )
                out[0][i] = value[i][0];

        }
        else if( kind == 2 )
        {
            // This kind 2 sizes the output from both dimensions, so non-square input transposes
            // fully.
            out = new double[value[0].length][value.length];
            for( int i = 0; i < out.length; i++ )
            {
                for( int j = 0; j < out[0].length; j++ )
                    out[i][j] = value[j][i];

            }

        }
        else
        {
            TFLog.trace( TFLog.Category.CALC, "Trasfer Metrix : Metrix Demension's wrong..." ); //$NON-NLS-1$
        }
        return out;
    }

    public static double[][] inverse( double value[][] ) throws ClassCastException
    {
        double argMetrix[][] = new double[value.length][value.length + 1];
        double result[][] = new double[value.length][value.length];
        // For each i this solves A·x = e_i; the augmented last column is 1 only in row i.
        for( int i = 0; i < argMetrix.length; i++ )
        {
            for( int j = 0; j < argMetrix.length; j++ )
            {
                // argMetrix is rebuilt on every pass because gaussScaledPivoting swaps and
                // overwrites its rows.
                for( int k = 0; k < argMetrix[0].length; k++ )
                    if( k < argMetrix.length )
                        argMetrix[j][k] = value[j][k];
                    else if( i == j )
                        argMetrix[j][k] = 1.0;
                    else
                        argMetrix[j][k] = 0.0;

            }

            result[i] = gaussScaledPivoting( argMetrix );
        }

        // Each solution is a column of the inverse stored as a row, so a transpose is needed.
        // [[2,0],[0,4]] yields rows (0.5,0) and (0,0.25), which give [[0.5,0],[0,0.25]]. A
        // singular input divides by a zero pivot and gives Infinity or NaN, not an exception.
        return transfer( result, 2 );
    }

    public static double[] formula( Object args[], int columns, boolean alpha )
    {
        double formulaMetrix[][];
				if( columns == Statistics.COLUMN_ONLY_METRIX )
        {
            // args[0] holds the y values and args[1] the x values. In column layout each x column
            // becomes one row of formulaMetrix, with y as the last row, and the length comes from
            // y's row count.
            int length = ((Object[][])args[0]).length;
            formulaMetrix = new double[((Object[][])args[1])[0].length + 1][length];
            for( int i = 0; i < formulaMetrix.length - 1; i++ )
                formulaMetrix[i] = DataType.availDataCheck( columnMetrixToArray( (Object[][])args[1], i, length ) );

            formulaMetrix[formulaMetrix.length - 1] = DataType.availDataCheck( Statistics.columnMetrixToArray( (Object[][])args[0], 0, length ) );
            // An empty first x series or empty y after availDataCheck makes the method return
            // null.
            if( formulaMetrix[0].length == 0 || formulaMetrix[formulaMetrix.length - 1].length == 0 )
                formulaMetrix = null;
        } else
        {
            // Row layout takes each x row as it is and the first row of y.
            double argMetrix[][] = new double[((Object[][])args[1]).length + 1][((Object[][])args[0])[0].length];
            for( int i = 0; i < argMetrix.length - 1; i++ )
                argMetrix[i] = DataType.availDataCheck( ((Object[][])args[1])[i] );

            argMetrix[argMetrix.length - 1] = DataType.availDataCheck( ((Object[][])args[0])[0] );
            if( argMetrix[0].length == 0 || argMetrix[argMetrix.length - 1].length == 0 )
                formulaMetrix = null;
            else
                formulaMetrix = argMetrix;
        }
        double result[] = null;
        if( formulaMetrix == null )
            result = null;
        else
        {
						// Both layouts count every x series plus y; without alpha there is one
						// unknown fewer, because the constant column is left out.
						int ccnt = columns == Statistics.COLUMN_ONLY_METRIX ? formulaMetrix.length : formulaMetrix.length;
            if( !alpha )
                ccnt--;
            double out[][] = new double[ccnt][ccnt + 1];
            int startIndex;
            if( alpha )
            {
                int i = 0;
                for( int j = 0; j < out[0].length; j++ )
                    if( j == out[0].length - 1 - 1 )
                        out[0][j] = formulaMetrix[0].length;
                    else
                    {
                        out[0][j] = sum( formulaMetrix[i] );
                        i++;
                    }

                startIndex = 1;
            }
            else
            {
                startIndex = 0;
            }
            // Row i holds Σx_i·x_j for each series, with y last as the right-hand side. With alpha
            // the constant column copies Σx_i from row 0, since Σx_i·1 = Σx_i.
            for( int i = startIndex; i < out.length; i++ )
            {
                int x = 0;
                for( int j = 0; j < out[0].length; j++ )
                    if( j == out[0].length - 1 - 1 && alpha )
                        out[i][j] = out[0][i - 1];
                    else
                    {
                        if( alpha )
                            out[i][j] = sum( product( formulaMetrix[i - 1], formulaMetrix[x] ) );
                        else
                            out[i][j] = sum( product( formulaMetrix[i], formulaMetrix[x] ) );
                        x++;
                    }

            }

            // For x=[1,2,3] and y=[2,4,6] with alpha, the rows [6,3,12] and [14,6,28] solve to
            // slope 2 and constant 0. Coefficients come first and the constant last.
            result = gaussScaledPivoting( out );
        }
        return result;
    }

    public static double[] formula2( IDerefVector array[], boolean alpha ) throws FunctionException
    {
        // Delegates unchanged to formula22.
        return formula22( array, alpha );
    }

    public static double[] formula22( IDerefVector array[], boolean alpha ) throws FunctionException
    {
        // The last vector is the right-hand side. With alpha there is one unknown per vector, the
        // constant taking y's place; without it one fewer.
        int c = array.length - (alpha?0:1);
        double argMetrix[][] = new double[c][c + 1];
        int startIndex;
        if( alpha )
        {
            int i = 0;
            for( int j = 0; j < argMetrix[0].length; j++ )
                if( j == argMetrix[0].length - 1 - 1 )
                    argMetrix[0][j] = array[0].getCount();
                else
                {
                    argMetrix[0][j] = sum( array[i] );
                    i++;
                }

            startIndex = 1;
        }
        else
        {
            startIndex = 0;
        }
        for( int i = startIndex; i < argMetrix.length; i++ )
        {
            int x = 0;
            for( int j = 0; j < argMetrix[0].length; j++ )
                if( j == argMetrix[0].length - 1 - 1 && alpha )
                    argMetrix[i][j] = argMetrix[0][i - 1];
                else
                {
                    if( alpha )
                        argMetrix[i][j] = sum( product( array[i - 1], array[x] ) );
                    else
                        argMetrix[i][j] = sum( product( array[i], array[x] ) );
                    x++;
                }

        }

        return gaussScaledPivoting( argMetrix );
    }

    // Solves the augmented system (last column is the right-hand side) by
    // forward elimination followed by back substitution.
    public static double[] gaussScaledPivoting( double matrix[][] )
    {
        // Expects line rows of line+1 columns with the right-hand side last. Row references are
        // swapped in place, so the caller's array is reordered and overwritten.
        int line = matrix.length;
        for( int k = 0; k < line - 1; k++ )
        {
            int p = k;
            // Picks the row at or below k whose entry in column k has the largest magnitude.
            for( int i = k + 1; i < line; i++ )
                if( Math.abs( matrix[i][k] ) > Math.abs( matrix[p][k] ) )
                    p = i;
            double tmp[] = matrix[p];
            matrix[p] = matrix[k];
            matrix[k] = tmp;
            for( int i = k + 1; i < line; i++ )
            {
                // sv is read before the row changes, because the pass at j = k overwrites
                // matrix[i][k]; j runs through column line so the right-hand side is eliminated
                // too.
                double sv = matrix[i][k];
                double dp = matrix[k][k];
                for( int j = k; j < line + 1; j++ )
                    matrix[i][j] -= (sv * matrix[k][j]) / dp;

            }

        }

        double out[] = new double[line];
        // Back substitution from the last row uses the already solved later unknowns. A zero pivot
        // yields Infinity or NaN.
        for( int k = line - 1; k >= 0; k-- )
        {
            double sum = 0;
            for( int l = line - 1; l > k; l-- )
                sum += out[l] * matrix[k][l];

            out[k] = (matrix[k][line] - sum) / matrix[k][k];
        }

        return out;
    }

    public static Object[][] normalArray( int elementCnt, int kind )
    {
        Object[][] out = null;
        if( kind == COLUMN_ONLY_METRIX )
        {
            out = new Object[elementCnt][1];
            for( int i = 0; i < elementCnt; i++ )
                out[i][0] = new Double( i + 1 );

        } else
        {
            out = new Object[1][elementCnt];
            for( int i = 0; i < elementCnt; i++ )
                out[0][i] = new Double( i + 1 );
        }
        return out;
    }

    static Object[] columnMetrixToArray( Object value[][], int index, int length )
    {
        // Reads column index from the first length rows, so value needs at least that many rows.
        Object out[] = new Object[length];
        for( int i = 0; i < length; i++ )
            out[i] = value[i][index];

        return out;
    }

    public static Object[][] arrayToColumnMetrix( Object value[] )
    {
        Object out[][] = new Object[value.length][1];
        for( int i = 0; i < value.length; i++ )
            out[i][0] = value[i];

        return out;
    }

    public static Object[][] squareMetrixToRowMetrix( Object value[][], int number )
    {
        // Flattens row by row, so [[a,b],[c,d]] becomes [a,b,c,d]. number must cover every cell,
        // and extra slots stay null.
        Object out[][] = new Object[1][number];
        int x = 0;
        for( int i = 0; i < value.length; i++ )
        {
            for( int j = 0; j < value[0].length; j++ )
            {
                out[0][x] = value[i][j];
                x++;
            }

        }

        return out;
    }

    private static double[] product( double value1[], double value2[] )
    {
        // Sized by value1; value2 must be at least as long.
        double out[] = new double[value1.length];
        for( int i = 0; i < value1.length; i++ )
            out[i] = value1[i] * value2[i];

        return out;
    }

    static double sum( double value[] )
    {
        double out = 0;
        for( int i = 0; i < value.length; i++ )
            out += value[i];

        return out;
    }
    
    private static double[] product( IDerefVector x, IDerefVector y ) throws FunctionException
    {
        // The result is sized by x's count.
        double[] result = new double[x.getCount()];
        int i = 0;
        
        IDerefVector.Iterator xIt = x.iterator();
        IDerefVector.Iterator yIt = y.iterator();
        try {
        	while(xIt.hasNext()) {
        		// yIt.hasNext() is called once per pass, mirroring the xIt.hasNext() call in the
        		// loop test, so both iterators are driven in step.
        		yIt.hasNext();
        		result[i] = xIt.getDouble() * yIt.getDouble();
        		i++;
        	}
        } catch (SkipException e) {
        	// A skipped cell turns into a VALUE error for the caller.
        	throw new FunctionException(CVErr.VALUE);
        }
        
        return result;
    }

    static double sum( IDerefVector x ) throws FunctionException
    {
        double out = 0.0;
        
        IDerefVector.Iterator it = x.iterator();
        try {
	        while(it.hasNext()) {
	        	out += it.getDouble();
	        }
        } catch (SkipException e) {
        	// As in product, a skipped cell becomes a VALUE error.
        	throw new FunctionException(CVErr.VALUE);
        }
        return out;
    }

    static Object[][] convertExpLog( Object array[][], int funcKind )
    {
        // Returns null when any row fails metrixDataCheck; otherwise each value is passed through
        // Math.exp and then convertTrivialValue.
        double convert[][] = metrixDataCheck( array );
        Object out[][] = null;
        if( convert == null )
            return null;
        out = new Object[array.length][array[0].length];
        for( int i = 0; i < convert.length; i++ )
        {
            for( int j = 0; j < convert[0].length; j++ )
            {
                out[i][j] = new Double( CVBaseUtility.convertTrivialValue( Math.exp( convert[i][j] ) ) );
            }
        }

        return out;
    }

    static DerefArray convertExpLog( DerefArray array, int funcKind ) 
    		throws FunctionException
    {
        Object newData[][] = new Object[array.getFirstCount()][array.getSecondCount()];
        for( int i = 0; i < newData.length; i++ )
        {
            for( int j = 0; j < newData[0].length; j++ )
            {
                // Math.log gives -Infinity for zero and NaN for negatives; these become cell
                // values rather than errors.
                newData[i][j] = new Double( Math.log( array.getDouble(i, j) ) );
            }

        }

        DerefArray out = new DerefArray( newData );
        // The source converters are copied so the new array interprets cells the same way the
        // source did.
        out.setNumberConverter( array.getNumberConverter() );
        out.setStringConverter( array.getStringConverter() );
        out.setLogicalConverter( array.getLogicalConverter() );
        return out;
    }
    
	public static DerefArray getDerefArray(ABook book, int sheet, Object value)
			throws FunctionException {
		DerefArray array = null;
		if (value instanceof DerefArray) {
			array = (DerefArray) value;
		} else if( value instanceof Object[][] ) {
			array = new DerefArray((Object[][])value );
		} else if( value instanceof CVRange) {
			// A range that is also an IErr is rejected with a REF error before any dereference.
			if ( value instanceof IErr ) {
				throw new FunctionException(CVErr.REF);
			}
			Object out = CVFormulaOperation.dereference( book, sheet, (CVRange)value );
			if( out instanceof DerefArray ) {
				array = (DerefArray)out;
			}else if( out instanceof Object[][] ){
				array = new DerefArray((Object[][])out);
			}else{
				// A dereference that yields neither array form becomes a VALUE error, as does any
				// other input type.
				throw new FunctionException(CVErr.VALUE);
			}
		} else {
			throw new FunctionException(CVErr.VALUE);
		}
		
		return array;
	}
	
	public static int getSerialVectorSize(DerefArray array) {
		// A 1×n or n×1 array gives n; any other shape gives all cells, so 3×4 gives 12.
		if(array.getFirstCount() == 1) {
			return array.getSecondCount();
		} else if(array.getSecondCount() == 1) {
			return array.getFirstCount();
		}
		return array.getFirstCount() * array.getSecondCount();
	}
	
	public static DerefArray makeSerialVectorDerefArray(int n) {
		// n=3 gives the single row {1.0, 2.0, 3.0}, and n=0 gives one row with no cells. The
		// Double[] is stored as the row through Java array covariance.
		Double[] array = new Double[n];
		for(int i=0; i<n; i++) {
			array[i] = (double)i + 1;
		}
		Object[][] arrayObj = new Object[][] {array};
		return new DerefArray(arrayObj);
	}
}
