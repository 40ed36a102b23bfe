package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * This DataLabelOptionRec record specifies the Series Data Label option.
 */
public class DataLabelOptionRec extends Node
{
    /**
     * Clones this DataLabelOptionRec instance. <br>
     * 
     * @return a clone of this instance.
     */
    public Object clone()
    {
        // Every field is copied, including recordID and zeroField, unlike the clone of
        // DataLabelRec.
        DataLabelOptionRec newRec = new DataLabelOptionRec();
        newRec.recordID = this.recordID;
        newRec.zeroField = this.zeroField;
        newRec.field1 = this.field1;
        newRec.field2 = this.field2;
        newRec.field3 = this.field3;
        newRec.field4 = this.field4;
        newRec.optionFlag = this.optionFlag;
        newRec.sepSize = this.sepSize;
        if (this.separator != null)
        {
            // A new String is made only when the separator is non-null; otherwise the clone keeps
            // its default null.
            newRec.separator = new String(this.separator);
        }

        return newRec;
    }

    /**
     * Checks if show series name. <br>
     * 
     * @return true if show series name, false otherwise.
     */
    public final boolean isShowSeriesName()
    {
        // optionFlag bits: 0 series name, 1 category name, 2 value, 3 percent, 4 bubble size. For
        // example, series name plus value gives 0x0005.
        return CVDocChartMathUtils.isMaskValue(optionFlag, (short) 1, 0);
    }

    /**
     * Checks if show category name. <br>
     * 
     * @return true if show category name, false otherwise.
     */
    public final boolean isShowCategoryName()
    {
        return CVDocChartMathUtils.isMaskValue(optionFlag, (short) 2, 1);
    }

    /**
     * Checks if show value. <br>
     * 
     * @return true if show value, false otherwise.
     */
    public final boolean isShowValue()
    {
        return CVDocChartMathUtils.isMaskValue(optionFlag, (short) 4, 2);
    }

    /**
     * Checks if show value as percentage. <br>
     * 
     * @return true if  show value as percentage, false otherwise.
     */
    public final boolean isShowPercentValue()
    {
        return CVDocChartMathUtils.isMaskValue(optionFlag, (short) 8, 3);
    }

    /**
     * Checks if show bubble size. <br>
     * 
     * @return true if show bubble size, false otherwise.
     */
    public final boolean isShowBubbleSize()
    {
        return CVDocChartMathUtils.isMaskValue(optionFlag, (short) 16, 4);
    }

    /**
     * Sets if show series name. <br>
     * 
     * @param value true to show series name, false otherwise.
     */
    public final void setShowSeriesName(boolean value)
    {
        optionFlag = CVDocChartMathUtils.setMaskValue(optionFlag, (short) 1, value);
    }

    /**
     * Sets if show category name. <br>
     * 
     * @param value true to show category name, false otherwise.
     */
    public final void setShowCategoryName(boolean value)
    {
        optionFlag = CVDocChartMathUtils.setMaskValue(optionFlag, (short) 2, value);
    }

    /**
     * Sets if show value. <br>
     * 
     * @param value true to show value, false otherwise.
     */
    public final void setShowValue(boolean value)
    {
        optionFlag = CVDocChartMathUtils.setMaskValue(optionFlag, (short) 4, value);
    }

    /**
     * Sets if  show value as percentage. <br>
     * 
     * @param value true to show value as percentage, false otherwise.
     */
    public final void setShowPercentValue(boolean value)
    {
        optionFlag = CVDocChartMathUtils.setMaskValue(optionFlag, (short) 8, value);
    }

    /**
     * Sets if show bubble size. <br>
     * 
     * @param value true to show bubble size, false otherwise.
     */
    public final void setShowBubbleSize(boolean value)
    {
        optionFlag = CVDocChartMathUtils.setMaskValue(optionFlag, (short) 16, value);
    }

    public final short getField1()
    {
        return this.field1;
    }

    public final void setField1(short value)
    {
        this.field1 = value;
    }

    public final short getField2()
    {
        return this.field2;
    }

    public final void setField2(short value)
    {
        this.field2 = value;
    }

    public final short getField3()
    {
        return this.field3;
    }

    public final void setField3(short value)
    {
        this.field3 = value;
    }

    public final short getField4()
    {
        return this.field4;
    }

    public final void setField4(short value)
    {
        this.field4 = value;
    }

    public final short getOptionFlag()
    {
        return this.optionFlag;
    }

    /**
     * Replaces every flag bit at once, including bits above 4 that no accessor reads.
     */
    public final void setOptionFlag(short value)
    {
        this.optionFlag = value;
    }

    public final short getRecordID()
    {
        return this.recordID;
    }

    public final void setRecordID(short value)
    {
        this.recordID = value;
    }

    public final String getSeparator()
    {
        return this.separator;
    }

    public final void setSeparator(String value)
    {
        // Keeps sepSize equal to the character count, 0 for null. For example, ", " gives 2.
        this.sepSize = (value == null) ? (short)0 : (short)value.length();
        this.separator = value;
    }

    /**
     * Sets the size alone, so it can differ from the actual separator length.
     */
    public final void setSepSize(short value)
    {
        this.sepSize = value;
    }

    public final short getZeroField()
    {
        return this.zeroField;
    }

    public final void setZeroField(short value)
    {
        this.zeroField = value;
    }

    /**
     * Default record ID 2155. Unlike in DataLabelRec, clone copies this value rather than
     * resetting it.
     */
    private short recordID = 2155;
    private short zeroField = 0;
    private short field1 = 0;
    private short field2 = 0;
    private short field3 = 0;
    private short field4 = 0;
    private short optionFlag = 0;
    private short sepSize = 0;
    private String separator;
}
