/*
 * Collects the annotations of one page from an array of annotation dictionaries and later
 * generates form field appearances for them. The constructor resolves each array entry and keeps
 * its indirect reference, or a -1,-1 placeholder for a direct object. It builds an Annot for every
 * dictionary, reporting and skipping any that fail to parse. scanFieldAppearances walks a field
 * tree down its /Kids. At each leaf it finds the annotation whose reference equals the field's and
 * asks it to generate its appearance.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/*
 * class Annots
 * 
 * All annotations on a single page.
 * 
 */

public final class Annots
{
	public Vector<Annot> annots;
    
    
    Annots(XRef xref, Catalog catalog, Object obj)
    {
    	annots = new Vector<Annot>();
    	
        Object obj1;
        PDFDict acroForm;
        if(!((acroForm = catalog.acroForm) instanceof PDFDict))
            acroForm = null;
        
        if(obj instanceof PDFArray)
        {
            for(int i = 0; i < ((PDFArray)obj).v.size(); ++i)
            {
                PDFRef ref;
                // getNF returns the entry unresolved, so its reference is kept for later matching
                // against field references before get resolves it to the dictionary.
                if((obj1 = ((PDFArray)obj).getNF(i)) instanceof PDFRef)
                {
                    ref  = (PDFRef)obj1;
                    obj1 = ((PDFArray)obj).get(i);
                }
                else
                    ref = new PDFRef(-1, -1);
                
                if(obj1 instanceof PDFDict)
                {
                    try
					{
						Annot annot = new Annot(xref, (PDFDict)obj1, ref);
						annots.add(annot);
					}
					catch(SyntaxException e)
					{
						PDFError.error(-1, e.getMessage());
					}
                }
            }
        }
    }
    

    public final Annot getAnnot(int i)
    {
    	return annots.elementAt(i);
    }
    
    
    final void scanFieldAppearances(PDFDict fieldDict, PDFRef fieldRef, PDFDict parent, PDFDict acroFormRes)
	{
		Object kidsObj = fieldDict.lookup("/Kids");
          
        if(kidsObj instanceof PDFArray)
        {
            for(int i = 0; i < ((PDFArray)kidsObj).v.size(); ++i)
            {
                PDFRef ref;
                Object obj1;
                
                // Kids are resolved the same way as in the constructor, and each kid is scanned
                // with this dictionary as its parent.
                if((obj1 = ((PDFArray)kidsObj).getNF(i)) instanceof PDFRef)
                {
                    ref  = (PDFRef)obj1;
                    obj1 = ((PDFArray)kidsObj).get(i);
                }
                else
                	ref = new PDFRef(-1, -1);
                
                if(obj1 instanceof PDFDict)
                {
                    scanFieldAppearances((PDFDict)obj1, ref, fieldDict, acroFormRes);
                }
            }
        }
        else
        {
            Annot annot = null;
            // Linear search: the first annotation with an equal reference is used, and a leaf with
            // no matching annotation gets no appearance.
            for(int i = 0; i < annots.size(); i++)
        	{
            	Annot curAnnot = annots.get(i);
            	if(curAnnot.ref.equals(fieldRef))
	            {
            		annot = curAnnot;
            		break;
	            }
        	}

            if(annot != null)
            {
                Object parentRef = fieldDict.lookupNF("/Parent");
                if (parent != null && parentRef == null)
                {
                    // the kid has no /Parent entry, so take the field attributes from the parent dictionary
                    annot.generateFieldAppearance(parent, fieldDict, acroFormRes);
                }
                else
                {
                    annot.generateFieldAppearance(fieldDict, fieldDict, acroFormRes);
                }
            }
        }
    }

}
