package com.tf.common.openxml.types;

import com.tf.base.Fragile;

/**
 * One user-defined property of docProps/custom.xml. The type is the kind of its value:
 * "string", "number", "boolean" or "datetime"; the value is kept as text.
 */
public class CT_CustomProperty implements Fragile {
    private ST_Clsid fmtid;
    /**
     * The pid is kept as text, not as a number.
     */
    private String pid;
    private String name;
    private String linkTarget;
    /**
     * Not checked against the four kinds; any string set is kept.
     */
    private String type;
    /**
     * Held as text whatever the type, so "42" of type "number" is still the string "42".
     */
    private String value;

    public ST_Clsid getFmtid() {
        return fmtid;
    }

    public void setFmtid(ST_Clsid fmtid) {
        this.fmtid = fmtid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
