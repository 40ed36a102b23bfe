/*
 * Handles a chart element part in the DrawingML chart namespace, and only to find chart
 * references. A chart tag's relationship id is handed to precedingImporter, which registers an
 * importer for the referenced part. precedingImporter must therefore be set before parsing.
 * Reports of unsupported features are passed on to the parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DrawingMLChartElementImporter extends XMLPartImporter {
    DrawingMLGeneralDrawingImporter precedingImporter;

    public DrawingMLChartElementImporter(XMLPartImporter parent,
            CachedZipFile zipFile, String partName, DocumentSession session) throws PartNotFoundException {
        super(parent, zipFile, partName, session);
    }

    public final String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }

    //액션용 태그 핸들러를 만들어 낸다.
    protected final TagAction createTagAction(String qname) {

        return null;
    }

    protected final void initTagActions() {
        //기본 bind 액션
        actions.put("chart", new TagChartAction());
        // The userShapes tag is accepted, but its start does nothing.
        actions.put("userShapes", new TagUserShapesAction());
    }
    
    public void fillUnsupportedList(int unsupport) {
    	parent.fillUnsupportedList(unsupport);
    }

    ////////////////////////////////////////
    // tag actions
    ////////////////////////////////////////

    private final class TagChartAction extends TagAction {
        public final void start(String lName, Attributes atts)
                throws SAXException {

            final String rIdString = "id";
            // The id is read in the relationships namespace; a chart tag without it registers
            // nothing.
            String rId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", rIdString);
            if (rId != null)
                precedingImporter.registerImporter(rId);
        }
    }

    private final class TagUserShapesAction extends TagAction {
        public final void start(String lName, Attributes atts)
                throws SAXException {
        }
    }
}
