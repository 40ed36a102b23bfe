package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;

/**
 * Axis node of the chart document. After any constructor, axisLine, tickRec, majorLine and
 * minorLine are non-null (verifyAxisDoc fills them); every other part may stay null.
 */
public class AxisDoc extends NodeDoc {

  /** Axis type */
  private short axisType;

  /** CATSERRANGE record in CVChart (optional) */
  private CatSerRangeRec catSerRange;

  /** AXCEXT record in CVChart (optional) */
  private AxcExtRec axisOption;

  /** IFMT record in CVChart (optional) */
  private IFMTRec numFormat;

  /** ifAutoSize[0 bit] fAutoPosition[1 bit] tick option & background(2byte) tick & label pos(1byte) **/
  private TickRec tickRec;

  /** FONTX record in CVChart (optional) */
  private FontxRec fontIndex;

  /** axis line, major tickmark line, minor tickmark line */
  private AxisLineDoc axisLine, majorLine, minorLine;

  /** when chart is 3d chart, this value is accessed (optional) */
  private AxisLineDoc _3Dline;

  /** 3d chart, serie area format(optional) */
  private AreaFormatRec _3Darea;

  /** 3d, serie & platform fill effect, hatch outer color(optional) */
  private FillEffectFormat _3Dfill;
  
  /** 3D chart에서 2d picture나 3d picture으로 그리기 위한 정보 */
  private PICFRec _3Dpic;

  /** value axis range & axis cross (optional) */
  private ValueRangeRec valueRange;

  /** axis ext document */
  private AxisExtDoc axisExtDoc;

  /**
   * Constructs the AxisDoc with only the axis type; used when cloning.
   * 
   * @param root
   * @param axisType
   */
  private AxisDoc(ChartDoc root, short axisType) {

    super(root);

    this.axisType = axisType;

    // The defaults built here are replaced by clone() for every field that is non-null in the
    // source.
    verifyAxisDoc();
  }

