/*
 * Holds a legacy-document flag and its space and indent values as public fields; equals compares
 * all three, and toString prints them on one line.
 */
package com.tf.write.model.struct;

public final class Legacy{
    /** true when document is a legacy document */
    public boolean legacy = false;
    /** Legacy space */
    public int legacySpace = 0;
    /** legacy indent */
    public int legacyIndent = 0;
    
///CLOVER:OFF
    @Override
	public final boolean equals(Object o) {		
		boolean isEqualed = false;
		
		if( this == o ){
			isEqualed = true;
		}else if( getClass() == o.getClass() ){
			//Cast
			final Legacy legacy = (Legacy)o;
			
			// Any differing field returns false at once; reaching the end means all three match.
			if( this.legacy != legacy.legacy ){
				return false;
			}
			if( this.legacySpace != legacy.legacySpace ){
				return false;
			}
			if( this.legacyIndent != legacy.legacyIndent ){
				return false;
			}			
			isEqualed = true;
		}
		
		return isEqualed;
	}
    
	/** @return stringfy */
	@Override
	public final String toString(){
		return "legacy : " + legacy + " , space : " + legacySpace + " , indent" + legacyIndent;
	}	
///CLOVER:ON
}
