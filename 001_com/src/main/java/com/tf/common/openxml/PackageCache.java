package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class reads parts within the packages.
 */
public class PackageCache {

    private CachedZipFile mZipFile;

    /**
     * Creates a new PackageCache instance.
     * @param zipFile The OOXML document that is to be read.
     */
    public PackageCache(CachedZipFile zipFile) {
        this.mZipFile = zipFile;
    }

    /**
     * Return the inputStream that is referenced with the specified uri.
     * 
     * @param uri The uri inside of the zipfile.
     */
    public InputStream getInputStream(String uri) throws IOException {
        return mZipFile.getInputStream(uri);
    }

    /**
     * Returns the InputStream for the given id.
     * 
     * @param type The internal file's ContentType. This can be null.
     * @param rels The rels information that contains the picked File.
     * @param id The target rId.
     * @return The InputStream for the given target.
     * @throws URISyntaxException 
     * @throws InvalidContentTypeException 
     * @throws MissingContentTypeException 
     */
    public InputStream getInputStream(CT_Relationships rels, String id,
            CT_Types types, ST_ContentType type) throws IOException,
            MissingContentTypeException, URISyntaxException, InvalidContentTypeException {
        CT_Relationship rel = rels.getByID(id);
        return getInputStream(rels, rel, types, type);
    }
    
    
    /**
     * Returns the input stream for the given target.
     * @param type The InputStream's content type.
     * @param rel The target relationship.
     * @return the input stream for the given target.
     * @throws URISyntaxException 
     * @throws InvalidContentTypeException 
     * @throws MissingContentTypeException 
     */
    public InputStream getInputStream(CT_Relationships rels, CT_Relationship rel,
            CT_Types types, ST_ContentType type) throws IOException,
            MissingContentTypeException, URISyntaxException, InvalidContentTypeException {
        if (rels == null || rel == null) {
            return null;
        }

        URI target = rel.getTarget();
        ST_TargetMode targetMode = rel.getTargetMode();
        InputStream is = null;

        if (targetMode == ST_TargetMode.External) {
            if (target.isAbsolute()) {
            	if (!"file".equalsIgnoreCase(target.getScheme()) || !isInDocumentFolder(new File(target))) {
            		return null;
            	}
            	is = target.toURL().openStream();
            } else {
            	URI filePathURI = new File(mZipFile.getName()).toURI();
            	URI resolved= filePathURI.resolve(target);
            	if (!isInDocumentFolder(new File(resolved))) {
            		return null;
            	}
                is = resolved.toURL().openStream();
            }
        } else {
            URI targetPart = rel.toPartName(rels);

            String path = targetPart.getPath();
            if (!mZipFile.hasEntry(path)) {
                return null;
            }
            
            if (types != null && type != null) {
                path = targetPart.getPath();
                String pathType = path;
                if (!pathType.startsWith("/")) {
                	pathType = "/" + path;
				}
                ST_ContentType contentType = types.getContentType(pathType);
                if (contentType == null) {
                	throw new MissingContentTypeException();
                } else if (!contentType.equals(type)) {
                	throw new InvalidContentTypeException("invalid content type");
                }
            }
            
            is = getInputStream(targetPart.getPath());
        }
        return is;
    }
    
    /**
     * Return the binary that is referenced with the specified relationship id.
     * 
     * @param rels The rels information that contains the picked File.
     * @param id The target rId.
     * @throws URISyntaxException 
     */
    public RoBinary getRoBinary(CT_Relationships rels, String id, DocumentSession session)
            throws IOException, URISyntaxException {

        CT_Relationship rel = rels.getByID(id);

        if (rel == null) {
            return null;
        }

        URI target = rel.getTarget();
        ST_TargetMode targetMode = rel.getTargetMode();

        RoBinary roBinary = null;
        if (targetMode == ST_TargetMode.External) {
            File file;
            if (target.isAbsolute()) {
            	file = new File(target);
            } else {
            	URI filePathURI = new File(mZipFile.getName()).toURI();
            	URI resolved= filePathURI.resolve(target);
            	file = new File(resolved);
            }
            // a linked file outside the document's folder is not read, as if the link were missing
            if (!isInDocumentFolder(file)) {
            	return null;
            }
            roBinary = RoBinary.createFileRoBinary(file);
        } else {
            URI targetURI = rel.toPartName(rels);
            InputStream is = mZipFile.getInputStream(targetURI.getPath());
            
            if (is != null) {
                roBinary = RoBinary.copyFrom(is, session, id);
                is.close();
            }
        }
        
        return roBinary;
    }

    /**
     * Whether the file lies inside the folder that holds the opened document.
     */
    private boolean isInDocumentFolder(File file) throws IOException {
        File folder = new File(mZipFile.getName()).getCanonicalFile().getParentFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(folder)) {
                return true;
            }
        }
        return false;
    }
}
