package com.seltatec.ole;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public abstract class PropertySet {

    public static final String STREAM_NAME_DOCUMENT_SUMMARY = "\u0005DocumentSummaryInformation";
    public static final String STREAM_NAME_SUMMARY_INFORMATION = "\u0005SummaryInformation";

    /** Operating System Version. */
    public static final int OS_WINDOWS_98 = 0x00020004;
    public static final int OS_WINDOWS_NT = 0x00020005;
    public static final int OS_WINDOWS_VISTA = 0x00020006;
    public static final int OS_WINDOWS_XP = 0x00020105;
    public static final int OS_WINDOWS_7 = 0x00020106;
    public static final int OS_DEFAULT = 0x00020A04;

    public abstract InputStream createInputStream() throws IOException;

    public abstract int getOSVersion();

    public abstract Object getProperty(int id);

    public abstract void removeProperty(int id);

    public abstract void setOSVersion(int osVersion);

    public abstract void setProperty(int id, Object prop);

    public Integer getPropertyInt(int id) {
        Object obj = getProperty(id);
        if (obj instanceof String) {
            return Integer.parseInt(obj.toString());
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        }

        return null;
    }

    public Boolean getPropertyBoolean(int id) {
        Object obj = getProperty(id);
        return obj == null ? null : (Boolean) obj;
    }

    public Date getPropertyDate(int id) {
        Object obj = getProperty(id);
        return obj == null ? null : (Date) obj;
    }

    public String getPropertyString(int id) {
        Object obj = getProperty(id);
        return obj == null ? null : obj.toString();
    }
}
