package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;

import java.util.ArrayList;

/**
 * Optional extension records of an axis. The SECONDBEGIN list starts empty, is never null and
 * keeps insertion order.
 */
public class AxisExtDoc extends NodeDoc {

  /** DATALABELRANGE Record */
  private DataLabelRec dataLabelRec;

  /** SECOND DOCUMENT OF THE SECONBEGIN RECORDS */
  private ArrayList secondBeginRecs = new ArrayList();

  /** SECONDEND RECORD FOR SECONDBEGIN RECODRS */
  private SecondEndRec secondEndRec;

  /** CAXIS AUTOMATIC RECORD */
  private CategoryAxisAutoRec categoryAxisAutoRec;

  /**
   * Constructs this with the chart document
   * 
   * @param chartDoc
   */
  public AxisExtDoc(ChartDoc chartDoc) {

    super(chartDoc);
  }

  /**
   * {@inheritDoc}
   */
  public final Object clone(ChartDoc chartDoc) {

    // The clone is bound to the given chartDoc, not to this node's root.
    AxisExtDoc clone = new AxisExtDoc(chartDoc);
    if (this.dataLabelRec != null) {
      clone.dataLabelRec = (DataLabelRec) this.dataLabelRec.clone();
    }

    // Each record is cloned and added in the original order, so index i in the clone matches index
    // i here.
    int sz = this.secondBeginRecs.size();
    for (int i = 0; i < sz; i++) {
      clone.addSecondBeginRec((SecondBeginRec) ((SecondBeginRec) this.secondBeginRecs.get(i)).clone());
    }

    if (this.categoryAxisAutoRec != null) {
      clone.categoryAxisAutoRec = (CategoryAxisAutoRec) this.categoryAxisAutoRec.clone();
    }

    if (this.secondEndRec != null) {
      clone.secondEndRec = (SecondEndRec) this.secondEndRec.clone();
    }

    return clone;
  }

  /**
   * Access the DATALABELRANGE Record
   * 
   * @return Returns the DATALABELRANGE Record.
   */
  public final DataLabelRec getDataLabelRec() {
    return this.dataLabelRec;
  }

  /**
   * Sets the DATALABELRANGE Record
   * 
   * @param dataLabelRec
   *          The dataLabelRec to set.
   */
  public final void setDataLabelRec(DataLabelRec dataLabelRec) {
    this.dataLabelRec = dataLabelRec;
  }

  /**
   * Access the SECONDEND record
   * 
   * @return Returns the SECONDEND record.
   */
  public final SecondEndRec getSecondEndRec() {
    return this.secondEndRec;
  }

  /**
   * Sets the SECONDEND record
   * 
   * @param secondEndRec
   *          The secondEndRec to set.
   */
  public final void setSecondEndRec(SecondEndRec secondEndRec) {
    this.secondEndRec = secondEndRec;
  }

  /**
   * Access the SECONDBEGIN record
   * 
   * @param i
   *          index
   * @return Returns the SECONDBEGIN record.
   */
  public final SecondBeginRec getSecondBeginRec(int i) {
    // i must be in 0..count-1; otherwise ArrayList throws IndexOutOfBoundsException.
    return (SecondBeginRec) this.secondBeginRecs.get(i);
  }

  /**
   * Adds a SECONDBEGIN record
   * 
   * @param secondBeginRec
   *          The secondBeginRec to add.
   */
  public final void addSecondBeginRec(SecondBeginRec secondBeginRec) {
    // Appends without checks, so duplicates and null are kept and returned by index.
    this.secondBeginRecs.add(secondBeginRec);
  }

  /**
   * Access the CaxisAuto Record.
   * 
   * @return Returns the CaxisAutoRec.
   */
  public final CategoryAxisAutoRec getCategoryAxisAutoRec() {
    return this.categoryAxisAutoRec;
  }

  /**
   * Sets the the CaxisAuto Record.
   * 
   * @param categoryAxisAutoRec
   *          The categoryAxisAutoRec to set.
   */
  public final void setCategoryAxisAutoRec(CategoryAxisAutoRec categoryAxisAutoRec) {
    this.categoryAxisAutoRec = categoryAxisAutoRec;
  }
}
