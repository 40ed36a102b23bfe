/*
 * Groups paragraph-level elements that share one border setting and writes them as a wx:pBdrGroup
 * element. The output is an optional StartFragment instruction, then the borders, then each
 * element in insertion order. A debug assertion rejects a nested group when it is added. Debug
 * builds also scan the runs of each W_p before writing and check that field begin, separator and
 * end marks nest correctly.
 */
package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class WX_pBdrGroup implements IParaLevelElement, IParaLevelElementContainer {

	/**
	 * getParaLevelElement returns this Vector itself, so changes made through it affect what is
	 * exported.
	 */
	private Vector<IParaLevelElement> _paras;
	private WX_borders _borders;
	private boolean startFragment;
	
	public WX_pBdrGroup() {
		_paras = new Vector<IParaLevelElement>();
		_borders = null;
		startFragment = false;
	}

	public final void addParaLevelElement( IParaLevelElement para ) {
		if(Debug.DEBUG) Debug.ASSERT( !(para instanceof WX_pBdrGroup), true );
		_paras.addElement(para);
	}
		
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sectPr) throws IOException, InvalidFormatException {
		exportXML(doc, ser);
	}

	public final void exportXML( W_wordDocument doc, SimpleXmlSerializer ser ) throws InvalidFormatException, IOException {

		// Debug builds expect borders and at least one element. In release builds a null _borders
		// just omits wx:borders, and an empty group writes an element with no paragraphs.
		if(Debug.DEBUG) Debug.ASSERT(_borders != null, true);
		if(Debug.DEBUG) Debug.ASSERT(_paras.size() > 0, true);
		
		if(startFragment) {
			ser.writeProcessingInstruction("StartFragment");
		}

		ser.writeStartElement("wx:pBdrGroup");
		
		// __borders 정보가 있으면 ser 에 기록한다.
		if(_borders != null) {
			_borders.exportXML(doc, ser);
		}
		
		// check that field begin / separator / end marks are balanced
		if (Debug.DEBUG){
			// stat is 1 inside a field, after a begin mark of type 0, and 0 outside one.
			// Separators of type 1 and instruction text need stat 1, and an end mark of type 2
			// resets it to 0. Example: begin, instrText, separate, end gives 1, 1, 1, 0, which
			// passes the final check.
			int stat = 0;
			for (int k=0; k<_paras.size(); k++){
				IParaLevelElement ipe = _paras.elementAt (k);
				if (ipe instanceof W_p){
					W_p p = (W_p) ipe;
					Enumeration it = p.runElements ();
					while (it.hasMoreElements ()){
						IRunLevelElement e = (IRunLevelElement) it.nextElement ();
						if (e instanceof W_r){
							W_r r = (W_r) e;
							if (r.getContent () instanceof W_fldChar){
								W_fldChar c = (W_fldChar) r.getContent ();
								if (c.get_fldCharType ().intValue () == 0){
									if (Debug.DEBUG) Debug.ASSERT (stat == 0);
									stat = 1;
								} else
								if (c.get_fldCharType ().intValue () == 2){
									if (Debug.DEBUG) Debug.ASSERT (stat == 1);
									stat = 0;
								} else
								if (c.get_fldCharType ().intValue () == 1){
									if (Debug.DEBUG) Debug.ASSERT (stat == 1);
								}
							}
						} else 
						if (e instanceof W_instrText){
							if (Debug.DEBUG) Debug.ASSERT (stat == 1);
						}
					}
				}
			}
			Debug.ASSERT (stat == 0);
		}
		
		// _paras 의 각 paragraph 를 ser 에 기록한다.
		for (int k=0; k<_paras.size(); k++){
			(_paras.elementAt (k)).exportXML (doc, ser);		
		}
  
		ser.writeEndElement();
	}

	public final void setStartFragment(boolean isStartFragment) {
		startFragment = true;
	}
	
	public final Vector<IParaLevelElement> getParaLevelElement(){
		return _paras;
	}
}
