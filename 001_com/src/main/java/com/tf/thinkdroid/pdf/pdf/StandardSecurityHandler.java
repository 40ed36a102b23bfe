/*
 * Reads the standard encryption dictionary (V, R, Length, O, U, P) and the first trailer ID, and
 * reduces V4/R4 crypt-filter setups to version 2, revision 3 with algorithm 0 or 1, or to -1/-1
 * for Identity. authorize then hands these values and the supplied passwords to
 * Decrypt.makeFileKey, which fills fileKey. The getters are read after that call, and the key and
 * owner flag reflect only the most recent authorize.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Standard Security Handler.
 */
final class StandardSecurityHandler extends SecurityHandler {
    private int encVersion;
	private int encRevision;
	private int encAlgorithm;
	private int fileKeyLength;
	private boolean encryptMetadata;
	private int permFlags;
	private boolean ownerPasswordOk;
	/**
	 * Fixed at 16 bytes. The constructor caps fileKeyLength at 16, so the key length never exceeds
	 * this buffer.
	 */
	private byte[] fileKey = new byte[16];

	/**
	 * Set only when the version and revision are supported. While it is false, authorize returns
	 * false without computing a key.
	 */
	private boolean ok = false;
	private String fileID = null; 
	private String ownerKey = null;
	private String userKey = null;

	/** Constructor
	 *  'encryptDictA' is the encryption dictionary.
	 */
	StandardSecurityHandler(PDFDoc docA, Object encryptDictA) {
		super(docA);
        Object cfObj, stmFObjObj, strFObjObj, cryptFilter, cryptFilterMethod, cryptFilterLength;
        Object oHash, uHash, permObj, idObj, id0Obj, encryptMeta;
		
		//get the decryption variables from the dictionary
        Object versionObj = ((PDFDict) encryptDictA).lookup("/V");
        Object revisionObj = ((PDFDict) encryptDictA).lookup("/R");
        
        Object lengthObj = ((PDFDict) encryptDictA).lookup("/Length");
        oHash = ((PDFDict) encryptDictA).lookup("/O");
        uHash = ((PDFDict) encryptDictA).lookup("/U");
        permObj = ((PDFDict) encryptDictA).lookup("/P");
        idObj = doc.xref.trailerDict.lookup("/ID");
        
        // O and U must be 32-character strings, and V, R and P must be integers. Otherwise only
        // the error is reported: ok stays false and encVersion stays 0, so isUnencrypted is false
        // and authorize always fails.
        if (!(versionObj instanceof Integer && revisionObj instanceof Integer && oHash instanceof PDFString
                && ((PDFString) oHash).str.length() == 32 && uHash instanceof PDFString
                && ((PDFString) uHash).str.length() == 32 && permObj instanceof Integer)) {
            PDFError.error(-1, "Weird encryption info");
        } else {
            encVersion = (Integer) versionObj;
            encRevision = (Integer) revisionObj;
            encAlgorithm = 0; // unspecified algorithm
            // Revision 2, or a missing Length, means a 5-byte key. Otherwise Length is in bits, so
            // 128 becomes 16 bytes.
            if (encRevision == 2 || !(lengthObj instanceof Integer)) {
                fileKeyLength = 5;
            } else {
                fileKeyLength = (Integer) lengthObj / 8;
            }
            encryptMetadata = true;
            if (encVersion == 4 && encRevision == 4) {
                cfObj = ((PDFDict) encryptDictA).lookup("/CF");
                stmFObjObj = ((PDFDict) encryptDictA).lookup("/StmF");
                strFObjObj = ((PDFDict) encryptDictA).lookup("/StrF");
                
                
                // Crypt filters are used only when CF is a dictionary and StmF and StrF are names
                // referring to the same object. Otherwise the handler keeps V4/R4, which is
                // reported as unsupported below.
                if (cfObj instanceof PDFDict && (stmFObjObj instanceof String && ((String) stmFObjObj).startsWith("/"))
                        && strFObjObj instanceof String && ((String) strFObjObj).startsWith("/")
                        && stmFObjObj == strFObjObj) {
                    // The -1/-1 pair is what isUnencrypted checks, and it also keeps the
                    // unsupported-version error from firing.
                    if (stmFObjObj == "/Identity") {
                        // encRevision:-1 means un-encrypted.
                        encRevision = -1;
                        encVersion = -1;
                    } else {
                        cryptFilter = ((PDFDict) cfObj).lookup((String) stmFObjObj);
                        if (cryptFilter instanceof PDFDict) {
                        	cryptFilterMethod = ((PDFDict) cryptFilter).lookup("/CFM");
                            // Both crypt filter methods are handled as version 2, revision 3.
                            // AESV2 additionally sets encAlgorithm to 1. An integer Length in the
                            // filter replaces fileKeyLength, and the 16-byte cap below still
                            // applies. Any other method leaves version 4, which fails the support
                            // check.
                            if (cryptFilterMethod == "/V2") {
                                encVersion = 2;
                                encRevision = 3;
                                cryptFilterLength = ((PDFDict) cryptFilter).lookup("/Length");
                                if (cryptFilterLength instanceof Integer) {
                                    fileKeyLength = (Integer) cryptFilterLength;
                                }
                            } else if (cryptFilterMethod == "/AESV2") {
                                encVersion = 2;
                                encRevision = 3;
                                encAlgorithm = 1;
                                cryptFilterLength = ((PDFDict) cryptFilter).lookup("/Length");
                                if (cryptFilterLength instanceof Integer) {
                                    fileKeyLength = (Integer) cryptFilterLength;
                                }
                            }
                        }
                    }
                }
                encryptMeta = ((PDFDict) encryptDictA).lookup("/EncryptMetadata");
                if (encryptMeta instanceof Boolean) {
                    encryptMetadata = (Boolean) encryptMeta;
                }
            }

            permFlags = (Integer) permObj;
            ownerKey = ((PDFString) oHash).str;
            userKey = ((PDFString) uHash).str;
            
            // Only V 1–2 with R 2–3 sets ok. A missing or non-string first ID entry becomes an
            // empty fileID.
            if (encVersion > 0 && encVersion <= 2 && encRevision >= 2 && encRevision <= 3) {
                if (idObj instanceof PDFArray) {
                    id0Obj = ((PDFArray) idObj).get(0);
                    if (id0Obj instanceof PDFString) {
                        fileID = ((PDFString) id0Obj).str;
                    } else {
                        fileID = "";
                    }
                } else {
                    fileID = "";
                }
                ok = true;
            } else if (encVersion != -1 || encRevision != -1) {
                PDFError.error(-1, "Unsupported version/revision (" + encVersion + "/"
                        + encRevision + ") of Standard security handler");
            }
        }
        // The cap also runs on the rejected-dictionary path, where fileKeyLength is still 0.
        if (fileKeyLength > 16) {
            fileKeyLength = 16;
        }
	}

