/*
 * Converts hyperlink settings between the binary interactive-info record and the document's
 * external hyperlink objects, in both directions. convertInteractiveInfoAtom reads a record's
 * action, jump and hyperlink-type codes. It then rewrites the action string and custom object of
 * the referenced CTHyperlink, and hands the hyperlink-type branch to parseHyperlinkAction.
 * createInteractiveAtom goes the other way, deriving those three codes from a stored action string
 * and custom object. Most branches replace the String[] custom object with a URI or null, so a
 * second conversion of the same link no longer sees the String[] values.
 */
package com.tf.show.filter.binary.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;

import java.net.URI;
import java.net.URISyntaxException;

public final class HyperLinkUtil {
	/**
	 * Returns null for action codes 0 and 5, -1 for code 6, and otherwise the external object id
	 * that the record points to or that was just created.
	 */
	public static Integer convertInteractiveInfoAtom(ShowDoc doc, InteractiveInfoAtom interactiveInfoAtom) throws URISyntaxException {
		if (interactiveInfoAtom._action == 0 || interactiveInfoAtom._action == 5) {
			return null;
		}else if (interactiveInfoAtom._action == 6) {
			return -1;
		}else{			
			Integer id = interactiveInfoAtom._exHyperlinkID;
			// An id of 0 means the record references no entry, so a fresh hyperlink object named
			// "hlinkClick" is registered and its new id is used and returned.
			if (id == 0) {
				id = doc.addExternalObject(new ExternalHyperlinkObject(new CTHyperlink("hlinkClick")));
			}
			ExternalObject externalObject = doc.getExternalObject(id);
			// When the object at this id is not a hyperlink object, the id is still returned but
			// nothing is rewritten.
			if (externalObject instanceof ExternalHyperlinkObject) {
				CTHyperlink hlinkObj = ((ExternalHyperlinkObject) externalObject).hyperlink;
				if (externalObject != null) switch (interactiveInfoAtom._action) {
					case 2: // run program
						hlinkObj.setAction("ppaction://program");
						hlinkObj.setCustomObject(null);
						break; 
					case 3: // jump
						// Jump codes 1 to 6 map one-to-one onto fixed show-jump actions and drop
						// the custom object; any other jump code leaves the hyperlink unchanged.
						switch (interactiveInfoAtom._jump) {
							case 1:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=nextslide");
								hlinkObj.setCustomObject(null);
								break;
							case 2:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=previousslide");
								hlinkObj.setCustomObject(null);
								break;
							case 3:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=firstslide");
								hlinkObj.setCustomObject(null);
								break;
							case 4:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=lastslide");
								hlinkObj.setCustomObject(null);
								break;
							case 5:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=lastslideviewed");
								hlinkObj.setCustomObject(null);
								break;
							case 6:
								hlinkObj.setAction("ppaction://hlinkshowjump?jump=endshow");
								hlinkObj.setCustomObject(null);
								break;
							case 7:
								Object object = hlinkObj.getCustomObject();
								if (object instanceof String[]) {
									String[] values = (String[]) object;
									// Takes the text before the first comma of values[3] as the
									// slide id; for example "256,3" gives "256", while a value
									// with no comma, or a null value, gives "0".
									String idTEST = values[3] != null ? ( values[3].indexOf(',') >= 0 ? values[3].substring(0, values[3].indexOf(',')) : "0" ) : "0";
									hlinkObj.setAction("ppaction://hlinksldjump");
									hlinkObj.setCustomObject(new URI("presentation://slide?id=" + idTEST));
								}
								// If the custom object is not a String[], the action and custom
								// object keep their previous values.
								break; 
						}; break;
					case 4: // hyperlink
						parseHyperlinkAction(doc, interactiveInfoAtom, hlinkObj); break;	
				}; 
			}
			return id;
		}
	}
	
