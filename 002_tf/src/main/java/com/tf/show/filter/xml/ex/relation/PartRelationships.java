/*
 * Collects the relationship entries of one part's relationships file and gives each new entry a
 * sequential id "rId1", "rId2" and so on. Adding an entry whose type, target and target mode equal
 * an earlier one returns the earlier id and adds nothing. The constructor keeps the path segments
 * of the folder that owns the relationships file, and addInternalRelationship uses them to turn an
 * absolute target path into a path relative to that folder. createRelationships copies the
 * collected entries into a new CT_Relationships, logging any entry whose id it rejects.
 */
package com.tf.show.filter.xml.ex.relation;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_TargetMode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class PartRelationships {

	private final URI uri;
	private final List<CT_Relationship> list = new ArrayList<CT_Relationship>();
	/**
	 * Segments of the owner folder's path. For "/ppt/slides/_rels/slide1.xml.rels" the path is cut
	 * to "/ppt/slides/" and split into ["", "ppt", "slides"], because split drops trailing empty
	 * strings.
	 */
	private final String[] working;
	/**
	 * Number of the last id handed out; it is rolled back when an added entry turns out to be a
	 * duplicate, so the numbers stay without gaps.
	 */
	private int lastID = 0;
	
	public PartRelationships(URI uri) {
		this.uri = uri;
		String path = this.uri.getPath();
		// The URI path must contain "_rels", or lastIndexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		path = path.substring(0, path.lastIndexOf(URISet.PATH_Relationships));
		working = path.split("/");
	}


	public final CT_Relationships createRelationships() {
		CT_Relationships relationships = new CT_Relationships(uri);
		for (CT_Relationship relationship : list) {
			try {
				relationships.add(relationship);
			} catch (DuplicatedRelationshipIdException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return relationships;
	}
	

	public final String addInternalRelationship(URI type, URI target) {
				
		String[] targetPaths = target.getPath().split("/");
		int index = 0;
		// Counts the leading segments shared with the owner folder. Both paths are compared
		// segment by segment, so a target needs the same leading-slash form as the relationships
		// URI for the prefix to match.
		for(; index<working.length && index < targetPaths.length && working[index].equals(targetPaths[index]) ; ++index) {
			;
		}
		StringBuilder result = new StringBuilder();
		// One "../" for each owner segment past the shared prefix. With working ["", "ppt",
		// "slides"] and target "/ppt/slideLayouts/slideLayout2.xml", index is 2, so this gives one
		// "../" and the result is "../slideLayouts/slideLayout2.xml".
		for (int i=working.length; i>index; --i) {
			result.append("../");
		}
		for (int i=index; i<targetPaths.length ; ++i) {
			result.append(targetPaths[i]);
			if (i < (targetPaths.length - 1))
				result.append("/");
		}
		// If the built string does not parse, createURI logs the error and returns null, and that
		// null becomes the relationship's target.
		target = createURI(result.toString());
		
		return addRelationship(type, target, ST_TargetMode.Internal);
	}

	/**
	 * 
	 * @param type
	 * @param target	full path. like 'ppt/slideLayouts/slideLayout2.xml'
	 */
	public final String addExternalRelationship(URI type, String target) {
		return addExternalRelationship(type, createURI(target));
	}
	
	
	/**
	 * 
	 * @param type	like 'http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout'
	 * @param target	full path. like 'ppt/slideLayouts/slideLayout2.xml'
	 * @return	rId like 'rId1'
	 */
	public final String addExternalRelationship(URI type, URI target) {
		return addRelationship(type, target, ST_TargetMode.External);
	}
	
	
	private String addRelationship(URI type, URI target, ST_TargetMode targetMode) {
		// The number is taken before the duplicate check and given back afterwards if a match is
		// found. After rId1 and rId2, adding a copy of rId1 returns "rId1" and the next new entry
		// gets rId3.
		++lastID;
		
		String id = "rId" + lastID;
		CT_Relationship relationship =
				new CT_Relationship(id, type, target, targetMode);
		
		String containedRID = getID(relationship);
		if (containedRID==null) {
			list.add(relationship);
		} else {
			id = containedRID;
			--lastID;
		}
		
		return id;
	}

	
	private String getID(CT_Relationship relationship) {
		String result = null;
		
		for (CT_Relationship each: list) {
			// Null-safe equality on type, target and target mode only; the id is left out, and the
			// first match in insertion order wins.
			if (	( each.getType() == null ? relationship.getType() == null :	each.getType().equals(relationship.getType()) ) &&
					( each.getTarget() == null ? relationship.getTarget() == null : each.getTarget().equals(relationship.getTarget()) ) &&
					( each.getTargetMode() == null ? relationship.getTargetMode() == null : each.getTargetMode().equals(relationship.getTargetMode()) )
					) {
				result = each.getId();
				break;
			}
		}
		return result;
	}
	

	
	private static URI createURI(String path) {
		URI result = null;
		
		try {
			// The regex "\\\\" matches one backslash, so "ppt\media\image1.png" becomes
			// "ppt/media/image1.png" before parsing.
			result = new URI(path.replaceAll("\\\\", "/"));
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return result;
	}
}
