/*
 * Generates auto-fill values for a range of cells. getMouseAutoFilledObjArray wraps the source
 * buffer in a Segment, copies the segment's parsed values into the result buffer one buffer-length
 * at a time, advances the segment after each copy, and finally normalises the doubles. Custom
 * lists come from the Localizer defaults plus the StaticOptions entries, are split into token
 * arrays, and are searched by getArrayIndexFromParsedUserDefinedListItems to match a starting
 * value. fillTrend extends a numeric series, stepping by one from a single value or fitting a
 * linear trend through FunctionFacadeWrapper when there are several values.
 */
package com.tf.calc.doc.edit;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.StaticOptions;
import com.tf.calc.doc.util.Localizer;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.common.dex.spreadsheet.FunctionFacadeWrapper;

import java.lang.reflect.Array;
import java.util.StringTokenizer;

public final class AutoFill {

    // direction
    protected int direction = 1;

    // type
    private int type = 3;

    // trend
    private boolean trend = false;

    // date option
    private int dateUnit = 8;

    protected Sheet sheet = null;

    // Step, Stop value

    private Object stepValue = null;
    private Object stopValue = null;

    // for MouseAutoFill
    private boolean isFillAutoCopy = false;

    //user defined List Object for addition
    protected String[] m_defaultUserDefinedListItems = null;
    protected String[] m_addedUserDefinedListItems = null;
    /**
     * One token array per custom list, with the defaults first and the added lists after them. A
     * null value means the table is not built yet, and the index lookup builds it on demand.
     */
    public String[][] m_ParsedUserDefinedListItems = null;

    public AutoFill() {

        // If the first lookup returns null it is tried once more. The field may still end up null,
        // which setAddedUserDefinedListItems treats as an empty list.
        this.m_defaultUserDefinedListItems = Localizer.getUserDefinedListItems();
        if(this.m_defaultUserDefinedListItems == null){
            m_defaultUserDefinedListItems = Localizer.getUserDefinedListItems();
        }
    }

    public final void setAddedUserDefinedListItems(String[] addedUserDefinedListItems) {
        this.m_addedUserDefinedListItems = addedUserDefinedListItems;

        this.m_ParsedUserDefinedListItems = null;

        // The table is rebuilt from scratch, sized to the sum of both list lengths, with a null
        // list counted as zero. For example, 3 defaults and 2 added lists give 5 rows: 0 to 2 from
        // the defaults and 3 to 4 from the added lists.
        this.m_ParsedUserDefinedListItems
                = new String[(this.m_defaultUserDefinedListItems != null
                              ? this.m_defaultUserDefinedListItems.length : 0)
                              + (this.m_addedUserDefinedListItems != null
                                 ? this.m_addedUserDefinedListItems.length : 0)][];

        // 새로운 객체를 생성하여로 집어넣어 주자.
        int index = 0;
        if (this.m_defaultUserDefinedListItems != null) {
            for (int i = 0; i < this.m_defaultUserDefinedListItems.length; i++) {
                this.m_ParsedUserDefinedListItems[index] = parseAnUserDefinedListItem(
                    this.m_defaultUserDefinedListItems[i]);

                index++;
            }
        }

        if (this.m_addedUserDefinedListItems != null) {
            for (int i = 0; i < this.m_addedUserDefinedListItems.length; i++) {
                this.m_ParsedUserDefinedListItems[index] = parseAnUserDefinedListItem(
                    this.m_addedUserDefinedListItems[i]);

                index++;
            }
        }
    }

    // user defined list item 을 ',' 단위로 나눈다.
    private static String[] parseAnUserDefinedListItem(String listItem) {
        StringTokenizer st = new StringTokenizer(listItem, ",");
        String[] result = null;

        if (listItem == null) {
            return null;
        } else {
            // user defined list item은 대소문자 구분하지 않는다.
            listItem.toUpperCase();

            // StringTokenizer skips consecutive delimiters, so empty entries vanish; for example,
            // "Mon,,Tue" yields {"Mon","Tue"}, and the array is sized to exactly that token count.
            result = new String[st.countTokens()];

            int i = 0;
            while (st.hasMoreTokens()) {
                result[i++] = st.nextToken();
            }

            return result;
        }
    }

