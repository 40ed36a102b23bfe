package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.LINEST;
import com.tf.spreadsheet.doc.func.standard.statistical.Statistics;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.lang.reflect.Array;

public class TREND extends Function {

    private static final int[] paramClasses;
    private static final int[] realParamClasses;
    static {
        paramClasses = new int[] { 3, 3, 3, 3 };
        realParamClasses = new int[] { 2, 2, 1, 1 };
    }

    /**
     * Constructor
     */
    public TREND() {
        super();
        // Missing arguments are resolved per position through getMissArg rather than rejected
        // outright.
        missArgPolicy = 1;
        setparamDefIndex((byte) 68);
        setParamTypeIndex((byte) 0x20);
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getMissArg(int)
     */
    public Object getMissArg(int index) {
        // The first argument is required, so a missing known y's yields #VALUE!-style error; the
        // known and new x's default to omitted, and the constant flag defaults to TRUE.
        return index == 0 ? MISS_ARG_AS_VALUE_ERR :
            index == 1 ? MISS_ARG_AS_OMITTED : 
                index == 2 ? MISS_ARG_AS_OMITTED : MISS_ARG_AS_TRUE;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getParamClasses()
     */
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getRealParamClasses()
     */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    public int getReturnClass() {
        return 2;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.ABook, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    protected final Object get(final ABook book, final Object[] args, final int sheetIndex, final int row, final int column,
            int x, int y, byte calcPos, boolean is1904) {
    		// Every failure is turned into an error value instead of propagating, so a bad
    		// argument never aborts recalculation of the sheet.
    		try {
            DerefArray xs0 = Statistics.getDerefArray(book, sheetIndex, args[0]);
            Object x1 = null;
            Object x2 = null;
            boolean x3 = true;
            if (args.length > 1) {
                // A null or MissArg known x's is left null here; a serial vector is built for it
                // once the known y's have a converter.
                if (args[1] != null && !(args[1] instanceof MissArg))
                    x1 = Statistics.getDerefArray(book, sheetIndex, args[1]);
                if (args.length > 2) {
                    if (args[2] != null && !(args[2] instanceof MissArg))
                        x2 = Statistics.getDerefArray(book, sheetIndex, args[2]);
                    if (args.length > 3) {
                        // Only an explicitly missing flag becomes TRUE; any other value, including
                        // an empty cell, goes through the boolean conversion.
                        x3 = args[3] instanceof MissArg ? true : ParamConverter
                                .typeToBoolean(false, CVFormulaOperation
                                        .dereference(100, book, sheetIndex,
                                                (byte) 0x40, args[3],
                                                0, 0));
                    }
                }
            }
            
            NumberConverter converter = new NumberConverter() {
                public double convert(Object value) throws FunctionException {
                    // The 1904 setting is read on every conversion instead of using the is1904
                    // parameter of get.
                    boolean is1904 = book.getOptions().is1904Date();
                    // An error value inside any array aborts the whole call with that same error
                    // code rather than being skipped.
                    if (value instanceof IErr)
                        throw new FunctionException(((IErr)value).getValue());
                    return ParamConverter.typeToDouble(book, is1904,
                            false, false, value);
                }
            };
            
            xs0.setNumberConverter(converter);
            // Without known x's the regressors default to a serial vector whose size follows the
            // known y's, so y values are fitted against their positions.
            if (x1 == null)
                x1 = Statistics.makeSerialVectorDerefArray(Statistics.getSerialVectorSize(xs0));
            ((DerefArray)x1)
                    .setNumberConverter(converter);
            // When new x's are omitted the fit is evaluated back at the known x's, sharing the
            // same array and converter.
            if (x2 == null)
                x2 = x1;
            else
                ((DerefArray)x2)
                        .setNumberConverter(converter);
            return trend(xs0, (DerefArray)x1, (DerefArray)x2, x3);
    		} catch (FunctionException fe) {
    			return new CVErr(fe.getErrorType());
    		} catch (Throwable t) {
    			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    			// Any unexpected runtime failure is logged and reported as error code 2.
    			return new CVErr(CVErr.VALUE);
    		}
    }

    /**
     * @param book
     *            The book that contains the range.
     * @param currSheet
     *            The index of the current sheet.
     * @param ref
     *            The range to dereference.
     * @return the reference to the arithmetic array.
     * @throws FunctionException
     */
    private static DerefArray dereference(
            final ABook book, int currSheet, CVRange ref) throws FunctionException {
        // To dereference the effective value of the parameter.
        Object deref = CVFormulaOperation.dereference(book, currSheet, ref);

        // To check whether there is a nested error or not.
        if (deref instanceof IErr) {
            throw new FunctionException(((IErr)deref).getValue());
        }
        DerefArray da = (DerefArray)deref;

        // The date system is captured once here, unlike the converter in get which reads it on
        // every call.
        final boolean is1904 = book.getOptions().is1904Date();

        NumberConverter converter = new NumberConverter() {
            public final double convert(Object param) throws FunctionException {
                return ParamConverter.typeToDouble(book, is1904, true, param);
            }
        };

        da.setNumberConverter(converter);
        
        return da;
    }

    /**
     * @param book
     *            The book that contains the arguments.
     * @param currSheet
     *            The index of the current sheet.
     * @param args
     *            The known y's, known x's, new x's, and a boolean flag.
     * @return the dereferenced arguments.
     * @throws FunctionException
     */
    public static Object[] dereference(ABook book, int currSheet, Object[] args) throws FunctionException {
        // To dereference the known Y's.
        if (args[0] instanceof CVRange) {
            // Only ranges are dereferenced; arrays and other values in this slot pass through
            // unchanged.
            args[0] = dereference(book, currSheet, (CVRange)args[0]);
        }

        if (args.length > 1) {
            // To dereference the known X's if it is a range.
            if (args[1] instanceof MissArg) {
                // A null known x's marks the argument as absent for later processing.
                args[1] = null;
            } else if (args[1] instanceof CVRange) {
                args[1] = dereference(book, currSheet, (CVRange)args[1]);
            }

            if (args.length > 2) {
                // To dereference the new X's.
                if (args[2] instanceof MissArg) {
                    // A missing new x's becomes a one-cell array holding zero, so the result is
                    // the prediction at x = 0.
                    args[2] = new Object[][] { {new Double(0)}};
                } else if (args[2] instanceof Object[][]) {
                    // this is ok
                } else if (args[2] instanceof CVRange) {
                    args[2] = dereference(book, currSheet, (CVRange)args[2]);
                } else {
                    Object value = CVFormulaOperation.dereference(100, book, currSheet, (byte)0x40, args[2], 0, 0);
                    
                    // To check whether there is a nested error or not.
                    if (value instanceof IErr) {
                        throw new FunctionException(((IErr) value).getValue());
                    }
                    
                    // A scalar new x's must dereference to a number; text or booleans give error
                    // code 2.
                    if (!(value instanceof Number)) {
                        throw new FunctionException(CVErr.VALUE);
                    }
                    
                    // A single number is wrapped as a 1x1 array so later stages handle one shape
                    // only.
                    args[2] = new Object[][]{{value}};
                }

                if (args.length > 3) {
                    if (args[3] instanceof MissArg) {
                        args[3] = new Boolean(true);
                    } else {
                        // This mutates the caller's array in place and also returns it.
                        args[3] = ParamConverter.typeToBoolean(false, CVFormulaOperation.dereference(100, book, currSheet, (byte)0x40, args[3], 0, 0));
                    }
                }
            }
        }
        
        return args;
    }

    /**
     * Returns the tredency of the given data.
     *
     * @param args
     *            The known y's, known x's, new x's, and a boolean flag.
     * @return the tredency of the given data.
     * @throws FunctionException
     *             if the given parameters are not valid.
     */
    public static final double[][] trend(Object[] args)
            throws FunctionException {
        Object[][] results = (Object[][]) trendInternal(args);

        // The result is assumed rectangular: every row is sized from the first row, and every cell
        // must be a Number.
        double[][] ret = new double[results.length][results[0].length];

        for (int i = 0; i < results.length; i++) {
            for (int j = 0; j < results[0].length; j++) {
                ret[i][j] = ((Number)results[i][j]).doubleValue();
            }
        }

        return ret;
    }

    /**
     * Does preprocessing for trend and return the processed parameters in the order of recValues, exog, exogNew, and type.
     *
     * @param matrixes
     *            The known y values, the known x values, the x values of the new data, and the flag to check if the
     *            const has to be a value other than zero.
     * @return The processed parameters in the order of recValues, exog, exogNew, and type.
     */
    public static final Object[] preProcessing(Object[] matrixes)
            throws FunctionException {
        Double[][] recValues = (Double[][])matrixes[0];
        Double[][] exog = null;
        Double[][] exogNew = null;
        Boolean type = null;

        exog = matrixes.length >= 2 ? (Double[][])matrixes[1] : null;
        exogNew = matrixes.length >= 3 ? (Double[][])matrixes[2] : null;
        type = matrixes.length >= 4 ? (Boolean) matrixes[3] : null;

        // To pre-process for trend.
        if (recValues[0].length != 1) {
            // Known y's given as a row or block are reshaped into one column before the x's are
            // matched to it.
            recValues = LINEST.convertToColumnVector(recValues);
        }

        // Known x's whose row count differs from the y count are assumed to be laid out the other
        // way and are transposed.
        if (exog != null && recValues.length != exog.length) {
            exog = LINEST.transpose(exog);
        }

        // With neither x's supplied both default to the same serial column, so the prediction is
        // made at the original positions.
        if (exog == null && exogNew == null) {
            exog = LINEST.createColumnVector(recValues.length);
            exogNew = LINEST.createColumnVector(recValues.length);
        }

        if (exogNew != null && exogNew[0].length != 1) {
            exogNew = LINEST.convertToColumnVector(exogNew);
        }

        if (exog == null) {
            exog = LINEST.createColumnVector(recValues.length);
        }

        // New x's left unset fall back to the known x's.
        exogNew = (exogNew == null) ? exog : exogNew;
        type = (type == null) ? new Boolean(true) : type;
        
        return new Object[] { recValues, exog, exogNew, type};
    }

    /**
     * Returns the trend of the given parameters.
     *
     * @param recValues The known y's as a column vector.
     * @param exog The known x's as designer matrix.
     * @param exogNew The new x's.
     * @param type The boolean value to decide if the const value will be zero or other value.
     * @return the trend of the given parameters.
     * @throws FunctionException
     */
    public static Object[][] trend(DerefArray recValues, DerefArray exog,
            DerefArray exogNew, boolean type) throws FunctionException {
        // The y's and x's are merged into one array before the coefficients are solved.
        DerefVector[] recExogs = LINEST.prepareXys(recValues, exog);
        double[] a = Statistics.formula22(recExogs, type);

        // A null coefficient array yields a null result rather than an error.
        if (a == null) {
            return null;
        } else {
            Object[][] ret = null;
            // Both branches give the second count, so n is the same whatever the first count is.
            int n = (exogNew.getFirstCount() > 1) ? exogNew.getSecondCount()
                    : exogNew.getSecondCount();

            // To decide if the given x's are in rows or columns, and then to
            // calculate y's.
            int recValuesType = Statistics.isKindOfMetrix(recValues);
            int exogNewType = Statistics.isKindOfMetrix(exogNew);
            // The layout of the new x's picks the output shape: 0 a column, 1 a row, 2 a block;
            // any other kind gives null.
            switch (exogNewType) {
            case 0:
                ret = columnOrientedResult(a, exogNew, type, recValuesType);
                break;

            case 1:
                ret = rowOrientedResult(a, exogNew, type, recValuesType);
                break;

            case 2:
                ret = squareOrientedResult(a, exogNew, type, recValuesType);
                break;

            default:
                ret = null;
            }

            return ret;
        }
    }

    /**
     * Returns the tredency of the given data.
     *
     * @param matrixes
     *            The known y's, known x's, new x's, and a boolean flag.
     * @return the tredency of the given data.
     * @throws FunctionException
     *             if the given parameters are not valid.
     */
    public static Object trendInternal(Object[] matrixes)
            throws FunctionException {
        // To check the known y's.
        if (!Statistics.isArray(matrixes[0])) {
            // Known y's that are not an array are rejected with error code 5.
            throw new FunctionException(CVErr.NUM);
        }

        if (Statistics.metrixDataCheck((Object[][]) matrixes[0]) == null) {
            throw new FunctionException(CVErr.VALUE);
        }

        // To check the known x's.
        if (!(matrixes[1] instanceof Double)) {
            // If the known x's are of matrix type
            if (Statistics
                    .metrixDataCheck((Object[][]) matrixes[1]) == null) {
                throw new FunctionException(CVErr.VALUE);
            }
        } 
        // To check the new x's.
        if (matrixes[2] instanceof Integer) {
            Object[][] temp = (Object[][]) Array.newInstance(Object.class, new int[] { 1, 1 });
            temp[0][0] = matrixes[2];
            matrixes[2] = temp;
        }
        
        if (!(matrixes[2] instanceof Double)) {
            // If the new x's are of matrix type
            if (Statistics
                    .metrixDataCheck((Object[][]) matrixes[2]) == null) {
                throw new FunctionException(CVErr.VALUE);
            }
        } else {
            Object[][] temp = (Object[][]) Array.newInstance(Object.class, new int[] { 1, 1 });
            temp[0][0] = matrixes[2];
            matrixes[2] = temp;
        }

        // To check where the given ys are in rows or columns.
        int ysTypeValue = Statistics.isKindOfMetrix((Object[][]) matrixes[0]);

        // To check the validation of the parameters.
        Object[][] ret = null;
        try {
            ret = newY(matrixes, ysTypeValue);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new FunctionException(CVErr.REF);
        }
        // A null ret from newY, or a null first row, is reported as error code 4.
        if (ret == null || ret[0] == null) {
            throw new FunctionException(CVErr.NAME);
        }

        return ret;
    }

    /**
     * Returns the Y's of the regression analysis.
     *
     * @param matrixes
     *            The known y's, known x's, new x's, and a boolean flag to decide if the const has to be a value other
     *            than zero.
     * @param ysTypeValue
     *            The value to decide if the y's are in rows or columns.
     * @return the Y's of the regression analysis.
     */
    private static Object[][] newY(Object[] matrixes, int ysTypeValue) {
        Object[][] ret = null;
        // The last element of m0 is the intercept; it is added only when this flag is TRUE.
        boolean bConstExist = ((Boolean) matrixes[3]).booleanValue();
        double[] m0 = Statistics.formula(matrixes, ysTypeValue,
                (Boolean) matrixes[3]);

        if (m0 == null) {
            ret = null;
        } else {
            double[][] xs = Statistics.metrixDataCheck((Object[][]) matrixes[2]);

            if (xs == null) {
                ret = null;
            } else {
                // To decide if the given x's are in rows or columns, and then to
                // calculate y's.
                switch (Statistics.isKindOfMetrix((Object[][]) matrixes[2])) {
                case 0:
                    ret = columnOrientedResult(m0, xs, bConstExist,
                            ysTypeValue);
                    break;

                case 1:
                    ret = rowOrientedResult(m0, xs, bConstExist, ysTypeValue);
                    break;

                case 2:
                    ret = squareOrientedResult(m0, xs, bConstExist,
                            ysTypeValue);
                    break;

                default:
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Returns the row-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the row-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] rowOrientedResult(double[] m0, double[][] xs,
            boolean bConstExist, int ysTypeValue) {
        // A row of new x's produces one predicted value per column.
        Object[] columnVector = compute(xs[0].length, m0, xs, bConstExist,
                ysTypeValue);

        Object[][] ret = (Object[][]) Array.newInstance(Object.class, new int[] { 1,
                columnVector.length });
        // The single output row is replaced by the computed vector, so its width follows that
        // vector.
        ret[0] = columnVector;

        return ret;
    }

    /**
     * Returns the row-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the row-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] rowOrientedResult(double[] m0, DerefArray xs,
            boolean bConstExist, int ysTypeValue) throws FunctionException {
        Object[] columnVector = compute(xs.getSecondCount(), m0, xs, bConstExist,
                ysTypeValue);

        Object[][] ret = (Object[][]) Array.newInstance(Object.class, new int[] { 1,
                columnVector.length });
        ret[0] = columnVector;

        return ret;
    }

    /**
     * Returns the column-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the column-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] columnOrientedResult(double[] m0,
            double[][] xs, boolean bConstExist, int ysTypeValue) {
        return Statistics.arrayToColumnMetrix(compute(xs.length, m0, xs,
                bConstExist, ysTypeValue));
    }

    /**
     * Returns the column-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the column-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] columnOrientedResult(double[] m0,
            DerefArray xs, boolean bConstExist, int ysTypeValue) throws FunctionException {
        return Statistics.arrayToColumnMetrix(compute(xs.getFirstCount(), m0, xs,
                bConstExist, ysTypeValue));
    }

    /**
     * Returns the square-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the square-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] squareOrientedResult(double[] m0,
            double[][] xs, boolean bConstExist, int ysTypeValue) {
        // Every row of the block gets the same vector of xs.length values, computed from the first
        // rows of xs.
        int size = xs.length;
        Object[][] ret = (Object[][]) Array.newInstance(Object.class, new int[] {
                xs.length, xs[0].length });

        for (int i = 0; i < ret.length; i++) {
            ret[i] = compute(size, m0, xs, bConstExist, ysTypeValue);
        }

        return ret;
    }

    /**
     * Returns the square-oriented-result of the regression analysis of TREND.
     *
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return the square-oriented-result of the regression analysis of TREND.
     */
    private static Object[][] squareOrientedResult(double[] m0,
            DerefArray xs, boolean bConstExist, int ysTypeValue) throws FunctionException {
        int size = xs.getFirstCount();
        Object[][] ret = (Object[][]) Array.newInstance(Object.class, new int[] {
                xs.getFirstCount(), xs.getSecondCount() });

        for (int i = 0; i < ret.length; i++) {
            ret[i] = compute(size, m0, xs, bConstExist, ysTypeValue);
        }

        return ret;
    }

    /**
     * Returns a 1-D array of y as the processing result of TREND.
     *
     * @param size
     *            The size of the result array.
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return a 1-D array of y as the processing result of TREND.
     */
    private static Object[] compute(int size, double[] m0, double[][] xs,
            boolean bConstExist, int ysTypeValue) {
        // Each Double is boxed once here, so callers can cast every cell to Number.
        Object[] ret = new Double[size];

        for (int i = 0; i < ret.length; i++) {
            double temp = 0;
            if (bConstExist) {
                // m0 holds the slopes first and the intercept last; with the constant off the sum
                // starts at zero.
                temp = m0[m0.length - 1];
            } else {
                temp = 0;
            }

            // Known y's of kind 0 read each x observation across a row of xs, otherwise down a
            // column.
            if (ysTypeValue == 0) {
                for (int j = 0; j < xs[0].length; j++) {
                    // Rounding is applied to each product and to the running sum, so tiny floating
                    // residues are cleared at each step.
                    temp = CVBaseUtility.convertTrivialValue(temp
                            + CVBaseUtility.convertTrivialValue(m0[j]
                            * xs[i][j]));
                }
            } else {
                for (int j = 0; j < xs.length; j++) {
                    // Here only the products are rounded, not the running sum, unlike the branch
                    // above.
                    temp += CVBaseUtility.convertTrivialValue(m0[j]
                            * xs[j][i]);
                 }
            }

            ret[i] = new Double(temp);
        }

        return ret;
    }

    /**
     * Returns a 1-D array of y as the processing result of TREND.
     *
     * @param size
     *            The size of the result array.
     * @param m0
     *            The regression coefficients.
     * @param xs
     *            The given X's.
     * @param bConstExist
     *            If TRUE, constant b usually contains a value more than zero, if FALSE, the b value zero and m will be
     *            calculated to fit the equation y=mx.
     * @param ysTypeValue
     *            The dimentional value of the given Y.
     * @return a 1-D array of y as the processing result of TREND.
     */
    private static Object[] compute(int size, double[] m0, DerefArray xs,
            boolean bConstExist, int ysTypeValue) throws FunctionException {
        Object[] ret = new Double[size];

        for (int i = 0; i < ret.length; i++) {
            double temp = 0;
            if (bConstExist) {
                temp = m0[m0.length - 1];
            } else {
                temp = 0;
            }

            if (ysTypeValue == 0) {
                // Predicted y = intercept + sum of m0[j] * x[j]; for m0 = {2, 1} and x = 3 this
                // gives 1 + 2*3 = 7.
                for (int j = 0; j < xs.getSecondCount(); j++) {
                    temp = CVBaseUtility.convertTrivialValue(temp + 
                            CVBaseUtility.convertTrivialValue(m0[j] * xs.getDouble(i, j)));
                }
            } else {
                for (int j = 0; j < xs.getFirstCount(); j++) {
                    // The running sum is not rounded in this branch, so results can differ
                    // slightly from the row branch.
                    temp += CVBaseUtility.convertTrivialValue(m0[j] * xs.getDouble(j, i));
                }
            }

            ret[i] = new Double(temp);
        }

        return ret;
    }

}
