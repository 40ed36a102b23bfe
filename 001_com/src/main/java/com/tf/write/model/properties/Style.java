/*
 * Abstract base for document styles, keeping name, IDs, basedOn, links and flags as Properties
 * entries under static Keys. The two newStyle factories pick the concrete subclass: the String
 * form maps a type name to an int code and delegates to the int form, which instantiates the
 * subclass. Subclasses supply getType. Getters cast, and for primitives unbox, what get returns.
 */
package com.tf.write.model.properties;

public abstract class Style extends Properties {

    public final static Key NAME =              new Key("name", null);
    /**
     * BASED_ON is the only int-valued key here, built with -1; getBasedOn unboxes it.
     */
    public final static Key BASED_ON =          new Key("basedOn", Integer.valueOf(-1));
    public final static Key DEFAULT =           new Key("default", Boolean.valueOf(false));
    public final static Key NEXT =              new Key("next", null);
    public final static Key SEMI_HIDDEN =       new Key("semiHidden", Boolean.valueOf(false));
    public final static Key UI_NAME =           new Key("uiName", null);
    public final static Key TYPE =              new Key("type", null);
    public final static Key STYLE_ID =          new Key("styleID", null);
    public final static Key BUILT_IN =          new Key("bulit-in", Boolean.valueOf(false));
    public final static Key ALIASES =           new Key("aliases", null);
    public final static Key LINK =              new Key("link", null);
    public final static Key AUTO_REDEFINE =     new Key("autoRedefine", Boolean.valueOf(false));
    public final static Key HIDDEN =            new Key("hidden", Boolean.valueOf(false));
    public final static Key PERSONAL =          new Key("personal", Boolean.valueOf(false));
    public final static Key PERSONAL_COMPOSE =  new Key("personalCompose", Boolean.valueOf(false));
    public final static Key PERSONAL_REPLY =    new Key("personalReply", Boolean.valueOf(false));
    public final static Key QFORMAT =           new Key("qFormat", Boolean.valueOf(false));
    public final static Key RSID =              new Key("lsid", null);
    public final static Key LOCKED =            new Key("locked", Boolean.valueOf(false));

    /**
     * Every concrete subclass must implement this.
     */
    public abstract int getType();

    /**
     * Example: newStyle("table") calls newStyle(2) and returns a TableStyle. The comparisons call
     * equals on the literal, so a null type compares false everywhere instead of throwing.
     */
    public static Style newStyle(String type) {
        if ("character".equals(type)) {
            return newStyle(1);
        } else if ("table".equals(type)) {
            return newStyle(2);
        } else if ("list".equals(type)) {
            return newStyle(3);
        }
        // Any other string, including null and "paragraph", falls through to code 0 and a
        // ParagraphStyle.
        return newStyle(0);
    }

    /**
     * Code 4 is reachable only through this int form, since no string in newStyle(String) maps to
     * it.
     */
    public static Style newStyle(final int type) {
        switch (type) {
        case 0:
            return new ParagraphStyle();
        case 1:
            return new CharacterStyle();
        case 2:
            return new TableStyle();
        case 3:
            return new ListStyle();
        case 4:
        	return new BalloonStyle();
        }
        // Any code outside 0 to 4, for example 7, throws with the message "unsupported style type
        // : 7".
        throw new IllegalArgumentException("unsupported style type : " + type);
    }

    // default
    public final boolean isDefault(boolean isMe) {
        return ((Boolean) get(DEFAULT, true)).booleanValue();
    }

    /**
     * Takes a Boolean object rather than a boolean, so a null argument is handed to put unchanged.
     */
    public final void setDefault(Boolean val) {
        put(DEFAULT, val);
    }

    // name
    public final String getName(boolean isMe) {
        return (String) get(NAME, isMe);
    }

    public final void setName(String name) {
        put(NAME, name);
    }

    // uiName
    public final String getUIName(boolean isMe) {
        return (String) get(UI_NAME, isMe);
    }

    public final void setUIName(String uiName) {
        put(UI_NAME, uiName);
    }

    // basedOn
    public final int getBasedOn(boolean isMe) {
        return ((Integer) get(BASED_ON, true)).intValue();
    }

    public final void setBasedOn(int basedOn) {
        put(BASED_ON, Integer.valueOf(basedOn));
    }

    // styleID
    public final String getStyleId(boolean isMe) {
        return (String) get(STYLE_ID, isMe);
    }

    public final void setStyleId(String styleId) {
        put(STYLE_ID, styleId);
    }

    //built-in
    public final void setBuiltIn(boolean builtIn) {
        put(BUILT_IN, Boolean.valueOf(builtIn));
    }

    // next
    public void setNext(String next) {
        put(NEXT, next);
    }

    // aliases
    public final void setAliases(String aliases) {
        put(ALIASES, aliases);
    }

    // link
    public final void setLink(String link) {
        put(LINK, link);
    }

    // autoRedefine
    public final void setAutoRedefine(boolean b) {
        put(AUTO_REDEFINE, Boolean.valueOf(b));
    }

    // semiHidden
    public final void setSemiHidden(boolean semiHidden) {
        put(SEMI_HIDDEN, Boolean.valueOf(semiHidden));
    }

    // hidden
    public final void setHidden(boolean hidden) {
        put(HIDDEN, Boolean.valueOf(hidden));
    }

    // personal
    public final void setPersonal(boolean personal) {
        put(PERSONAL, Boolean.valueOf(personal));
    }

    // personalCompose
    public final void setPersonalCompose(boolean personalCompose) {
        put(PERSONAL_COMPOSE, Boolean.valueOf(personalCompose));
    }

    // personalReply
    public final void setPersonalReply(boolean personalReply) {
        put(PERSONAL_REPLY, Boolean.valueOf(personalReply));
    }

    // lsid
    public final void setRsid(String rsid) {
        put(RSID, rsid);
    }
    
    /**
     * Prints as "[style : " followed by super.toString() and "]".
     */
    public String toString() {
    	return "[style : " + super.toString()+"]";
    }

}
