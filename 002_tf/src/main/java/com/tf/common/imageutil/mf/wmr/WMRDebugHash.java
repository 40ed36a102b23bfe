/*
 * Maps numeric record type values to readable record names for debug output. A static initializer
 * fills one shared Hashtable when the class is first initialized, and getNameByType looks a type
 * up there, falling back to the number itself when no entry exists. Callers use the static members
 * without creating an instance.
 */
package com.tf.common.imageutil.mf.wmr;

import java.util.Hashtable;

/**
 * WMR 레코드를 파싱할때 레코드의 이름을 디버깅하기 위해 만든 클래스
 */
public final class WMRDebugHash {

    /**
     * The table is public and mutable, so other code can add or replace entries; Hashtable
     * synchronizes each put and get.
     */
    public static final Hashtable<Integer, String> debugHash = new Hashtable<Integer, String>();

    /**
     * Returns the stored name if the type is a key, otherwise the type's decimal text; for
     * example, 1313 gives "WMR_TEXTOUT", while 7, which has no entry, gives "7". It never returns
     * null, since a Hashtable cannot hold null values.
     */
    public static final String getNameByType(int type) {
        // The boxed key matches by equals and hashCode, so a new Integer instance finds the entry
        // that was put under the same int.
        String tmp = debugHash.get(new Integer(type));
        if (tmp == null)
            return String.valueOf(type);
        else
            return tmp;
    }

