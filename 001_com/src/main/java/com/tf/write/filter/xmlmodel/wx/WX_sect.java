package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * Section Element in WX namespace
 * Helper class in DocModel used for grouping IParaElt objects along with
 * SectionElt and SectElts. The SectionElt and SectElts elements are property
 * elements and indicate sectional boundaries. All the elements between two
 * sectional boundaries are grouped in one SectElement. If there is no explicit
 * SectionElt object between two SectElts, then the last SectionElt is the
 * same. A wx:section element can thus have less number of section properties
 * than SectElts objects found between the content elements.
 */
public final class WX_sect implements IStartFragmentElt, IXMLExporter, IAddpBdrGroup, IParaLevelElement {
	
	/**
	 * Top-level paragraph elements of the section; elements added while a border group is open go
	 * into that group instead.
	 */
	public Vector<IParaLevelElement> _paras;

	/** * w:sectPr (section properties) element */
	public W_sectPr _sectPr;

	/**
	 * wx:pBdrGroup element paragraph-boundary group. While set, added
	 * paragraph level elements go into this group instead of the section.
	 */
	public WX_pBdrGroup _pBdrGroup;
	
	/**
	 * state value
	 */
	public boolean startFragment;

	public WX_sect() {
		_paras = new Vector<IParaLevelElement>();
		_sectPr = new W_sectPr();
		_pBdrGroup = null;
		startFragment = false;
	}

	/**
	 * Add a paragraph level elt W_p type.
	 * @param pe IParaLevelElement.
	 */
	public final void addParaLevelElement(IParaLevelElement pe) {
		
		// A border group is rejected only in debug builds; elsewhere it would be added like any
		// other element.
		if(Debug.DEBUG) Debug.ASSERT ( pe instanceof WX_pBdrGroup == false,
				"HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. "
				+ "Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
		// While a border group is open, elements are routed into it rather than into _paras.
		if (isBdrGroupBegun ()){
			_pBdrGroup.addParaLevelElement(pe);
		} else _paras.addElement (pe);
	}

	/**
	 * Warning: This method shouldn't be used
	 */
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
		// The message text means "not used".
		if(Debug.DEBUG) Debug.ASSERT(false,"사용하지 않음", true); 
	}

	/**
	 * Check and see if we have begun a new paragraph border-group.
	 */
	public final boolean isBdrGroupBegun() {
		return _pBdrGroup != null;
	}

	
	/**
	 * Returns null for an empty section; elements held only in an open border group are not
	 * counted.
	 */
	public final IParaLevelElement getFirstParagraph(){
		return (_paras.size() == 0) ? null : _paras.elementAt (0);
	}

	/**
	 * Returns null for an empty section; elements held only in an open border group are not
	 * counted.
	 */
	public final IParaLevelElement getLastParagraph(){
		return (_paras.size() == 0) ? null : _paras.lastElement (); 
	}
	
	/**
	 * The argument is ignored; any call turns the flag on.
	 */
	public final void setStartFragment(boolean isStartFragment) {
		startFragment = true;
	}
	
	/**
	 * The live list is returned, not a copy.
	 */
	public final Vector<IParaLevelElement> getParaLevelElement(){
		return _paras;
	}

	/**
	 * This overload writes nothing.
	 */
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sectPr) throws IOException, InvalidFormatException {
	}
}