	/**
	 * Rewrites hlinkObj according to the record's hyperlink type; types outside 6 to 10 leave it
	 * untouched.
	 */
	private static void parseHyperlinkAction(ShowDoc doc, InteractiveInfoAtom interactiveInfoAtom, CTHyperlink hlinkObj) throws URISyntaxException {
		int id = 0;
		
		switch (interactiveInfoAtom._hyperlinkType) {
			case 6: // custom show
				Object object = hlinkObj.getCustomObject();
				String name = null;
				if (object instanceof String[]) {
					String[] values = (String[]) object;
					name = values[0];				
					// The first custom show, in list order, whose name starts with values[0]
					// supplies the id; if none matches or the name is null, the action carries id
					// 0.
					if (name != null) for (Object _id: doc.getCustomShowIDList()) {
						if (doc.getCustomShow((Integer) _id).name.startsWith(name)) {
							id = (Integer) _id;
							break;
						} 
					}
				}
				hlinkObj.setAction("ppaction://customshow?id=" + id);
				hlinkObj.setCustomObject(null);
				break;
			case 7: // slide
			{
				object = hlinkObj.getCustomObject();
				if (object instanceof String[]) {
					String[] values = (String[]) object;
					name = values[3];
					if (name != null) {
						// For example "12,Title" yields id 12, "abc,x" fails to parse and yields
						// 0, and a value without a comma keeps id 0.
						if (name.indexOf(',') >= 0) {
							name = name.substring(0, name.indexOf(','));
							try {
								id = Integer.valueOf(name );
							} catch (NumberFormatException e) {
								id = 0;
							}
						}
						hlinkObj.setCustomObject(new URI("presentation://slide?id=" + id ));
					} else {
						// With no slide id in values[3], values[0] is used as a name prefixed by
						// "*"; the multi-argument URI constructor quotes characters that are
						// illegal in a URI. If values[0] is also null, the break leaves the action
						// and object untouched.
						name = values[0];
						if (name == null) break;
						hlinkObj.setCustomObject(new URI("presentation", "//slide?id=" + "*"+ name, null) );
					}
					hlinkObj.setAction("ppaction://hlinksldjump");
				}
			}; break; 
			case 8: // URL
				object = hlinkObj.getCustomObject();
				if (object instanceof String[]) {
					String location = null, urlString = null;
					String[] values = (String[]) object;
					for (String value : values) if (value != null) {
						urlString = value.trim();
						if (urlString.startsWith("mailto:") || urlString.startsWith("http://") || urlString.startsWith("https://")) {
							location = urlString;
							break;
						} else if (urlString.startsWith("www.") ) {
							location = "http://" + urlString;	
							break;
						}
					} 
					if (location == null) {
						for(String value : values ) if (value != null) {
							location = value; break;
						}
						if (location != null) location = "http://" + location.trim();
					}
					if (location != null) {
						URI uri;
						try {
							uri = new URI(location);
						} catch (URISyntaxException e) {
							// When the string fails to parse, it is split at its first colon into
							// a scheme and a scheme-specific part, so the quoting constructor can
							// escape the rest.
							int colon = location.indexOf(':');
							uri = new URI(location.substring(0, colon), location.substring(colon + 1), null);
						}
						hlinkObj.setCustomObject(uri);
					}
				}
				break;
			case 9:
			case 10:
			{
				// values[1] is preferred over values[0]. Spaces become %20, square brackets become
				// %5b/%5d and backslashes become slashes; for example "a b\c.ppt" becomes
				// "a%20b/c.ppt".
				if (hlinkObj.getCustomObject() instanceof String[]) {
					String[] values = (String[]) hlinkObj.getCustomObject();
					String subAddress = null;
					if (values[1] != null) {
						subAddress = values[1].toString().replaceAll(" ", "%20").trim().replace("[", "%5b").replace("]", "%5d").replaceAll("\\\\", "/");
					}
					if (subAddress == null && values[0] != null) {
						subAddress = values[0].toString().replaceAll(" ", "%20").trim().replace("[", "%5b").replace("]", "%5d").replaceAll("\\\\", "/");
					}	
					if (subAddress == null) {
						subAddress = "";
					}	
					// The extension alone decides between a presentation link, which opens at
					// slide index 1, and a plain file link; an empty address is a file link.
					boolean isPrsFile = subAddress.endsWith(".ppt") || subAddress.endsWith(".pptx") || subAddress.endsWith(".pptm")
							|| subAddress.endsWith(".pps") || subAddress.endsWith(".ppsx") || subAddress.endsWith(".ppsm")
							|| subAddress.endsWith(".pot") || subAddress.endsWith(".potx") || subAddress.endsWith(".potm")
							|| subAddress.endsWith(".xml");
					
					if (isPrsFile) {
						hlinkObj.setAction("ppaction://hlinkpres?slideindex=1&slidetitle=");
					} else {
						hlinkObj.setAction("ppaction://hlinkfile");
					}
					hlinkObj.setCustomObject(new URI(subAddress));
				} };break;
		}	
	}
	
	/**
	 * Builds a blank record of type 4083. Media shapes differ from other shapes only in the third
	 * setAttribute argument (6 instead of 0); the remaining values are identical.
	 */
	public static InteractiveInfoAtom createDefaultInteractiveInfoAtom(IShape shape) {		
		InteractiveInfoAtom interactiveInfoAtom = (InteractiveInfoAtom) FilterUtilities.createRecord(4083);

		if (shape instanceof ShowMediaShape) {
			interactiveInfoAtom.setAttribute(0, 0, 6, 0, 
					0, 0, 0xff, 0x9f, 0x0d, 0x30);
		} else {
			interactiveInfoAtom.setAttribute(0, 0, 0, 0, 
						0, 0, 0xff, 0x9f, 0x0d, 0x30);
		}	
		
		return interactiveInfoAtom;
	}
	