    static {
        // This initializer runs once, before debugHash or getNameByType is first used, so lookups
        // see these entries from the start.
        debugHash.put(new Integer(-1698247209), "PMWR_HEADER");
        debugHash.put(new Integer(258), "WMR_SETBKMODE");

        // Some names end with a trailing space, as this one does, and getNameByType returns them
        // with that space intact.
        debugHash.put(new Integer(301), "WMR_SELECTOBJECT ");
        debugHash.put(new Integer(302), "WMR_SETTEXTALIGN");
        debugHash.put(new Integer(521), "WMR_SETTEXTCOLOR");
        debugHash.put(new Integer(496), "WMR_DELETEOBJECT");
        debugHash.put(new Integer(513), "WMR_SETBKCOLOR ");
        debugHash.put(new Integer(523), "WMR_SETWINDOWORG");
        debugHash.put(new Integer(524), "WMR_SETWINDOWEXT");
        debugHash.put(new Integer(531), "WMR_LINETO ");
        debugHash.put(new Integer(532), "WMR_MOVETO ");
        debugHash.put(new Integer(1048), "WMR_ELLIPSE");
        debugHash.put(new Integer(1051), "WMR_RECTANGLE");
        debugHash.put(new Integer(1055), "WMR_SETPIXEL");
        debugHash.put(new Integer(1564), "WMR_ROUNDRECT ");
        debugHash.put(new Integer(1565), "WMR_PATBLT ");
        debugHash.put(new Integer(2071), "WMR_ARC");
        debugHash.put(new Integer(2074), "WMR_PIE");

        debugHash.put(new Integer(30), "WMR_SAVEDC ");
        debugHash.put(new Integer(53), "WMR_REALIZEPALETTE ");
        debugHash.put(new Integer(55), "WMR_SETPALENTRIES");
        // 259 maps to a name with a trailing space, so output built from it shows "WMR_SETMAPMODE
        // " before any text that follows.
        debugHash.put(new Integer(259), "WMR_SETMAPMODE ");
        debugHash.put(new Integer(260), "WMR_SETROP2 ");
        debugHash.put(new Integer(261), "WMR_SETRELABS");
        debugHash.put(new Integer(262), "WMR_SETPOLYFILLMODE");
        debugHash.put(new Integer(263), "WMR_SETSTRECHBLTMODE ");
        debugHash.put(new Integer(264), "WMR_SETTEXTCHARACTEREXTRA ");
        debugHash.put(new Integer(295), "WMR_RESTOREDC");
        debugHash.put(new Integer(300), "WMR_SELECTCLIPREGION");
        debugHash.put(new Integer(313), "WMR_RESIZEPALETTE");
        debugHash.put(new Integer(522), "WMR_SETTEXTJUSTICATION ");
        debugHash.put(new Integer(525), "WMR_SETVIEWPORTORG");
        debugHash.put(new Integer(526), "WMR_SETVIEWPORTEXT ");
        debugHash.put(new Integer(527), "WMR_OFFSETWINDOWORG");
        debugHash.put(new Integer(529), "WMR_OFFSETVIEWPORTORG ");
        debugHash.put(new Integer(544), "WMR_OFFSETCLIPRGN");
        debugHash.put(new Integer(561), "WMR_SETMAPPERFLAGS ");
        debugHash.put(new Integer(564), "WMR_SELECTPALETTE ");
        debugHash.put(new Integer(1040), "WMR_SCALEWINDOWEXT");
        debugHash.put(new Integer(1045), "WMR_EXCLUDECLIPRECT");
        debugHash.put(new Integer(1046), "WMR_INTERSECTCLIPRECT ");
        debugHash.put(new Integer(1049), "WMR_FLOODFILL");
        debugHash.put(new Integer(2096), "WMR_CHORD");
        debugHash.put(new Integer(3379), "WMR_SETDIBTODEV");
        debugHash.put(new Integer(82), "WMR_ABORTDOC");
        debugHash.put(new Integer(94), "WMR_ENDDOC");
        debugHash.put(new Integer(80), "WMR_ENDPAGE");
        debugHash.put(new Integer(1352), "WMR_EXTFLOODFILL");
        debugHash.put(new Integer(40), "WMR_FILLRGN");
        debugHash.put(new Integer(1065), "WMR_FRAMEREGION");
        debugHash.put(new Integer(298), "WMR_INVERTREGION");
        debugHash.put(new Integer(299), "WMR_PAINTREGION");
        debugHash.put(new Integer(332), "WMR_RESETDC");
        debugHash.put(new Integer(333), "WMR_STARTDOC");
        debugHash.put(new Integer(79), "WMR_STARTPAGE");

        // A later put replaces an earlier one for an equal key, so adding a key already listed
        // above would change the name returned for it.
        debugHash.put(new Integer(247), "WMR_CREATEPALETTE");
        debugHash.put(new Integer(505), "WMR_CREATEPATTERNBRUSH");
        debugHash.put(new Integer(322), "WMR_DIBCREATEPATTERNBRUSH");
        debugHash.put(new Integer(762), "WMR_CREATEPENINDIRECT");
        debugHash.put(new Integer(763), "WMR_CREATEFONTINDIRECT");
        debugHash.put(new Integer(764), "WMR_CREATEBRUSHINDIRECT");
        debugHash.put(new Integer(804), "WMR_POLYGON");
        debugHash.put(new Integer(805), "WMR_POLYLINE");
        debugHash.put(new Integer(1313), "WMR_TEXTOUT");
        debugHash.put(new Integer(2610), "WMR_EXTTEXTOUT");
        debugHash.put(new Integer(1336), "WMR_POLYPOLYGON");
        debugHash.put(new Integer(3907), "WMR_STRETCHDIB");
        debugHash.put(new Integer(1078), "WMR_ANIMATEPALETTE");
        debugHash.put(new Integer(1574), "WMR_ESCAPE");
        debugHash.put(new Integer(1583), "WMR_DRAWTEXT");
        debugHash.put(new Integer(1791), "WMR_CREATEREGION");
        debugHash.put(new Integer(2338), "WMR_BITBLT");
        debugHash.put(new Integer(2368), "WMR_DIBBITBLT");
        debugHash.put(new Integer(2851), "WMR_STRETCHBLT");
        // This put completes the table; any type not listed here, such as one read from a damaged
        // record, prints as its number.
        debugHash.put(new Integer(2881), "WMR_DIBSTRECHBLT");
    }
}
