/*
 * Stores the properties of a table row in a Hashtable keyed by static PropertyKey constants and
 * writes them as a w:trPr element with children in a fixed order. Setters put boxed values into
 * the table, and getters return null for keys that were never set. clone copies the table and
 * replaces wBefore and wAfter with their own clones. setAllPropertiesAgain removes every property
 * that inheritProperty finds already supplied by the table style chain, or equal to the key's
 * default. For that reason setTblStyle should be called before setAllPropertiesAgain.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class W_trPr implements ITableValue, IXMLExporter, Cloneable {
	
    //=============================================================================
    // Final properties(tag, attribute)
    //=============================================================================
    
    public static final PropertyKey PROP_KEY_cnfStyle = new PropertyKey("cnfStyle", null);
    public static final PropertyKey PROP_KEY_divId = new PropertyKey("divId", null);    
    /**
     * Only gridBefore, gridAfter, wBefore and wAfter have non-null defaults, so without a table
     * style inheritProperty can drop only these keys.
     */
    public static final PropertyKey PROP_KEY_gridBefore = new PropertyKey("gridBefore", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_gridAfter = new PropertyKey("gridAfter", IntegerPool.getInteger(0));
    public static final PropertyKey PROP_KEY_wBefore = new PropertyKey("wBefore", new W_wBefore());
    public static final PropertyKey PROP_KEY_wAfter= new PropertyKey("wAfter", new W_wAfter());
    public static final PropertyKey PROP_KEY_cantSplit = new PropertyKey("cantSplit", null);
    public static final PropertyKey PROP_KEY_trHeight= new PropertyKey("trHeight", null);
    public static final PropertyKey PROP_KEY_trHeight_val= new PropertyKey("trHeight-val", null);
    public static final PropertyKey PROP_KEY_trHeight_h_rule= new PropertyKey("trHeight-h-rule", null);
    public static final PropertyKey PROP_KEY_tblHeader = new PropertyKey("tblHeader", null);    
    public static final PropertyKey PROP_KEY_tblCellSpacing = new PropertyKey("tblCellSpacing", null);
    public static final PropertyKey PROP_KEY_tblCellSpacing_type = new PropertyKey("tblCellSpacing-type", null);
    public static final PropertyKey PROP_KEY_jc = new PropertyKey("jc", null);
    
    public static final PropertyKey PROP_KEY_annotation_insertion = new PropertyKey("annotation_insertion", null);
    public static final PropertyKey PROP_KEY_annotation_deletion = new PropertyKey("annotation_deletion", null);
    public static final PropertyKey PROP_KEY_annotationFormmating = new PropertyKey("annotationFormatting", null);

    /**
     * Used only by inheritProperty, to decide whether a value is already provided by a style.
     */
    private StyleTable tblStyle;
    /**
     * Keys are PropertyKey constants and values are Integer, String, Boolean, W_wBefore, W_wAfter
     * or AML_annotation. Hashtable rejects null values, so set_cnfStyle(null) throws
     * NullPointerException.
     */
    private Hashtable __properties = new Hashtable();

    /**
     * Exporting method
     * @param doc
     * @param xs
     * @throws IOException
     * @throws InvalidFormatException
     */
    @Override
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer xs) throws IOException,
            InvalidFormatException {
        // An empty table writes nothing. A table holding only values that the write methods skip,
        // such as gridBefore 0, still writes an empty w:trPr.
        if (__properties.isEmpty() == false) {
            xs.writeStartElement("w:trPr");
            
            write_divId(xs);
            write_cnfStyle(xs);
            write_gridBefore(xs);
            write_gridAfter(xs);
            if (get_wBefore() != null) get_wBefore().exportXML(doc, xs);
            if (get_wAfter() != null) get_wAfter().exportXML(doc, xs);
            write_cantSplit(xs);
            write_trHeight(xs);
            write_tblHeader(xs);
            write_tblCellSpacing(xs);
            // A jc of 0 is not written; any other value is used as an index into
            // ITableValue.JC_NAME.
            if (get_jc() != null) {
                if(Debug.DEBUG) Debug.ASSERT(get_jc() != null, "테이블의 정렬값이 설정되지 않았습니다.", true);
                if (get_jc().intValue() != 0) {
                    xs.writeStartElement("w:jc");
                    xs.writeAttribute("w:val", ITableValue.JC_NAME[get_jc()]);
                    xs.writeEndElement();
                }    
            }
            if (get_annotation_insertion() != null) get_annotation_insertion().exportXML(doc, xs);
            if (get_annotation_deletion() != null) get_annotation_deletion().exportXML(doc, xs);
            if (get_annotation_formatting() != null) get_annotation_formatting().exportXML(doc, xs);
            
            xs.writeEndElement();
        }
    }
    
    public final void write_trHeight(SimpleXmlSerializer xs) throws IOException {
        // The element is written if either the rule or the value is set. Rule 0 adds no attribute,
        // 1 writes exact and 2 writes auto; other rules add no attribute.
        if (get_trHeight_h_rule() != null || get_trHeight_val() != null) {
            xs.writeStartElement("w:trHeight");
            if (get_trHeight_h_rule() != null) {
            	switch(get_trHeight_h_rule()) {
	        	case 0:
	        		break;
	        	case 1:
	        		xs.writeAttribute("w:h-rule", "exact");
	        		break;
	        	case 2:
	        		xs.writeAttribute("w:h-rule", "auto");
	        		break;
	        	default:
	        		if(Debug.DEBUG) Debug.ASSERT(false, "Invalid Value", true);
	        		break;
            	}
            }
            if (get_trHeight_val() != null) 
                xs.writeAttribute("w:val", get_trHeight_val().toString());
            xs.writeEndElement();
        }
    }

    public final void write_tblHeader(SimpleXmlSerializer xs) throws IOException {
        // Only a true flag emits the empty element; false and unset both write nothing.
        if (get_tblHeader() != null && get_tblHeader().booleanValue()) {
            xs.writeEmptyElement("w:tblHeader");
        }
    }
    
    public final void write_cnfStyle(SimpleXmlSerializer xs) throws IOException {
        if (get_cnfStyle() != null) {
            xs.writeStartElement("w:cnfStyle");
            xs.writeAttribute("w:val", get_cnfStyle());
            xs.writeEndElement();
        }
    }

    public final void write_gridBefore(SimpleXmlSerializer xs) throws IOException {
        // Zero is skipped, matching the key's default of 0, so a row with no leading grid columns
        // gets no element.
        if (get_gridBefore() != null && get_gridBefore().intValue() != 0) {
            xs.writeStartElement("w:gridBefore");
            xs.writeAttribute("w:val", get_gridBefore().toString());
            xs.writeEndElement();
        }
    }

    public final void write_gridAfter(SimpleXmlSerializer xs) throws IOException {
        // Zero is skipped, matching the key's default of 0.
        if (get_gridAfter() != null && get_gridAfter().intValue() != 0) {
            xs.writeStartElement("w:gridAfter");
            xs.writeAttribute("w:val", get_gridAfter().toString());
            xs.writeEndElement();
        }
    }

    public final void write_cantSplit(SimpleXmlSerializer xs) throws IOException {
        // Only true emits w:cantSplit; false and unset both write nothing.
        if (get_cantSplit() != null && get_cantSplit().booleanValue()) {
            xs.writeEmptyElement("w:cantSplit");
        }
    }

    public final void write_divId(SimpleXmlSerializer xs) throws IOException {
        if (get_divId() != null) {
            xs.writeStartElement("w:divId");
            xs.writeAttribute("w:val", get_divId().toString());
            xs.writeEndElement();
        }
    }
    
    public final void write_tblCellSpacing(SimpleXmlSerializer xs) throws IOException {
        
        // Both the spacing and its type must be set. The type also picks the w:type name through
        // ITableValue.W_TYPE_NAME.
        if (get_tblCellSpacing() != null && get_tblCellSpacingType() != null) {
            int type = get_tblCellSpacingType().intValue();
            xs.writeStartElement("w:tblCellSpacing");
            
            String value = null;
            switch(type) {
                case 2: // 특정 간격 값을 부여
                    if(Debug.DEBUG) Debug.ASSERT(get_tblCellSpacing() != null, "값이 설정되지 않았습니다.", true);
                    // The stored value is halved when written; for example, 40 is written as "20".
                    value = String.valueOf(get_tblCellSpacing().intValue() / 2);
                    break;
                    
                case 3: // Cell간 거리는 0
                    value = "0";
                    break;
                    
                default:
                    // For any type other than 2 or 3, value stays null when it reaches
                    // writeAttribute.
                    if(Debug.DEBUG) Debug.ASSERT(false, "타입이 잘못 되었습니다.", true);
                    break;
            }
            
            xs.writeAttribute("w:w", value);
            xs.writeAttribute("w:type", ITableValue.W_TYPE_NAME[type]);
            xs.writeEndElement();
        }
    }
    
    public final Integer get_trHeight_h_rule() {
        return (Integer) this.__properties.get(PROP_KEY_trHeight_h_rule);
    }
    
    public final Integer get_trHeight_val() {
        return (Integer) this.__properties.get(PROP_KEY_trHeight_val);
    }
    
    /**
     * Setters box values through IntegerPool; inheritProperty compares with equals, so which
     * Integer instance is stored does not matter.
     */
    public final void set_trHeight_h_rule(int trHeight_h_rule) {
        this.__properties.put(PROP_KEY_trHeight_h_rule, IntegerPool.getInteger(trHeight_h_rule));
    }
    
    public final void set_trHeight_val(int trHeight_val) {
        // The range check runs only when Debug.DEBUG is on; otherwise any value is stored.
        if(Debug.DEBUG) Debug.ASSERT(trHeight_val >=0 && trHeight_val <= 31678, "Invalid Value", true);
        this.__properties.put(PROP_KEY_trHeight_val, IntegerPool.getInteger(trHeight_val));
    }

    public final Integer get_divId() {
        return (Integer) this.__properties.get(PROP_KEY_divId);
    }
    
    public final void set_divId(int divId) {
        this.__properties.put(PROP_KEY_divId, IntegerPool.getInteger(divId));
    }
    
    public final String get_cnfStyle() {
        return (String) this.__properties.get(PROP_KEY_cnfStyle);
    }
    
    public final void set_cnfStyle(String cnfStyle) {
        this.__properties.put(PROP_KEY_cnfStyle, cnfStyle);
    }
    
    /**
     * Returns null when unset rather than the key's default of 0; write_gridBefore treats both as
     * nothing to write.
     */
    public final Integer get_gridBefore() {
        return (Integer) this.__properties.get(PROP_KEY_gridBefore);
    }
    
    /**
     * adjustGrid in W_tr sets this from the number of grid columns before the row's first cell.
     */
    public final void set_gridBefore(int gridBefore) {
        this.__properties.put(PROP_KEY_gridBefore, IntegerPool.getInteger(gridBefore));
    }
    
    public final Integer get_gridAfter() {
        return (Integer) this.__properties.get(PROP_KEY_gridAfter);
    }
    
    public final void set_gridAfter(int gridAfter) {
        this.__properties.put(PROP_KEY_gridAfter, IntegerPool.getInteger(gridAfter));
    }
    
    /**
     * Returns null when unset; exportXML then writes no w:wAfter.
     */
    public final W_wAfter get_wAfter() {
        return (W_wAfter) this.__properties.get(PROP_KEY_wAfter);
    }
    
    public final W_wBefore get_wBefore() {
        return (W_wBefore) this.__properties.get(PROP_KEY_wBefore);
    }
    
    /**
     * Stores the given object itself; only clone makes a separate copy.
     */
    public final void set_wAfter(W_wAfter wAfter) {
        this.__properties.put(PROP_KEY_wAfter, wAfter);
    }
    
    public final void set_wBefore(W_wBefore wBefore) {
        this.__properties.put(PROP_KEY_wBefore, wBefore);
    }
    
    public final Boolean get_cantSplit() {
        return (Boolean) this.__properties.get(PROP_KEY_cantSplit);
    }
    
    public final void set_cantSplit(boolean cantSplit) {
        this.__properties.put(PROP_KEY_cantSplit, Boolean.valueOf(cantSplit));
    }
    
    public final Boolean get_tblHeader() {
        return (Boolean) this.__properties.get(PROP_KEY_tblHeader);
    }
    
    public final void set_tblHeader(boolean tblHeader) {
        this.__properties.put(PROP_KEY_tblHeader, Boolean.valueOf(tblHeader));
    }
    
    public final void set_jc(int jc) {
        this.__properties.put(PROP_KEY_jc, IntegerPool.getInteger(jc));
    }
    
    public final Integer get_jc() {
        return (Integer) this.__properties.get(PROP_KEY_jc);
    }
    
    public final void set_tblCellSpacing(int tblCellSpacing) {
        this.__properties.put(PROP_KEY_tblCellSpacing, IntegerPool.getInteger(tblCellSpacing));
    }
    
    public final Integer get_tblCellSpacing() {
        return (Integer) this.__properties.get(PROP_KEY_tblCellSpacing);
    }
    
    public final void set_tblCellSpacingType(int type) {
        this.__properties.put(PROP_KEY_tblCellSpacing_type, IntegerPool.getInteger(type));
    }
    
    public final Integer get_tblCellSpacingType() {
        return (Integer) this.__properties.get(PROP_KEY_tblCellSpacing_type);
    }
    
    /**
     * The insertion, deletion and formatting annotations are written last in exportXML, in that
     * order.
     */
    public final void set_annotation_insertion(AML_annotation anno) {
        this.__properties.put(PROP_KEY_annotation_insertion, anno);
    }
    
    public final AML_annotation get_annotation_insertion() {
        return (AML_annotation) this.__properties.get(PROP_KEY_annotation_insertion);
    }
    
    public final AML_annotation get_annotation_deletion() {
        return (AML_annotation) this.__properties.get(PROP_KEY_annotation_deletion);
    }
    
    public final void set_annotation_deletion(AML_annotation anno) {
        this.__properties.put(PROP_KEY_annotation_deletion, anno);
    }
    
    public final void set_annotationFormatting(AML_annotation anno) {
        this.__properties.put(PROP_KEY_annotationFormmating, anno);
    }
    
    public final AML_annotation get_annotation_formatting() {
        return (AML_annotation) this.__properties.get(PROP_KEY_annotationFormmating);
    }
    
    @Override
    public Object clone() {
        W_trPr prop = new W_trPr();
        // Hashtable.clone copies the table but shares its values; Integers, Strings and Booleans
        // are immutable, and annotations stay shared.
        prop.__properties = (Hashtable) this.__properties.clone();
        prop.tblStyle = this.tblStyle;
        // wAfter and wBefore are replaced with clones, so width changes on the copy do not reach
        // the original.
        if (this.get_wAfter() != null) {
            prop.set_wAfter((W_wAfter) this.get_wAfter().clone());
        }
        if (this.get_wBefore() != null) {
            prop.set_wBefore((W_wBefore) this.get_wBefore().clone());
        }
        
        return prop;
    }

    /**
     * inheritProperty reads this style, so set it before calling setAllPropertiesAgain.
     */
    public final void setTblStyle(StyleTable tblStyle) {
        this.tblStyle = tblStyle;
    }
    
    /**
     * True when no property has been set, which is also when exportXML writes nothing.
     */
    public final boolean isEmpty() {
        return this.__properties.isEmpty();
    }

    /**
     * Returns true when the value is already supplied by the style chain or equals the key's
     * default. Example with no tblStyle: gridBefore 0 equals the default 0 and returns true, while
     * gridBefore 2 returns false.
     */
    private boolean inheritProperty(PropertyKey key, Object value) {
        boolean inherit = false;

        if (tblStyle != null) {

            // 직접 스타일을 적용한 경우
            W_trPr trPr = tblStyle._trPr;
            // A style without its own trPr defers to its basedon style's trPr, but only when
            // basedon is a StyleTable. That call checks that trPr's own tblStyle, not its stored
            // properties.
            if (trPr == null) {

                // 스타일이 basedon을 갖는 경우 처리
                W_style basedon = tblStyle.basedon;
                if (basedon != null && basedon instanceof StyleTable) {
                    if (((StyleTable) basedon)._trPr != null) {
                        // basedon스타일에 해당 속성이 적용되어 있는 경우 직접설정 한 것으로 본다.
                        inherit = ((StyleTable) basedon)._trPr.inheritProperty(key, value);
                    }
                }

            } else {

                int myValue = 0;

                // The style's trPr gives 1 when it holds the same value and 2 when it holds a
                // different one; a missing key leaves 0.
                if (trPr.__properties.containsKey(key)) { // key를 가지고 있으면
                    if (trPr.__properties.get(key).equals(value)) { // key에 해당하는 값이 동일하면
                        myValue = 1;
                    } else {
                        myValue = 2;
                    }
                }

                // 찾았다.
                if (myValue == 1) {
                    inherit = true;

                    // 다른 값이 있다.
                } else if (myValue == 2) {
                    // A different value in the style means the row's own value must be kept, even
                    // if it equals the default, so the default check below is skipped.
                    return false;

                } else {

                    // 테이블스타일의 trPr에게 부탁한다.
                    inherit = trPr.inheritProperty(key, value);
                }
            }
            // When the chain gives no answer, a value equal to the key's default also counts as
            // inherited; value is non-null because setAllPropertiesAgain skips nulls.
            if (inherit == false)
                inherit = value.equals(key.getDefaultValue());

        } else {

            // 테이블 스타일이 없으면 특정 값이 설정되어 있을 때만 처리한다.
            inherit = (key.getDefaultValue() != null && key.getDefaultValue().equals(value));
        }

        return inherit;
    }
    
    /**
     * Removes every property that inheritProperty reports as inherited, so the row keeps only its
     * own overrides. Removed keys then read as null and are left out of the export.
     */
    public final void setAllPropertiesAgain() {

        for (Enumeration keys = this.__properties.keys(); keys.hasMoreElements();) {

            PropertyKey key = (PropertyKey) keys.nextElement();
            Object value = this.__properties.get(key);

            if (value != null) {

                if (inheritProperty(key, value) == true) {
                    this.__properties.remove(key);
                } else {
                    // Putting back the same value under an existing key leaves the set of keys
                    // unchanged while the loop walks them.
                    this.__properties.put(key, value);
                }
            }
        }
    }
}
