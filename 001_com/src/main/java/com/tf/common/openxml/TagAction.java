/*
 * Base for per-tag SAX handlers: subclasses override start and end, which do nothing by default,
 * and the parent names given to the constructor limit where an action applies. checkParents
 * accepts when no parents are given or when any listed name is anywhere on the open-tag stack. The
 * nearest-parent lookups walk down from just below the top of the stack, skipping the container
 * tags in CUSTOM_CONTAINERS, and return "" when no match exists or parents is null.
 */
package com.tf.common.openxml;

import java.util.HashSet;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class TagAction {
    
    private static final HashSet<String> CUSTOM_CONTAINERS = new HashSet<String>();
	static{
		CUSTOM_CONTAINERS.add("sdtContent");
		CUSTOM_CONTAINERS.add("customXml");
        CUSTOM_CONTAINERS.add("smartTag");
        CUSTOM_CONTAINERS.add("sdt");
	}
	
	private String[] parents;
	
	public TagAction(String[] parents){
		this.parents = parents;
	}
	
	public void start(String tagName, Attributes attrs) throws SAXException{}
	
	public void end(String tagName) throws SAXException{}
	
	public final boolean checkParents(Stack<String> tagStrack, String tagName){
		if(getParents() == null || getParents().length == 0){
			return true;
		}else{
			boolean result = false;
			for(String parents : getParents()){
				if(tagStrack.contains(parents)){
					result = true;
					break;					
				}
			}
			return result;
		}
	}//END checkParents
	
    public final String getNearestParent(Stack<String> tagStack) {
        String nearestParent = "";
        if (getParents() != null) {
            // Starts at size-2 to skip the current tag on top: for the stack body, p, sdt,
            // sdtContent, r this returns p, and the grandparent lookup returns body.
            for (int i = tagStack.size() - 2; i >= 0; i--) {
                String tmpTag = tagStack.get(i);
                
                if (!CUSTOM_CONTAINERS.contains(tmpTag)) {
                    nearestParent = tmpTag;
                    break;
                }
            }//END for
        }//END if

        return nearestParent;
    }//END getNearestParent()
    
    public final String getNearestGrandParent(Stack<String> tagStack) {
        String nearestGrandParent = "";
        if (getParents() != null) {
            int parentCnt = 0;
            for (int i = tagStack.size() - 2; i >= 0; i--) {
                String tmpTag = tagStack.get(i);
                
                if (!CUSTOM_CONTAINERS.contains(tmpTag)) {
                    if (++parentCnt == 2) {
                        nearestGrandParent = tmpTag;
                        break;
                    }
                }
            }//END for
        }//END if

        return nearestGrandParent;
    }//END getNearestGrandParent()
    
	public final String[] getParents() {
		return parents;
	}
	
}//END abstract class