  // Check the document's encryption info.
	@Override
	final boolean authorize(Object authInfo) {
        String ownerPassword, userPassword;
        if (!ok) {
            return false;
        }
        if (authInfo != null) {
            // authInfo must be the object makeAuthData returns; any other type fails the cast. A
            // null authInfo passes null for both passwords.
            ownerPassword = ((StandardAuthData) authInfo).ownerPassword;
            userPassword = ((StandardAuthData) authInfo).userPassword;
        } else {
            ownerPassword = null;
            userPassword = null;
        }
        // makeFileKey writes the key into fileKey. A result of 1 marks the owner password as
        // correct, and every result except 3 counts as authorized.
        int result = Decrypt.makeFileKey(encVersion, encRevision, fileKeyLength, ownerKey, userKey,
                permFlags, fileID, ownerPassword, userPassword, fileKey, encryptMetadata);
        if (result == 1) {
            ownerPasswordOk = true;
        } else {
            ownerPasswordOk = false;
        }
        return result != 3;
    }

	@Override
	final int getEncVersion() { return encVersion; }
	@Override
	final int getEncAlgorithm() { return encAlgorithm; }

	@Override
	final int getFileKeyLength() { return fileKeyLength; }

	/**
	 * Returns the internal array itself, so callers share the handler's key buffer.
	 */
	@Override
	final byte[] getFileKey() { return fileKey; }

	@Override
	final boolean getOwnerPasswordOk() { return ownerPasswordOk; }

	@Override
	final int getPermissionFlags() { return permFlags; }

  @Override
  final boolean isUnencrypted() {
    // Only the Identity crypt filter case sets both values to -1.
    return encVersion == -1 && encRevision == -1;
  }

	@Override
	final Object makeAuthData(String ownerPassword, String userPassword) {
		return new StandardAuthData(ownerPassword, userPassword);
	}

	/** Class to hold authorization data. */
	private static final class StandardAuthData {

		/**
		 * Carries the passwords from makeAuthData to authorize. Either one may be null.
		 */
		String ownerPassword, userPassword;

		StandardAuthData(String ownerPasswordA, String userPasswordA) {
			ownerPassword = ownerPasswordA;
			userPassword = userPasswordA;
		}
	}
}
