package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.handler.RelationshipsHandler;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.CachedZipFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * This class reads parts within the packages.
 */
public class PackageReader {

    private CT_Types contentTypes;
    private HashMap<String, CT_Relationships> relsMap;
    private CT_CoreProperties coreProps;
    private CT_ExtendedProperties extendedProps;
    private CT_CustomProperties customProps;

    private PackageCache mCache;

    /**
     * The whole package is read at construction: content types, every relationships part, then the
     * core, extended and custom properties named by the package relationships.
     */
    public PackageReader(CachedZipFile zipFile) throws FileNotFoundException, IOException,
            SAXException, URISyntaxException {
        mCache = new PackageCache(zipFile);

        ContentTypesHandler ctHandler = new ContentTypesHandler();
        contentTypes = ctHandler.read(zipFile);

        Enumeration<String> entries = zipFile.entries();

        relsMap = new HashMap<String, CT_Relationships>();
        // Every entry is scanned. Names are matched case-insensitively but stored as given, so
        // getRelationships finds a part only when its key matches that stored name exactly.
        while (entries.hasMoreElements()) {
            String key = entries.nextElement();
            if (key.toLowerCase().contains("_rels/")
                    && key.toLowerCase().endsWith(".rels")) {
                RelationshipsHandler rh = new RelationshipsHandler();
                relsMap.put(key, rh.read(zipFile, key));
            }
        }

        // Property parts are located through the package-level relationships, not by fixed paths.
        CT_Relationships rootRels = getPackageRelationships();
        CT_Relationship[] core = rootRels.getByType(new URI(PRConstants.TYPE_CORE_PROPERTIES));

        // Only the first relationship of each property type is read; any further ones are ignored.
        // A property left unread stays null in its getter.
        if (core != null && core[0] != null) {
            // The target's path is handed to the handler as the entry name.
            String targetURI = core[0].getTarget().getPath();
            CorePropertiesHandler cph = new CorePropertiesHandler();
            coreProps = cph.read(zipFile, targetURI);
        }

        CT_Relationship[] extended = getPackageRelationships().getByType(
                new URI(PRConstants.TYPE_EXTENDED_PROPERTIES));

        if (extended != null && extended[0] != null) {
            String targetURI = extended[0].getTarget().getPath();
            ExtendedPropertiesHandler eph = new ExtendedPropertiesHandler();
            extendedProps = eph.read(zipFile, targetURI);
        }

        CT_Relationship[] custom = getPackageRelationships().getByType(
                new URI(PRConstants.TYPE_CUSTOM_PROPERTIES));

        if (custom != null && custom[0] != null) {
            String targetURI = custom[0].getTarget().getPath();
            CustomPropertiesHandler cph = new CustomPropertiesHandler();
            customProps = cph.read(zipFile, targetURI);
        }
    }

    /**
     * Returns the instance of CT_Types.
     */
    public CT_Types getContentTypes() {
        return contentTypes;
    }

    /**
     * Returns the package level CT_Relationships.
     */
    public CT_Relationships getPackageRelationships() {
        // "/" maps to "_rels/.rels", the package-level relationships part.
        return getRelationships("/");
    }

    /**
     * Returns the CT_CoreProperties of this.
     */
    public CT_CoreProperties getCoreProperties() {
        return coreProps;
    }

    /**
     * Returns the CT_ExtendedProperties of this.
     */
    public CT_ExtendedProperties getExtendedProperties() {
        return extendedProps;
    }

    /**
     * Returns the CT_CustomProperties of this.
     */
    public CT_CustomProperties getCustomProperties() {
        return customProps;
    }

    /**
     * Returns the CT_Relationships of the given part name.
     */
    public CT_Relationships getRelationships(String partName) {
        // Maps a part name to the key of its relationships part. Returns null when no such part
        // was read.
        String file = null;
        String folder = "";

        if (partName.startsWith("/")) {
            file = partName.substring(1);
        } else {
            file = partName;
        }
        // For example, "/word/document.xml" becomes folder "word/" and file "document.xml", giving
        // "word/_rels/document.xml.rels". A name without a slash, such as "a.xml", gives
        // "_rels/a.xml.rels".
        int lastIndexOfSlash = file.lastIndexOf('/');
        if (lastIndexOfSlash >= 0) {
            folder = file.substring(0, lastIndexOfSlash) + "/";
            file = file.substring(lastIndexOfSlash + 1);
        }

        folder = folder + "_rels/";

        file = folder + file + ".rels";

        return relsMap.get(file);
    }

    /**
     * Returns the InputStream for the given id.
     * 
     * @param contentType The internal file's ContentType. This can be null.
     * @param rels The rels information that contains the picked File.
     * @param relId The target rId.
     * @return The InputStream for the given target.
     * @throws URISyntaxException 
     * @throws MissingContentTypeException 
     */
    public InputStream getPartStreamByID(CT_Relationships rels, String relId,
            URI relType, ST_ContentType contentType) throws IOException,
            InvalidContentTypeException, MissingContentTypeException, URISyntaxException {
        CT_Relationship rel = getRelationshipByID(rels, relId);
        
        // The id alone is not enough. A null relType, or one differing from the relationship's
        // type, returns null.
        if (relType ==  null || !relType.equals(rel.getType())) {
        	return null;
        }
        // The package content types are always passed. The type check therefore depends only on
        // contentType being non-null.
        return mCache.getInputStream(rels, rel, getContentTypes(), contentType);
    }

    /**
     * Returns the array of InputStream which have relationship type.
     * 
     * @param rels The rels information that contains the picked File.
     * @param contentType The internal file's ContentType. This can be null.
     * @return The InputStream arrays for the given relationship type.
     * @throws URISyntaxException 
     * @throws MissingContentTypeException 
     */
    public InputStream[] getPartStreamByType(CT_Relationships rels,
            URI relType, ST_ContentType contentType) throws IOException,
            InvalidContentTypeException, MissingContentTypeException, URISyntaxException {
        CT_Relationship[] rel = getRelationshipByType(rels, relType);
        InputStream[] is = null;
        // When there are no relationships of the type, the result is null rather than an empty
        // array. Individual elements can also be null when the cache finds no stream for that
        // target.
        if (rel != null) {
            is = new InputStream[rel.length];
            for (int i = 0; i < is.length; i++) {
                is[i] = mCache.getInputStream(rels, rel[i], getContentTypes(), contentType);
            }
        }

        return is;
    }

    /**
     * Returns CT_Relationship with the given relation Id in the CT_Relationships.
     */
    public CT_Relationship getRelationshipByID(CT_Relationships rels, String id) {
        return rels.getByID(id);
    }

    /**
     * Returns CT_Relationship array with the given relationship type in the CT_Relationships.
     */
    public CT_Relationship[] getRelationshipByType(CT_Relationships rels, URI type) {
    	return rels.getByType(type);
    }

    /**
     * Returns PackageCache which holds {@link CachedZipFile} to be used directly. Used to read binary.
     */
	public PackageCache getCache() {
		return mCache;
	}
}