  /**
   * Constructs the AxisDoc with the category axis type.
   * 
   * @param root
   * @param axisType
   * @param catSerRange
   * @param axisOption
   */
  public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange, AxcExtRec axisOption) {

    // Delegates to the 16-argument constructor, so everything past axisOption is null and the
    // lines and tick record get defaults.
    this(root, axisType, catSerRange, axisOption, null, null, null, null, null, null, null, null, null, null, null,
        null);
  }

  /**
   * Constructs the AxisDoc with full arguments.
   * 
   * @param root
   * @param axisType
   * @param catSerRange
   * @param axisOption
   * @param numFormat
   * @param tickRec
   * @param fontIndex
   * @param axisLine
   * @param majorLine
   * @param minorLine
   * @param _3Dline
   * @param _3Darea
   * @param _3Dfill
   * @param _3Dpic
   * @param valueRange
   * @param axisExtDoc
   */
  public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange, AxcExtRec axisOption, IFMTRec numFormat,
      TickRec tickRec, FontxRec fontIndex, AxisLineDoc axisLine, AxisLineDoc majorLine, AxisLineDoc minorLine,
      AxisLineDoc _3Dline, AreaFormatRec _3Darea, FillEffectFormat _3Dfill, PICFRec _3Dpic, ValueRangeRec valueRange,
      AxisExtDoc axisExtDoc) {

    super(root);

    this.axisType = axisType;
    this.catSerRange = catSerRange;
    this.axisOption = axisOption;

    this.numFormat = numFormat;
    this.tickRec = tickRec;
    this.fontIndex = fontIndex;

    this.axisLine = axisLine;
    this.majorLine = majorLine;
    this.minorLine = minorLine;

    this._3Dline = _3Dline;
    this._3Darea = _3Darea;
    this._3Dfill = _3Dfill;
    this._3Dpic = _3Dpic;

    this.valueRange = valueRange;
    this.axisExtDoc = axisExtDoc;

    // Must run after the fields are assigned, so defaults replace only the parts the caller left
    // null.
    verifyAxisDoc();
  }

  /**
   * Constructs the AxisDoc with the value axis type.
   * 
   * @param root
   * @param axisType
   * @param valueRange
   * @param axisLine
   */
  public AxisDoc(ChartDoc root, short axisType, ValueRangeRec valueRange, AxisLineDoc axisLine) {

    // Delegates to the 13-argument value-axis constructor; catSerRange, axisOption and axisExtDoc
    // stay null.
    this(root, axisType, valueRange, null, null, null, null, axisLine, null, null, null, null, null);
  }

  /**
   * Constructs the AxisDoc with full arguments of the value axis type.
   * 
   * @param root
   * @param axisType
   * @param valueRange
   * @param numFormat
   * @param tickRec
   * @param fontIndex
   * @param axisLine
   * @param majorLine
   * @param minorLine
   * @param _3Dline
   * @param _3Darea
   * @param _3Dfill
   * @param _3Dpic
   */
  public AxisDoc(ChartDoc root, short axisType, ValueRangeRec valueRange, IFMTRec numFormat, TickRec tickRec,
      FontxRec fontIndex, AxisLineDoc axisLine, AxisLineDoc majorLine, AxisLineDoc minorLine, AxisLineDoc _3Dline,
      AreaFormatRec _3Darea, FillEffectFormat _3Dfill, PICFRec _3Dpic) {

    super(root);

    this.axisType = axisType;
    this.valueRange = valueRange;

    this.numFormat = numFormat;
    this.tickRec = tickRec;
    this.fontIndex = fontIndex;

    this.axisLine = axisLine;
    this.majorLine = majorLine;
    this.minorLine = minorLine;

    this._3Dline = _3Dline;
    this._3Darea = _3Darea;
    this._3Dfill = _3Dfill;
    this._3Dpic = _3Dpic;

    verifyAxisDoc();
  }

  /**
   * Constructs the AxisDoc withe minimum information.
   * 
   * @param root
   * @param axisType
   * @param catSerRange
   */
  public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange) {

    // Delegates to the 8-argument category constructor with no tick, font or line parts, so all
    // lines and the tick record are defaults.
    this(root, axisType, catSerRange, null, null, null, null, null);
  }

  /**
   * Constructs AxisDoc with full arguments.
   * 
   * @param root
   * @param axisType
   * @param catSerRange
   * @param tickRec
   * @param fontIndex
   * @param axisLine
   * @param majorLine
   * @param minorLine
   */
  public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange, TickRec tickRec, FontxRec fontIndex,
      AxisLineDoc axisLine, AxisLineDoc majorLine, AxisLineDoc minorLine) {

    super(root);

    this.axisType = axisType;
    this.catSerRange = catSerRange;

    this.tickRec = tickRec;
    this.fontIndex = fontIndex;

    this.axisLine = axisLine;
    this.majorLine = majorLine;
    this.minorLine = minorLine;

    verifyAxisDoc();
  }

  /** Verify the default value */
  private void verifyAxisDoc() {

    // if value is null, use default value
    if (this.axisLine == null) {
      // Type 0 matches the case isAxisLineDefault checks.
      this.axisLine = new AxisLineDoc((short) 0);
    }

    if (this.tickRec == null) {
      this.tickRec = new TickRec();
    }

    if (this.majorLine == null) {
      // Types 1 and 2 match the cases isMajorLineDefault and isMinorLineDefault check. The second
      // argument is ignored by AxisLineDoc; the line format is always built with 5.
      this.majorLine = new AxisLineDoc((short) 1, (short) 5);
    }

    if (this.minorLine == null) {
      this.minorLine = new AxisLineDoc((short) 2, (short) 5);
    }
  }

  /**
   * * Access the axis type
   * 
   * @return Returns the axis type.
   */
  public final short getAxisType() {
    return this.axisType;
  }

  /**
   * Set the axis type
   * 
   * @param axisType
   *          The axisType to set.
   */
  public final void setAxisType(short axisType) {
    this.axisType = axisType;
  }

  /**
   * Access the IFMT record
   * 
   * @return The numFormat
   */
  public final IFMTRec getNumberFormat() {
    return this.numFormat;
  }

  /**
   * Set the numFormat
   * 
   * @param numberFormat
   *          The numFormat to set.
   */
  public final void setNumberFormat(IFMTRec numberFormat) {
    this.numFormat = numberFormat;
  }

  public final TickRec getTickOption() {
    return this.tickRec;
  }

  public final void setTickOption(TickRec tickRec) {
    // Null is stored as given; unlike the line setters, no default TickRec is substituted.
    this.tickRec = tickRec;
  }

  /**
   * Access the font index
   * 
   * @return Returns the fontIndex.
   */
  public final FontxRec getFontIndex() {
    return this.fontIndex;
  }

  /**
   * Set the font index
   * 
   * @param fontIndex
   *          The fontIndex to set.
   */
  public final void setFontIndex(FontxRec fontIndex) {
    this.fontIndex = fontIndex;
  }

  /**
   * Access the axis line
   * 
   * @return Returns the axis line.
   */
  public final AxisLineDoc getAxisLine() {
    return this.axisLine;
  }

  /**
   * Set the axis line
   * 
   * @param axisLine
   *          The axisLine to set.
   */
  public final void setAxisLine(AxisLineDoc axisLine) {
    // A null argument does not clear the field. The current line object is kept and hidden
    // (pattern 5), so any reference already obtained from getAxisLine sees that change.
    this.axisLine = fillDefaultValue(this.axisLine, axisLine);
  }

  /**
   * Access the major line
   * 
   * @return Returns the major line.
   */
  public final AxisLineDoc getMajorLine() {
    return this.majorLine;
  }

  /**
   * Set the major line
   * 
   * @param majorLine
   *          The majorLine to set.
   */
  public final void setMajorLine(AxisLineDoc majorLine) {
    this.majorLine = fillDefaultValue(this.majorLine, majorLine);
  }

  /**
   * Access the minor line
   * 
   * @return Returns the minor line.
   */
  public final AxisLineDoc getMinorLine() {
    return this.minorLine;
  }

  /**
   * Set the minor line
   * 
   * @param minorLine
   *          The minorLine to set.
   */
  public final void setMinorLine(AxisLineDoc minorLine) {
    this.minorLine = fillDefaultValue(this.minorLine, minorLine);
  }

  /**
   * Acces the 3d axis line
   * 
   * @return Returns the 3d axis line.
   */
  public final AxisLineDoc get3DLine() {
    return this._3Dline;
  }

  /**
   * Set the 3d axis line
   * 
   * @param _3Dline
   *          The _3Dline to set.
   */
  public final void set3DLine(AxisLineDoc _3Dline) {
    this._3Dline = _3Dline;
  }

  /**
   * A non-null newLine replaces the old one unchanged. A null newLine makes defaultLine invisible
   * and keeps it. defaultLine must be non-null.
   */
  private static AxisLineDoc fillDefaultValue(AxisLineDoc defaultLine, AxisLineDoc newLine) {

    AxisLineDoc returnLine = null;

    if (newLine == null) { // default line

      // set the default value
      defaultLine.setVisible(false);

      returnLine = defaultLine;

    } else { // new line

      returnLine = newLine;
    }

    return returnLine;
  }

  /**
   * Access the 3d serie area format
   * 
   * @return Returns the 3d reries area format.
   */
  public final AreaFormatRec get3DAreaFormat() {
    return this._3Darea;
  }

  /**
   * Set the 3d area format
   * 
   * @param area
   *          The _3Darea to set.
   */
  public final void set3DAreaFormat(AreaFormatRec area) {
    this._3Darea = area;
  }

  /**
   * Access the 3d fill format
   * 
   * @return Returns the 3d fill format.
   */
  public final FillEffectFormat get3DFillFormat() {
    return this._3Dfill;
  }

  /**
   * Set the 3d fill effect format
   * 
   * @param _3Dfill
   *          The _3Dfill to set.
   */
  public final void set3DFillFormat(FillEffectFormat _3Dfill) {
    this._3Dfill = _3Dfill;
  }

  /**
   * Access the axis option
   * 
   * @return Returns the axis option.
   */
  public final AxcExtRec getAxisOption() {
    return this.axisOption;
  }

  /**
   * Set the axis option
   * 
   * @param axcExtRec
   *          The axcExtRec to set.
   */
  public final void setAxisOption(AxcExtRec axcExtRec) {
    this.axisOption = axcExtRec;
  }

  /**
   * Access the value range
   * 
   * @return Returns the value range.
   */
  public final ValueRangeRec getValueRange() {
    return this.valueRange;
  }

  /**
   * Set the value range
   * 
   * @param rec
   *          The rec to set.
   */
  public final void setValueRange(ValueRangeRec rec) {
    this.valueRange = rec;
  }

  /**
   * Access the category series range
   * 
   * @return Returns the standard catSerRange.
   */
  public final CatSerRangeRec getCatSerRange() {
    return this.catSerRange;
  }

  /**
   * Set the category series range
   * 
   * @param catSerRange
   *          The catSerRange to set.
   */
  public final void setCatSerRange(CatSerRangeRec catSerRange) {
    this.catSerRange = catSerRange;
  }

  /**
   * Access the 3D Picture format 
   * 
   * @return Returns the picture information
   */
  public final PICFRec getPicFormat() {
    return this._3Dpic;
  }

  /**
   * Set the _3Dpic
   * 
   * @param _3Dpic
   *          The _3Dpic to set.
   */
  public final void setPicFormat(PICFRec _3Dpic) {
    this._3Dpic = _3Dpic;
  }

  /**
   * Access the AXISEXTDOC
   * 
   * @return Returns the AXISEXT document.
   */
  public final AxisExtDoc getAxisExtDoc() {
    return this.axisExtDoc;
  }

  /**
   * Sets AXISEXTDOC
   * 
   * @param axisExtDoc
   *          axisExtDoc to set.
   */
  public final void setAxisExtDoc(AxisExtDoc axisExtDoc) {
    this.axisExtDoc = axisExtDoc;
  }

  /**
   * Checks whether the major line has the default format.
   * 
   * @return - true, if major line in is default.
   */
  public final boolean isMajorLineDefault() {
    // Type 1 selects the pattern-5 comparison, matching the default major line.
    return isDefaultLine((short) 1, this.majorLine);
  }

  /**
   * Checks whether the minor line has the default format.
   * 
   * @return - true, if minor line in is default.
   */
  public final boolean isMinorLineDefault() {
    return isDefaultLine((short) 2, this.minorLine);
  }

  /**
   * Checks whether the axis line has the default format.
   * 
   * @return - true, if axis line in is default.
   */
  public final boolean isAxisLineDefault() {
    return isDefaultLine((short) 0, this.axisLine);
  }

  /**
   * Type 0 uses the plain default check. Types 1 and 2 compare against pattern 5. Any other type
   * is never default. axisLine must be non-null.
   */
  private static boolean isDefaultLine(short lineType, AxisLineDoc axisLine) {

    boolean isDefault;

    switch (lineType) {
    case 0:
      isDefault = axisLine.isLineDefault();
      break;

    case 1:
    case 2:
      isDefault = axisLine.isLineDefault((short) 5);
      break;

    default:
      isDefault = false;
    }

    return isDefault;
  }

  /**
   * {@inheritDoc}
   */
  public final Object clone(ChartDoc chartDoc) {

    // The private constructor already supplies default lines and a default TickRec. A source field
    // that is null (for example after setTickOption(null)) leaves that default in the clone
    // instead of copying the null.
    AxisDoc clone = new AxisDoc(chartDoc, this.axisType);

    clone.axisType = this.axisType;

    if (this.catSerRange != null) {
      clone.catSerRange = (CatSerRangeRec) this.catSerRange.clone();
    }

    if (this.axisOption != null) {
      clone.axisOption = (AxcExtRec) this.axisOption.clone();
    }

    if (this.numFormat != null) {
      clone.numFormat = (IFMTRec) this.numFormat.clone();
    }

    if (this.tickRec != null) {
      clone.tickRec = (TickRec) this.tickRec.clone();
    }

    if (this.valueRange != null) {
      clone.valueRange = (ValueRangeRec) this.valueRange.clone();
    }

    if (this.fontIndex != null) {
      clone.fontIndex = (FontxRec) this.fontIndex.clone();
    }

    if (this.axisLine != null) {
      clone.axisLine = (AxisLineDoc) this.axisLine.clone();
    }

    if (this.majorLine != null) {
      clone.majorLine = (AxisLineDoc) this.majorLine.clone();
    }

    if (this.minorLine != null) {
      clone.minorLine = (AxisLineDoc) this.minorLine.clone();
    }

    if (this._3Dline != null) {
      clone._3Dline = (AxisLineDoc) this._3Dline.clone();
    }

    if (this._3Darea != null) {
      clone._3Darea = (AreaFormatRec) this._3Darea.clone();
    }

    if (this._3Dfill != null) {
      clone._3Dfill = (FillEffectFormat) this._3Dfill.clone();
    }

    if (this._3Dpic != null) {
      clone._3Dpic = (PICFRec) this._3Dpic.clone();
    }
    
    if (this.axisExtDoc != null) {
      // Cloned against the target chartDoc, so the copy belongs to the new document, not to this
      // root.
      clone.axisExtDoc = (AxisExtDoc) this.axisExtDoc.clone(chartDoc);
    }

    return clone;
  }

  /**
   * Determines whether this Doc represents surface chart or not.
   * 
   * @return true if this Doc represents surface chart
   */
  public final boolean isSurfaceChart() {
    // Only the first chart group's first format item is checked. At least one of each must exist,
    // and other groups never affect the result.
    return root.getChartGroupAt(0).getChartFormatItemAt(0).getType() == 10;
  }
}