	/**
	 * Rebuilds a record from an external object id. A null id yields exHyperlinkID 0, action 0,
	 * jump 0 and hyperlink type 0xff; soundRef, oleVerb and flags are always 0.
	 */
	public static InteractiveInfoAtom createInteractiveAtom(ShowDoc doc, Integer id) {
		InteractiveInfoAtom interactiveInfoAtom = null;
		
		interactiveInfoAtom = (InteractiveInfoAtom) FilterUtilities.createRecord(4083);
		
		interactiveInfoAtom._soundRef = 0;
		interactiveInfoAtom._oleVerb = 0;
		interactiveInfoAtom._flags = 0;
		
		if (id != null) {
			interactiveInfoAtom._exHyperlinkID = id;

			// Set the Hyperlink Action
			ExternalObject ex = doc.getExternalObject(id);
			// An object that is not a hyperlink leaves action 0. A null action string counts as a
			// hyperlink (4), the program action as 2, the listed link prefixes as 4, and any other
			// string as a jump (3).
			Integer actionVal = 0;
			if (ex instanceof ExternalHyperlinkObject ) {
				String action = ((ExternalHyperlinkObject)ex).hyperlink.getAction();
				if (action != null) {
					if ("ppaction://program".equals(action)) {
						actionVal = 2;
					} else if (action.startsWith("ppaction://customshow")) {
						actionVal = 4;
					} else if (action.startsWith("ppaction://hlinkfile")) {
						actionVal = 4;
					} else if (action.startsWith("ppaction://hlinkpres")) {
						actionVal = 4;
					} else if (action.equals("ppaction://hlinksldjump")) {
						actionVal = 4;
					} else {
						actionVal = 3;
					}
				} else {
					actionVal = 4;
				}
			}
			
			interactiveInfoAtom._action = actionVal;

			// Set the Hyperlink Jump Type
			actionVal = 0;
			// The jump code is derived only for action 3, as the inverse of the show-jump mapping
			// in convertInteractiveInfoAtom; unmatched strings give 0.
			if (interactiveInfoAtom._action == 3) {
				if (ex instanceof ExternalHyperlinkObject) {
					String action = ((ExternalHyperlinkObject)ex).hyperlink.getAction();
					if (action.equals("ppaction://hlinkshowjump?jump=firstslide")) {
						actionVal = 3;
					} else if (action.equals("ppaction://hlinkshowjump?jump=lastslide")) {
						actionVal = 4;
					} else if (action.equals("ppaction://hlinkshowjump?jump=nextslide")) {
						actionVal = 1;
					} else if (action.equals("ppaction://hlinkshowjump?jump=previousslide")) {
						actionVal = 2;
					} else if (action.equals("ppaction://hlinkshowjump?jump=lastslideviewed")) {
						actionVal = 5;
					} else if (action.equals("ppaction://hlinkshowjump?jump=endshow")) {
						actionVal = 6;
					} else if (action.equals("ppaction://hlinksldjump")) {
						actionVal = 7;
					} 
				} 
			}

			interactiveInfoAtom._jump = actionVal;

			// Set the Hyperlink Type
			actionVal = 0;
			if (interactiveInfoAtom._action == 4) {
				if (ex instanceof ExternalHyperlinkObject) {
					Object customObject = null;
					CTHyperlink hlink = ((ExternalHyperlinkObject) ex).hyperlink;
					String action = hlink.getAction();
					if (action != null) {
						if (action.startsWith("ppaction://customshow")) {
							actionVal = 6;
						} else if (action.startsWith("ppaction://hlinksldjump")) {
							actionVal = 7;
						} else if (action.startsWith("ppaction://hlinkfile")) {
							// For a file action the type stays 0 unless the custom object is a
							// URI, in which case its scheme decides between 8 and 10.
							customObject = hlink.getCustomObject();
							if (customObject instanceof URI) {
								// A non-file scheme is written as a URL link, anything else as a file link.
								URI uri = (URI) customObject;
								String scheme = uri.getScheme();
								if (scheme != null && !scheme.startsWith("file")) {
									actionVal = 8;
								} else {
									actionVal = 10;
								}
							}
						} else if (action.startsWith("ppaction://hlinkpres")) {
							actionVal = 9;
						}
					} else {
						// A hyperlink with no action string is written as a URL link (8).
						actionVal = 8;
					}
				}
			}

			interactiveInfoAtom._hyperlinkType = actionVal;
		} else {
			// When No hyperlink is set, set default interactive settings.
			interactiveInfoAtom._exHyperlinkID = 0;
			interactiveInfoAtom._action = 0;
			interactiveInfoAtom._jump = 0;
			interactiveInfoAtom._hyperlinkType = 0xff;
		}

		return interactiveInfoAtom;
	}
}
