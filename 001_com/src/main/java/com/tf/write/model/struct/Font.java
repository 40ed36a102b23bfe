/*
 * Describes one font entry: face name, alternate name, character set, family name, Panose-1 bytes,
 * signature, pitch and an optional not-TrueType flag. Every shorter constructor delegates to the
 * seven-argument one, passing pitch 2 and null for whatever it omits. A new Font therefore starts
 * with pitch 2, and the no-argument form also gives charset -1. equals and toString read these
 * fields directly, and setNotTrueType is the only way to move that flag off null.
 */
package com.tf.write.model.struct;

public class Font {
    /** Face Name : "name" */
    private String name = null;

    /** Adjusted Name : "altName" */
    private String altName = null;

    /** Character Set : "charset" */
    private int charset = -1;

    /** Characteristic : "familyName" */
    private String familyName = null;

    /** Panose : "panose" */
    private Panose1 panose = null;

    /** Signature : "sig" */
    private Sig sig = null;
    
    /** Pitch */
    private int pitch = 2;
    
    /** Not TrueType */
    private Boolean notTrueType = null;

    /**
     * Constructor
     */
    public Font(String aname, String aaltName, int charset, 
                String fontFamily, Panose1 panose, int pitch, Sig sig) {
        name = aname;
        altName = aaltName;
        this.charset = charset;
        familyName = fontFamily;
        this.panose = panose;
        this.pitch = pitch;
        this.sig = sig;
    }

    /**
     * Constructor
     */
    public Font() {
        // Builds an empty font with null names, panose and sig, pitch 2 and charset -1, which
        // toString treats as unset.
        this(null, null, -1, null, null, 2, null);
    }

    /* 
     * Constructor
     */
    public Font(String name, int charset, String characteristic, Panose1 panose) {
        this(name, null, charset, characteristic, panose, 2, null);
    }
    
    /* 
     * Constructor
     */
    public Font(String name, String altName, int charset, String characteristic, Panose1 panose) {
        this(name, altName, charset, characteristic, panose, 2, null);
    }
    /**
     * Constructor
     */
    public Font(String name, String altName, int charset, String characteristic, Panose1 panose, Sig sig) {
        this(name, altName, charset, characteristic, panose, 2, sig);
    }

    /**
     * @return the altName
     */
    public String getAltName() {
        return altName;
    }

    /**
     * @return the charset
     */
    public int getCharset() {
        return charset;
    }

    /**
     * @return the familyName
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the panose
     */
    public Panose1 getPanose() {
        return panose;
    }

    /**
     * @return the sig
     */
    public Sig getSig() {
        return sig;
    }


    /**
     * @param altName the altname String to set
     */
    public void setAltName(String altName) {
        this.altName = altName;
    }

    /**
     * @param charset the charset int to set
     */
    public void setCharset(int charset) {
        this.charset = charset;
    }

    /**
     * @param familyName the fontFamily String to set
     */
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * @param name the name String to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param panose the panose to set
     */
    public void setPanose(Panose1 panose) {
        this.panose = panose;
    }

    /**
     * @param sig the sig to set
     */
    public void setSig(Sig sig) {
        this.sig = sig;
    }

    /**
     * get pitch
     * @return pitch 
     */
    public int getPitch() {
        return pitch;
    }
    /**
     * set pitch
     * @param pitch
     */
    public void setPitch(int pitch) {
        this.pitch = pitch;
    }
    
    /**
     * Stores the flag through Boolean.valueOf, so it becomes one of the two shared Boolean
     * constants; null means the flag was never set.
     */
    public void setNotTrueType(boolean notTrueType) {
        this.notTrueType = Boolean.valueOf(notTrueType);
    }
    
    public Boolean getNotTrueType() {
        return notTrueType;
    }
///CLOVER:OFF
    public boolean equals(Object o) {
        if( this == o ) {
        	return true;
        }
        if (getClass() != o.getClass()) {
        	return false;
        }

        //Cast
        final Font font = (Font)o;

        // Compares name, alternate name, charset, family name, pitch and the not-TrueType flag in
        // that order and stops at the first difference; panose and sig take no part in the result.
        if (! getName().equals(font.getName())) {
            return false;
        }
        if (! getAltName().equals(font.getAltName())) {
            return false;
        }
        if (getCharset() != font.getCharset()) {
            return false;
        }
        if (! getFamilyName().equals(font.getFamilyName())) {
            return false;
        }
        if (getPitch() != font.getPitch()) {
            return false;
        }
        // The != compares references; it still matches equal flags because setNotTrueType stores
        // only the shared Boolean.TRUE or Boolean.FALSE, and two unset fonts both hold null.
        if (getNotTrueType() != font.getNotTrueType()) {
            return false;
        }
        
        return true;
    }

    /**
     * Builds a compact summary that skips each field still at its unset marker: null for the
     * strings, objects and flag, and -1 for charset and pitch. A font with only the name "Arial"
     * and default pitch prints " name : Arial| pitch : 2|".
     */
    public String toString() {
        StringBuffer sf = new StringBuffer();

        if (name != null) {
            sf.append(" name : "+name+"|");
        }
        if (altName != null) {
            sf.append(" altName : "+altName+"|");
        }
        if (charset != -1) {
            sf.append(" charset :"+charset+"|");
        }
        if (familyName != null) {
            sf.append(" familyName : "+familyName+"|");
        }
        if (panose != null) {
            sf.append(" panose : "+panose.toString()+"|");
        }
        if (pitch != -1) {
            sf.append(" pitch : "+pitch+"|");
        }
        if (notTrueType != null) {
            sf.append(" notTrueType : "+notTrueType+"|");
        }
        if (sig != null) {
            sf.append(" "+sig.toString());
        }

        return sf.toString();
    }
///CLOVER:ON
}
