/*
 * Holds which header and footer items are visible, as six public flags. The no-argument
 * constructor leaves every flag false. The other constructor copies the flags from each
 * HeadersFootersAtom among a container's children, so the last such atom wins. Equality compares
 * only the six flags.
 */
package com.tf.show.doc;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;

/**
 * showHF class
 */
public final class ShowHeaderFooter
{

    public boolean dateVisible;
    public boolean todayDateVisible;
    public boolean userDateVisible;
    public boolean footerVisible;
    public boolean headerVisible;
    public boolean slideNumberVisible;
    public String footerString;
    
    public ShowHeaderFooter() {
        dateVisible = false;
        todayDateVisible = false;
        userDateVisible = false;
        footerVisible = false;
        headerVisible = false;
        slideNumberVisible = false;
    }
    
    
    /**
     * @param HeadersFootersContainerContainer container whose HeadersFootersAtom supplies the visibility flags
     */
    public ShowHeaderFooter(MContainer HeadersFootersContainerContainer) {
        // With no HeadersFootersAtom child, every flag keeps Java's default of false.
        for(int i=0; i< HeadersFootersContainerContainer.getChildCount(); i++) {
            final MRecord record = HeadersFootersContainerContainer.getChildren()[i];
            if(record instanceof HeadersFootersAtom) {
                HeadersFootersAtom headersFootersAtom = (HeadersFootersAtom) record;

                // flag bits of the atom
                dateVisible = headersFootersAtom.isVisibleItem(1);
                // Each item is tested with its own single-bit mask: 1 date, 2 today's date, 4 user
                // date, 8 slide number, 16 header, 32 footer.
                todayDateVisible      = headersFootersAtom.isVisibleItem(2);
                userDateVisible       = headersFootersAtom.isVisibleItem(4);
                footerVisible         = headersFootersAtom.isVisibleItem(32);
                headerVisible         = headersFootersAtom.isVisibleItem(16);
                slideNumberVisible    = headersFootersAtom.isVisibleItem(8);
            }
        }
    }
    
	@Override
    public final boolean equals(Object other) {
		boolean result = false;
		if(other instanceof ShowHeaderFooter) {
			ShowHeaderFooter hf = (ShowHeaderFooter) other;
            // footerString takes no part here, so two objects with the same six flags are equal
            // even if their footer text differs.
            result = (hf.dateVisible == dateVisible)
                        && (hf.footerVisible == footerVisible)
                        && (hf.headerVisible == headerVisible)
                        && (hf.slideNumberVisible == slideNumberVisible)
                        && (hf.todayDateVisible == todayDateVisible)
                        && (hf.userDateVisible == userDateVisible);
		}
		return result;
	}
}