    /**
     * Returns the index of the list that contains an element equal to startPattern, ignoring case,
     * or -1 when there is no match or the pattern is null.
     */
    public final int getArrayIndexFromParsedUserDefinedListItems(String startPattern) {
        if (startPattern != null) {
            if (m_ParsedUserDefinedListItems == null) {
                // Builds the parsed table lazily from the current custom-list options the first
                // time a lookup needs it.
                setAddedUserDefinedListItems(StaticOptions.getCustomList());
            }

            // pattern에서 index로의 역이다.
            int ListLength = m_ParsedUserDefinedListItems.length;
            int innerListLegth = 0;

            // Searching from the last row backwards means an added list wins over a default list
            // when both contain the same word.
            for (int i = ListLength - 1; i >= 0; i--) {
                // inner array중에 하나만 일치하면 된다. 따라서, inner list를 돌면서 하나라도 일치하면,
                // 바로 반환한다.
                innerListLegth = m_ParsedUserDefinedListItems[i].length;
                for (int j = 0; j < innerListLegth; j++) {
                    if ((m_ParsedUserDefinedListItems[i][j] != null)
                            && (m_ParsedUserDefinedListItems[i][j].toUpperCase().compareTo(startPattern
                                    .toUpperCase()) == 0)) {
                        return i;
                    }
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Fills a buffer of sizeForFilling items by repeating the segments parsed from the given buffer.
     */
    public final Object[] getMouseAutoFilledObjArray(Object[] buffer,
                                                     BlockType[] bufferBlockTypes,
                                                     int sizeForFilling,
                                                     boolean isRegress,
                                                     boolean isTenStep,
                                                     boolean isNumberCopy,
                                                     boolean onlyRepeating) {
        // The result must hold at least one full copy of the source, so a target smaller than the
        // buffer is rejected.
        if (sizeForFilling < buffer.length) {
            throw new IllegalArgumentException();
        }

        Object[] resultBuffer = new Object[sizeForFilling];

        int nCurrDestBuffCount = 0;

        Segment firstSegment = new Segment(buffer, bufferBlockTypes,
                                           this, true, onlyRepeating);

        Segment operationSegment = firstSegment;
        // Number blocks are merged once, on the first segment only; the later segments come from
        // getNext or getCopiedNext.
        operationSegment.findAndMergeNumberBlocks();

        while (nCurrDestBuffCount < resultBuffer.length) {

            Object[] sourceArray = operationSegment.getParsedArray();

            // buffer상의 position은 지켜져야 한다.
            // sync position
            if ((resultBuffer.length - nCurrDestBuffCount) >= buffer.length) {
                System.arraycopy(sourceArray, 0, resultBuffer, nCurrDestBuffCount, buffer.length);
            } else {
                System.arraycopy(sourceArray, 0, resultBuffer, nCurrDestBuffCount,
                                 (resultBuffer.length - nCurrDestBuffCount));
            }

            // The counter always advances by the full buffer length, so it can pass the result
            // length on the final partial copy, and that ends the loop.
            nCurrDestBuffCount += buffer.length;
            boolean special_copy_condition = false;

            if (isTenStep) {
                if (!isNumberCopy){   // 설정이 10단위이면서 숫자개체를 복사하지 않는 경우
                    // The special condition holds only for a ten-step fill without number copying
                    // whose first block has type code 2.
                    special_copy_condition = operationSegment.getBlock(0).getBlockType().type == 2;
                }
            }

            // When the special condition differs from isRegress, getCopiedNext is called and the
            // same segment object is used for the next pass; otherwise the segment is replaced by
            // the one getNext returns.
            if (special_copy_condition != isRegress){
                operationSegment.getCopiedNext();
            }
            else{
                operationSegment = operationSegment.getNext();
            }

        }
        adjustDoublePrecision(resultBuffer);

        return resultBuffer;
    }

    /**
     * Normalizes double values with CVBaseUtility.validateDouble.
     */
    private void adjustDoublePrecision(Object[] resultBuffer) {
        // Null and non-Double entries stay as they are. Double.equals compares bit patterns, so
        // only positive zero skips validateDouble and is stored as a fresh 0.0, while negative
        // zero and every other value pass through validateDouble.
        for (int i = 0; i < resultBuffer.length; i++) {
            if (resultBuffer[i] == null) {
            }
            else if (resultBuffer[i] instanceof Double) {

                Double resultDouble = (Double)resultBuffer[i];

                Double validatedResultDouble = new Double(0);

                if (!resultDouble.equals(validatedResultDouble)) {
                    validatedResultDouble = new Double(CVBaseUtility.validateDouble(resultDouble.doubleValue()));
                }

                resultBuffer[i] = validatedResultDouble;

            }

        }
    }

    /*
     * Any number type can be accepted but after this, returned doubles
     * only exist.
     */
    protected final Double[] fillTrend(Double[] values, boolean isRegress) {
        // The series needs a first value to start from; without one, nothing is filled and null is
        // returned.
        if (values[0] == null) {
            return null;
        }

        /* calculate value count */
        int count = 1;

        for (int index = 1; index < values.length; index++) {
            if (values[index] != null) {
                count++;
            }
        }

        double tempInt = 0;

        // With a single known value, every slot is overwritten with consecutive values. For
        // example, {5,null,null} becomes {5,6,7}, or {5,4,3} when isRegress is true.
        if (count == 1) {   /* check if only one item exists */
            double baseValue = values[0].doubleValue();
            for (int index = 0; index < values.length; index++) {
                tempInt = baseValue;
                if (isRegress) {
                    baseValue--;
                } else {
                    baseValue++;
                }

                values[index] = new Double(tempInt);
            }

        } else {
            /* if not, regard them as a array and calculate trend */
            int[] dimensionForValues = {count, 1};
            // The non-null values are packed in order into a count-by-1 column, so gaps in the
            // input are closed up before the trend is computed.
            Double[][] y = (Double[][])Array.newInstance(Double.class, dimensionForValues);

            // initialize x0 value
            int dataIndex = 0;

            for (int index = 0; index < values.length; index++) {
                if (values[index] != null) {
                    y[dataIndex][0] = values[index];

                    dataIndex++;
                }
            }
            DerefArray d_y = new DerefArray(y);

            /* for get instance for 'x' */
            DerefArray d_rx = new DerefArray(FunctionFacadeWrapper.getInstance().LINEST_createColumnVector(y.length));

            /* for get instance for 'new_x' */
            DerefArray d_newX = null;

            // Optimization
            if (y.length == values.length) {
                // With no null entries the known-x vector is reused as new_x, so the converter is
                // set on it only once.
                d_newX = d_rx;
                setNumberConverter(d_y, d_rx, null);
            } else {
                d_newX = new DerefArray(FunctionFacadeWrapper.getInstance().LINEST_createColumnVector(values.length));
                setNumberConverter(d_y, d_rx, d_newX);
            }

            try {
                // The trend rows are written back into values in place, and the same array is
                // returned. Any failure is printed and turns into a null result.
                Object[][] ret = FunctionFacadeWrapper.getInstance().TREND_trend(d_y, d_rx, d_newX, true);
                for (int index = 0; index < ret.length; index++) {
                    values[index] = (Double)ret[index][0];
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return values;
    }

    private void setNumberConverter(DerefArray y, DerefArray x, DerefArray newX) {
        // The converter casts each element straight to Double. That holds for y, because fillTrend
        // packs only the non-null Double values into it. The same converter instance is shared by
        // all of the arrays.
        NumberConverter nc = new NumberConverter() {

            public final double convert(Object np) throws FunctionException {
                // 반드시 null 값은 이미 처리 되었다고 생각한다.
                return ((Double)np).doubleValue();
            }
        };

        y.setNumberConverter(nc);
        x.setNumberConverter(nc);

        if (newX != null) {
            newX.setNumberConverter(nc);
        }
    }
}
