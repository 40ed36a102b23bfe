package com.tf.thinkdroid.pdf.app;

import android.net.Uri;

import com.tf.thinkdroid.pdf.blocker.Location;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.XYPoint;

import java.io.File;

/**
 * This class holds the rendering state of a document view.
 */
public final class RenderState {
    
    public String pathName;    
    public String password;
    public File tempFile;    
    public CpdfRender pdfRender;
    public RenderContext rc;
    public boolean docLoaded;
    public boolean docError;
    public boolean docCancelled;
    public boolean docPending;
    public boolean pageFinished;
    public boolean pageOptimized;
    public boolean pageBlocked;
    public boolean pageLinkified;
    public boolean pageLinkRected;
    
    // Define the various layout-specific features that this application supports.
    public boolean supportsCustomTitle;
    public boolean supportsIndeterminateProgress;
    public boolean supportsProgressBar;
    public boolean supportsProtectedDocuments;
    public boolean supportsRecentDocuments;
    public boolean supportsEditing;
    public boolean supportsLongPressSelections;
    public boolean supportsResizableSelections;
    public boolean supportsTTS;
    
    // The page number in the PDF to be rendered.
    public int pageNum;
    public Location location = new Location();
    
    // The layout resource id.
    public int layout;
    
    // The Uri that identifies the source of the PDF.
    public Uri uri;
    
    // The document title.
    public String docTitle;
    
    public boolean vertScroll;
    public boolean horzScroll;
    
    // The current zoom level.
    public int zoomLevel;
    
    // The current reading level, one of the values in the readingLevels array.
    public int readingLevel;
    
    // A list of the available zoom levels, starting with 0.
    public int[] zoomLevels;
    
    // A list of the available reading levels.
    public int[] readingLevels;
    
    public boolean readMode;
    public XYPoint scroll;
    public int rotation;
    public int alignment;

    public PDFHandler ph;
    
    // Initialize this state with what the layout supports.
    public RenderState(int layout, boolean supportsCustomTitle,
                       boolean supportsIndeterminateProgress,
                       boolean supportsProgressBar,
                       boolean supportsProtectedDocuments,
                       boolean supportsRecentDocuments,
                       boolean supportsEditing) {
        this.layout = layout;
        this.supportsCustomTitle = supportsCustomTitle;
        this.supportsIndeterminateProgress = supportsIndeterminateProgress;
        this.supportsProgressBar = supportsProgressBar;
        this.supportsProtectedDocuments = supportsProtectedDocuments;
        this.supportsRecentDocuments = supportsRecentDocuments;
        this.supportsEditing = supportsEditing;
        // Long-press and resizable selections follow the editing flag.
        this.supportsLongPressSelections = this.supportsEditing;
        this.supportsResizableSelections = this.supportsEditing;
        String property = System.getProperty("com.seltatec.ttspolicy", "disabled");
        // Text to speech is on only when the system property is "enabled".
        supportsTTS = property.equalsIgnoreCase("enabled") == true;
        
        zoomLevel = 0;
        readMode = false;
        scroll = new XYPoint();
        rotation = 0;
        alignment = 2;
        readingLevels = new int[] { 2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500,
                                    15000, 20000, 30000, 40000 };
        // Zoom levels match readingLevels with an extra leading 0.
        zoomLevels = new int[] { 0, 2500, 3300, 4000, 5000, 6600, 7500, 9000, 10000, 12500,
                                 15000, 20000, 30000, 40000 };
        // With 13 reading levels the index is 7, so the start level is 9000.
        readingLevel = readingLevels[(readingLevels.length + 1) / 2];
    }
    
    public int getNumPages() {
        // Returns 0 until a renderer is attached.
        return (pdfRender != null) ? pdfRender.numPages : 0;
    
    }
}
