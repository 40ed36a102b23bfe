/*
 * Exports one picture as a package part. doExport copies the picture's binary data to a temporary
 * file named from the id and picture type, and getContents reads it back. clearContents deletes
 * that file and marks the part as no longer exportable. The picture type also selects the file
 * extension, and together with the image-based flag it decides which default content type is
 * registered for that extension.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Default;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.XFUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public final class ImageExporter extends PartExporter
{
    private File file;
    
    int relationId;
    
    int containerId;
    
    private int id;
    
    TFPicture pic;
    
    /**
     * True from construction until clearContents runs.
     */
    private boolean isExportable;
    
    /**
     * Chooses between an image/ content type and the drawing XML content type.
     */
    private boolean isImageBased;
    
    /**
     * ImageExporter contructor
     */
    public ImageExporter(String parentPath, int containerId, int id, TFPicture pic, boolean isImageBased)
    {
        super(parentPath);
        
        this.containerId = containerId;
        
        this.id = id;
        
        this.pic = pic;
        
        isExportable = true;
        
        this.isImageBased = isImageBased;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean doExport()
    {
        boolean result;
        
        try {
            // The suffix comes from the picture type; see getImageExt for the mapping.
            file = File.createTempFile(getName() + System.currentTimeMillis(), "." + getImageExt(pic.type)); //$NON-NLS-1$
            
            FileOutputStream fos = new FileOutputStream(file);
            
            // The input stream is opened only after the output file exists, and both are closed
            // only when copying succeeds.
            InputStream is = pic.binary.createInputStream();
            
            //copy binary data to file.
            XFUtil.copy(is, fos);
            
            fos.close();
            
            is.close();
            
            result = true;
            
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            
            result = false;
        }
        
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    protected final String getContentType()
    {
        // For example PNG (type 4) gives image/png when image-based.
        return isImageBased ? ("image/" + getImageExt()) : "application/vnd.openxmlformats-officedocument.drawing+xml";
    }
    
    /**
     * {@inheritDoc}
     */
    public final void clearContents()
    {
        // Needs doExport to have created the file; with file still null this throws
        // NullPointerException.
        file.delete();
        
        file = null;
        
        isExportable = false;
    }
    
    /**
     * {@inheritDoc}
     */
    public final InputStream getContents()
    {
        FileInputStream fis = null;
        
        try {
            // If the file cannot be opened the error is logged and null is returned.
            fis = new FileInputStream(file);
            
        } catch (FileNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return fis;
    }
    
    /**
     * {@inheritDoc}
     */
    public final String getName()
    {
        // For example id 2 with a PNG picture gives image2.png.
        return "image" + id + "." + getImageExt(pic.type); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * {@inheritDoc}
     */
    public final URI getType()
    {
        URI uri = null;
        
        try {
            uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
            
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return uri;
    }
    
    private String getImageExt()
    {
        return getImageExt(pic.type);
    }
    
    /**
     * Maps picture type codes to extensions: types 3 and 6 both give bmp, 8 and 10 both give pict,
     * and any code not listed gives null.
     */
    private static String getImageExt(int type)
    {
        String ext;
        
        switch (type) {
            case 0: // GIF
                ext = "gif";
                
                break;
            
            case 1: // JPEG
                ext = "jpeg";
                
                break;
            
            case 2: // WMF
                ext = "wmf";
                
                break;
            
            case 3: // BMP
                ext = "bmp";
                
                break;
            
            case 4: // PNG
                ext = "png";
                
                break;
            
            case 8:
                
            case 10:
                ext = "pict";
                
                break;
            
            case 6:
                ext = "bmp";
                
                break;
            
            case 7: // EMF
                ext = "emf";
                
                break;
            
            case 9: // TIFF
                ext = "tiff";
                
                break;
            
            default:
                ext = null;
                
                break;
        }
        
        return ext;
    }
    
    /**
     * {@inheritDoc}
     */
    public void fillOverrideContentType(List<CT_ContentType> types) throws InvalidContentTypeException
    {}
    
    /**
     * {@inheritDoc}
     */
    public void fillDefaultContentType(List<CT_ContentType> types) throws InvalidContentTypeException
    {
        // Despite its name this holds the content type, not the extension.
        String ext = getContentType();
        
        if (ext != null) {
            try {
                CT_Default contentType = new CT_Default(getImageExt(), new ST_ContentType(ext));
                
                // Looks for an existing default entry for the same extension. An image/ type
                // replaces it, so two PNG parts leave one png entry. A drawing type leaves the
                // existing entry in place and adds nothing.
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i) instanceof CT_Default) {
                        CT_Default el = (CT_Default) types.get(i);
                        
                        if (el.getExtension().equals(getImageExt())) {
                            if (ext.startsWith("image/")) {
                                types.remove(el);
                            }
                            else {
                                return;
                            }
                            
                            break;
                        }
                    }
                }
                
                // Also reached when no entry for this extension existed yet.
                types.add(contentType);
                
            } catch (InvalidContentTypeException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public URI getPathForRelsTarget(String rootPath)
    {
        URI relsTarget;
        
        // replaceFirst treats rootPath as a regular expression, and only its first match is
        // removed.
        String base = getFullName().toString().replaceFirst(rootPath, ""); //$NON-NLS-1$
        
        // Replaces the first occurrence of xl, so xl/media/image1.png becomes ../media/image1.png,
        // relative to a part one folder below xl.
        base = base.replaceFirst("xl", ".."); //$NON-NLS-1$ //$NON-NLS-2$
        
        try {
            relsTarget = new URI(base.toString());
        } catch (URISyntaxException e) {
            // An invalid path gives a null target after logging.
            relsTarget = null;
            
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return relsTarget;
    }
    
    public boolean isExportable()
    {
        return isExportable;
    }
}
