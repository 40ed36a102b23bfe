/*
 * Regroups a container's flat child records into per-slide text lists. setChildren cuts the
 * children at each 1011 record into slide groups, and createSlideText cuts each group at each 3999
 * record into text containers, storing the result in _slideList. getPersistAtom finds a slide's
 * 1011 record by position, and clone copies selected children before calling setChildren to
 * rebuild the lists.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.util.FilterUtilities;

import java.util.ArrayList;

/**
 * SlideListWithText
 *
 */
public final class SlideListWithText extends MContainer {

    /**
     * @param header
     */
    public SlideListWithText(MHeader header) {
        super(header);
    }
    
    /**
     * The variable for SlideList
     */
    public ArrayList _slideList = new ArrayList();

    /**
	 * set up sub records
	 */
	public void setChildren() {
        int nSlideCnt = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (children[i].getRecordType() == 1011) {
                nSlideCnt++;
            }
        }

        int[] atCount = new int[nSlideCnt];

        // count the records following each slide persist atom
        int nIndex = -1;
        // The children must start with a 1011 record, otherwise atCount[-1] is touched; for [1011,
        // 3999, 4001, 1011, 3999] this gives atCount = {2, 1}.
        for (int i = 0; i < getChildCount(); i++) {
            if (children[i].getRecordType() == 1011) {
                nIndex++;
                atCount[nIndex] = 0;
            } else {
                atCount[nIndex]++;
            }
        }

        ArrayList slideTmp = new ArrayList();
        MRecord[] texts = children;
        MContainer slideContainer;

        nIndex = -1;
        // nIndex first steps onto the slide's own 1011 record, which is skipped, then onto each
        // following record, so slide 0 above gets [3999, 4001].
        for (int i = 0; i < nSlideCnt; i++) {
            nIndex++;
            slideContainer = new MContainer(new MHeader());
            for (int a = 0; a < atCount[i]; a++) {
                nIndex++;
                slideContainer.addChild(texts[nIndex]);
            }
            slideTmp.add(slideContainer);
        }

        // Each call appends to _slideList without clearing it, adding one list of text containers
        // per slide in slide order.
        for (int i = 0; i < slideTmp.size(); i++) {
            ArrayList s = createSlideText((MContainer)slideTmp.get(i));
            _slideList.add(s);
        }

	}
	
    private static ArrayList createSlideText(MContainer slideContainer) {
        ArrayList text = new ArrayList();
        
        MRecord[] texts = slideContainer.getChildren();
        MContainer text1;
        int nTextCnt = 0;
        for (int i = 0; i < slideContainer.getChildCount(); i++) {
            if (texts[i].getRecordType() == 3999) {
                nTextCnt++;
            }
        }

        // An empty group returns an empty list before any array is sized.
        if (slideContainer.getChildCount() == 0) {
            return text;
        }
        int[] atCount = new int[slideContainer.getChildCount()];

        int nIndex = -1;
        for (int i = 0; i < slideContainer.getChildCount(); i++) {
            if (texts[i].getRecordType() == 3999) {
                nIndex++;
                atCount[nIndex] = 0;
            } else {
                atCount[nIndex]++;
            }
        }

        nIndex = -1;
        // The group must begin with a 3999 record; each text container holds that record plus the
        // atCount[i] records after it, so [3999, 4001, 3999] yields [3999, 4001] and [3999].
        for (int i = 0; i < nTextCnt; i++) {
            nIndex++;
            text1 = new MContainer(new MHeader());
            text1.addChild(texts[nIndex]);
            for (int a = 0; a < atCount[i]; a++) {
                nIndex++;
                text1.addChild(texts[nIndex]);
            }
            text.add(text1);
        }

        return text;	        
	}
	
	/**
	 * @return the slide persist atom at the given slide index, or null
	 */
	public SlidePersistAtom getPersistAtom(int slideNum) {
	    // slideNum is a zero-based index over 1011 children only; negative or out-of-range values
	    // fall through to null.
	    int nSlideCnt = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (children[i].getRecordType() == 1011) {
                if (nSlideCnt == slideNum) {
                    return (SlidePersistAtom)children[i];
                } else {
                    nSlideCnt++;
                }
            }
        }
        return null;
	}

    /**
	 * Create a copy of this record.
	 */
	public Object clone() {
	    
	    // Only children of types 3999, 1011 and 4001 are cloned into the new container; any other
	    // child type is left out of the copy.
	    SlideListWithText newSlideListWithText =
            (SlideListWithText)FilterUtilities.createRecord(4080);
	    
	    for(int i = 0; i < getChildCount(); i++) {
	        switch(children[i].getRecordType()) {
	           
		        case 3999:
		            newSlideListWithText.addChild((TextHeaderAtom)((TextHeaderAtom)children[i]).clone());
		            break;
		        case 1011:
		            newSlideListWithText.addChild((SlidePersistAtom)((SlidePersistAtom)children[i]).clone());
		            break;
		        case 4001:
		            newSlideListWithText.addChild((StyleTextPropAtom)((StyleTextPropAtom)children[i]).clone());
		            break;
            }
	    }
	    // Rebuilds _slideList from the cloned children, so the copy's text groups refer to its own
	    // records.
	    newSlideListWithText.setChildren();
	    
	    return newSlideListWithText;
	}
}
