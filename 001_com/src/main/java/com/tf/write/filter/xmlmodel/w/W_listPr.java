/*
 * Models a paragraph's w:listPr: the list level (ilvl) and list instance (ilfo), with -1 meaning
 * unset, plus computed number text, a font and a nine-slot per-level counter array. When the
 * document has lists and a base URL and its area is neither 1 nor -1, export finds the W_list for
 * this ilfo and passes any start override to the document's shared ListPrSet. It then derives the
 * counters from the list definition and the ListPrSet, and formats wx:t and wx:font. Last it
 * writes ilvl, ilfo, wx:t, wx:font and any change-tracking annotations; equals and clone cover
 * only ilfo, ilvl, t and font.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.ListManager;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Iterator;

public class W_listPr implements IXMLExporter, Cloneable {

    private int _ilfo = -1,  _ilvl = -1;
    private String _t = null, _font = null;
    private int[] _numbers = null;

    private AML_annotation annotation = null;
    private AML_annotation annotationFormatting = null;

   public W_listPr() {
   }
   /**
    * Always allocates nine counter slots; numbers is copied only when it is non-null with exactly
    * nine entries, otherwise every slot stays 0.
    */
   public W_listPr(int ilvl, int ilfo, int[] numbers) {
        this._ilvl = ilvl;
        this._ilfo = ilfo;
        this._numbers = new int[9];
        this._numbers[0] = 0; // it will be ignorred
        setNumbers(numbers);
   }

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {

        // A listPr without ilfo at level 0 is not written.
        boolean ignoreListPr = this._ilfo == -1 && this._ilvl == 0;

        if (!ignoreListPr) {
           // Injection the list number.
           boolean traversalState = wDoc._baseURL != null &&  wDoc._lists != null &&  wDoc._area != 1
                 && wDoc._area != -1;

           // if there are list number, the "w:t" element should be injected.
           if (traversalState && (this._ilfo != 0 || this._ilvl != 0)) {
              // The ListPrSet is created lazily on the document and reused by every W_listPr
              // exported with it, so numbering state carries across paragraphs in export order.
              if (wDoc._listPrSet == null) {
                 wDoc._listPrSet = new com.tf.write.filter.xmlmodel.ListManager.ListPrSet();
              }
              ListManager.ListPrSet listPrSet = wDoc._listPrSet;
              W_lists listsTable = wDoc._lists;
              W_list theList = null;
              int ilfo = _ilfo;
              if (listsTable != null) {
                 // Linear search for the list whose ilfo matches; any list without an ilfo makes
                 // intValue() throw NullPointerException.
                 Iterator localIterator = listsTable._lists.iterator();
                 while (localIterator.hasNext()) {
                    W_list localWList = (W_list) localIterator.next();
                    int i = localWList.get_ilfo().intValue();
                    if (i == ilfo) {
                       theList = localWList;
                       break;
                    }
                 }
              }

              // When no list matches, the number text and font keep their earlier values and only
              // the plain elements are written.
              if (theList != null) {
                 W_lvlOverride localWlvlOverride = theList.get_lvlOverride(0);

                 // store user defined start number into list info
                 if ((localWlvlOverride != null)
                       && (listPrSet._vec.size() > 0)) {
                    // The override changes the last entry already in the set, not this object, and
                    // marks numbering as restarted. The slot is the override's ilvl and the value
                    // its start, each 0 when absent, so ilvl 2 with start 5 sets slot 2 of that
                    // entry to 5.
                    W_listPr listPr = ((ListManager.ListPrSet.ListInfo) listPrSet._vec
                          .get(listPrSet._vec.size() - 1))._listPr;
                    int k = localWlvlOverride.ilvl == null ? 0 : localWlvlOverride.ilvl
                          .intValue();
                    int num = localWlvlOverride.startOverride == null ? 0
                          : localWlvlOverride.startOverride.intValue();
                    listPr._numbers[k] = num;
                    listPrSet.isRestartNumbering = true;
                 }

                 String listDefKey = "LISTDEF" + theList.get_ilst();
                 // The list's ilst must match a definition in the table, since listDef is used
                 // below without a null check.
                 W_listDef listDef = listsTable.get_listDef(theList.get_ilst());
            // Counters are rebuilt on every export, first seeded from the definition's start
            // values and then overwritten by ListPrSet.getFinalNum for this paragraph and
            // definition key, provided it returns nine entries.
            this._numbers =
                    new int[9];
                 listDef.setNumbers(this._numbers);
                 setNumbers(listPrSet.getFinalNum(this, listDefKey));
                 // The number text is formatted from the definition, this level and the counters.
                 // The font is this level's ASCII font, or null when the definition has no such
                 // level.
                 this._t = ListManager.getFormatString(listDef, this._ilvl,
                       this._numbers);

                 W_lvl localWLVL = listDef.getLVL(this._ilvl);
                 this._font = localWLVL == null ? null : localWLVL
                       .getAsciiFont();
              }
           } // injection

            // Export the list number.
            out.writeStartElement("w:listPr");

            // Each unset (-1) value is omitted, so an object with neither value set writes an
            // empty listPr.
            if (this._ilvl != -1) {
                out.writeStartElement("w:ilvl");
                out.writeAttribute("w:val", "" + this._ilvl);
                out.writeEndElement();
            }
            if (this._ilfo != -1) {
                out.writeStartElement("w:ilfo");
                out.writeAttribute("w:val", "" + this._ilfo);
                out.writeEndElement();
            }

            // AML
            if (this._t != null) {
                out.writeStartElement("wx:t");
                out.writeAttribute("wx:val", this._t);
                out.writeEndElement();
            }
            if (this._font != null) {
                out.writeStartElement("wx:font");
                out.writeAttribute("wx:val", this._font);
                out.writeEndElement();
            }

            // Inserting change track information
            if (this.annotation != null)
               annotation.exportXML(wDoc, out);
            // The formatting annotation is written after the plain one, both after the AML
            // children and inside listPr.
            if (this.annotationFormatting != null)
               annotationFormatting.exportXML(wDoc, out);

            out.writeEndElement();
        }
    }

    public final int get_ilvl() {
        return this._ilvl;
    }

    public final void set_ilvl(int value) {
        this._ilvl = value;
    }

    public final int get_ilfo() {
        return this._ilfo;
    }

    /**
     * Non-negative is only asserted in debug builds; storing -1 marks ilfo as unset again.
     */
    public final void set_ilfo(int value) {
        if (Debug.DEBUG) Debug.ASSERT(value >= 0, true);
        this._ilfo = value;
    }

    public final void set_t(String value) {
        this._t = value;
    }

    public final String get_t() {
        return _t;
    }

    public final void set_font(String value) {
        this._font = value;
    }

    public final String get_font() {
        return _font;
    }

    public final void setAnnotation(AML_annotation annotation) {
       this.annotation = annotation;
    }

    public final void setAnnotationFormatting(AML_annotation ann) {
       this.annotationFormatting = ann;
    }

    public final AML_annotation getAnnotation() {
       return annotation;
    }

    /**
     * The clone receives only ilfo, ilvl, t and font. Its counter array and annotations stay null,
     * so getNumbers on it returns null.
     */
    public Object clone() {
        W_listPr clone = new W_listPr();
        if (this._ilfo != -1) {
            clone.set_ilfo(this._ilfo);
        }
        if (this._ilvl != -1) {
            clone._ilvl = this._ilvl;
        }
        if (this._t != null) {
            clone._t = this._t;
        }
        if (this._font != null) {
            clone._font = this._font;
        }

        return clone;
    }

    /**
     * Each field matches when both sides hold equal values or both are unset; counters and
     * annotations are not compared.
     */
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof W_listPr) {
            W_listPr temp = (W_listPr) obj;
            boolean equalsIlfo = (this._ilfo != -1) ? (this._ilfo == temp._ilfo) : (temp._ilfo == -1);
            boolean equalsIlvl = (this._ilvl != -1) ? (this._ilvl == temp._ilvl) : (temp._ilvl == -1);
            boolean equalsT = (this._t != null) ? this._t.equals(temp._t) : (temp._t == null);
            boolean equalsFont = (this._font != null) ? this._font.equals(temp._font) : (temp._font == null);
            ret = equalsIlfo && equalsIlvl && equalsT && equalsFont;
        }
        return ret;
    }

    /**
     * Create a listPr object whose ilvl and ilfo are -1 and whose t and font are null.
     */
    public static W_listPr makeDefault() {
        return new W_listPr();
    }

    public final int[] getNumbers() {
      return this._numbers;
    }

    /**
     * Copies only when the lengths match, so with the nine-slot array an argument of any other
     * length is ignored; the array must already be allocated.
     */
    private void setNumbers(int[] numbers) {
      if ((numbers != null) && (numbers.length == this._numbers.length))
         for (int i = 0; i < this._numbers.length; i++)
            this._numbers[i] = numbers[i];
    }

    /**
     * index must be 0 to 8 and the counter array allocated, or this throws.
     */
    public final void setNumber(int index, int num) {
      this._numbers[index] = num;
   }

   /**
    * An index of 9 or more is ignored, so increaseNumber(9) changes nothing, while a negative
    * index still throws.
    */
   public final void increaseNumber(int index) {
      // only first-9 level consider level-changed issue
      if (index < 9)
         this._numbers[index] += 1;
   }

    /**
     * Produces for example ilvl=1,ilfo=2,numbers=0-1-0-0-0-0-0-0-0, where the substring cuts the
     * trailing dash. It needs the counter array, which the no-argument constructor leaves null.
     */
    public String toString() {
       StringBuffer strBuf = new StringBuffer();
       strBuf.append("ilvl=" + this._ilvl + ",");
       strBuf.append("ilfo=" + this._ilfo + ",");
       strBuf.append("numbers=");
       for (int i = 0; i < _numbers.length; i++) {
          strBuf.append(this._numbers[i] + "-");
       }
       String temp = strBuf.toString();
       return temp.substring(0, temp.length() - 1);
    }

}
