/*
 * Translates fill pattern identifiers between DrawingML preset names such as "pct5" and byte ids
 * used on the OfficeArt side. It uses two static HashMaps that the static initializer fills once
 * and that are only read afterwards. getPatternIdFromType looks a name up in the forward table,
 * and getPatternTypeFromId looks an id up in the reverse table; both return null when there is no
 * entry. The forward table holds more names than the reverse table holds ids, so converting a name
 * to an id and back can return a different name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;

/**
 * Conversion of preset pattern type between OfficeArt and DrawingML.
 */
public final class PresetPatternType
{
    /**
     * Keyed by DrawingML preset name, with 54 entries; several names share an id, for example
     * "horz" and "ltHorz" both map to 13 and "cross" and "lgGrid" both map to 17, so ids repeat
     * across this map.
     */
    private static HashMap<String, Byte> drawingMLToOfficePatternId = new HashMap<String, Byte>();
    /**
     * Keyed by OfficeArt id, with one entry for each id from 2 to 49 inclusive (48 entries); ids
     * outside that range, such as 0 or 1, have no entry, and each id maps back to exactly one
     * name.
     */
    private static HashMap<Byte, String> officeToDrawingMLPatternId = new HashMap<Byte, String>();

    /**
     * Conversion table between OfficeArt pattern ids and DrawingML pattern types.
     */
    static
    {
        // pct... - Percent
        drawingMLToOfficePatternId.put("pct5", (byte)2);
        drawingMLToOfficePatternId.put("pct10", (byte)10);
        drawingMLToOfficePatternId.put("pct20", (byte)18);
        drawingMLToOfficePatternId.put("pct25", (byte)26);
        drawingMLToOfficePatternId.put("pct30", (byte)34);
        drawingMLToOfficePatternId.put("pct40", (byte)42);
        drawingMLToOfficePatternId.put("pct50", (byte)3);
		drawingMLToOfficePatternId.put("pct60", (byte)11);
        drawingMLToOfficePatternId.put("pct70", (byte)19);
        drawingMLToOfficePatternId.put("pct75", (byte)27);
        drawingMLToOfficePatternId.put("pct80", (byte)35);
        drawingMLToOfficePatternId.put("pct90", (byte)43);
        // Lt..., Dk... - Light, Dark
		drawingMLToOfficePatternId.put("ltHorz", (byte)13);
        drawingMLToOfficePatternId.put("ltVert", (byte)5);
        drawingMLToOfficePatternId.put("dkHorz", (byte)45);
        drawingMLToOfficePatternId.put("dkVert", (byte)37);
        // Nar... - Narrow
        drawingMLToOfficePatternId.put("narHorz", (byte)29);
        drawingMLToOfficePatternId.put("narVert", (byte)21);
        // Dash... - Dashed
        drawingMLToOfficePatternId.put("dashHorz", (byte)22);
        drawingMLToOfficePatternId.put("dashVert", (byte)30);
        // ...Diag - Diagonal
        drawingMLToOfficePatternId.put("ltDnDiag", (byte)4);
        drawingMLToOfficePatternId.put("ltUpDiag", (byte)12);
        drawingMLToOfficePatternId.put("dkDnDiag", (byte)20);
        drawingMLToOfficePatternId.put("dkUpDiag", (byte)28);
        // Wd... - Wide
        drawingMLToOfficePatternId.put("wdDnDiag", (byte)36);
        drawingMLToOfficePatternId.put("wdUpDiag", (byte)44);
        drawingMLToOfficePatternId.put("dashDnDiag", (byte)6);
        drawingMLToOfficePatternId.put("dashUpDiag", (byte)14);
        // SmCheck, LgCheck - Small, Large
        drawingMLToOfficePatternId.put("smCheck", (byte)25);
        drawingMLToOfficePatternId.put("lgCheck", (byte)33);
        // ...Grid - Grid
        drawingMLToOfficePatternId.put("smGrid", (byte)9);
        drawingMLToOfficePatternId.put("lgGrid", (byte)17);
        drawingMLToOfficePatternId.put("dotGrid", (byte)16);
        // ...Confetti - Confetti
        drawingMLToOfficePatternId.put("smConfetti", (byte)38);
        drawingMLToOfficePatternId.put("lgConfetti", (byte)46);
        // ...Brick - Brick
        drawingMLToOfficePatternId.put("horzBrick", (byte)31);
        drawingMLToOfficePatternId.put("diagBrick", (byte)23);
        // Solid, Open, Dot - Diamond
        drawingMLToOfficePatternId.put("solidDmnd", (byte)49);
        drawingMLToOfficePatternId.put("openDmnd", (byte)41);
        drawingMLToOfficePatternId.put("dotDmnd", (byte)24);
        drawingMLToOfficePatternId.put("plaid", (byte)47);
        drawingMLToOfficePatternId.put("sphere", (byte)48);
        drawingMLToOfficePatternId.put("weave", (byte)39);
        drawingMLToOfficePatternId.put("divot", (byte)8);
        drawingMLToOfficePatternId.put("shingle", (byte)32);
        drawingMLToOfficePatternId.put("wave", (byte)15);
        drawingMLToOfficePatternId.put("trellis", (byte)40);
        drawingMLToOfficePatternId.put("zigZag", (byte)7);
        // Additional entries
		drawingMLToOfficePatternId.put("horz", (byte)13);
        drawingMLToOfficePatternId.put("vert", (byte)5);
        drawingMLToOfficePatternId.put("cross", (byte)17);
        drawingMLToOfficePatternId.put("dnDiag", (byte)4);
        drawingMLToOfficePatternId.put("upDiag", (byte)12);
        drawingMLToOfficePatternId.put("diagCross", (byte)41);
		
		// office to drawingML table
		// pct... - Percent
		officeToDrawingMLPatternId.put((byte)2, "pct5");
		officeToDrawingMLPatternId.put((byte)10, "pct10");
		officeToDrawingMLPatternId.put((byte)18, "pct20");
		officeToDrawingMLPatternId.put((byte)26, "pct25");
		officeToDrawingMLPatternId.put((byte)34, "pct30");
		officeToDrawingMLPatternId.put((byte)42, "pct40");
		officeToDrawingMLPatternId.put((byte)3, "pct50");
		officeToDrawingMLPatternId.put((byte)11, "pct60");
		officeToDrawingMLPatternId.put((byte)19, "pct70");
		officeToDrawingMLPatternId.put((byte)27, "pct75");
		officeToDrawingMLPatternId.put((byte)35, "pct80");
		officeToDrawingMLPatternId.put((byte)43, "pct90");
		// Lt..., Dk... - Light, Dark
		officeToDrawingMLPatternId.put((byte)13, "ltHorz");
		officeToDrawingMLPatternId.put((byte)5, "ltVert");
		officeToDrawingMLPatternId.put((byte)45, "dkHorz");
		officeToDrawingMLPatternId.put((byte)37, "dkVert");
		// Nar... - Narrow
		officeToDrawingMLPatternId.put((byte)29, "narHorz");
		officeToDrawingMLPatternId.put((byte)21, "narVert");
		// Dash... - Dashed
		officeToDrawingMLPatternId.put((byte)22, "dashHorz");
		officeToDrawingMLPatternId.put((byte)30, "dashVert");
		// ...Diag - Diagonal
		officeToDrawingMLPatternId.put((byte)4, "ltDnDiag");
		officeToDrawingMLPatternId.put((byte)12, "ltUpDiag");
		officeToDrawingMLPatternId.put((byte)20, "dkDnDiag");
		officeToDrawingMLPatternId.put((byte)28, "dkUpDiag");
		// Wd... - Wide
		officeToDrawingMLPatternId.put((byte)36, "wdDnDiag");
		officeToDrawingMLPatternId.put((byte)44, "wdUpDiag");
		officeToDrawingMLPatternId.put((byte)6, "dashDnDiag");
		officeToDrawingMLPatternId.put((byte)14, "dashUpDiag");
		// SmCheck, LgCheck - Small, Large
		officeToDrawingMLPatternId.put((byte)25, "smCheck");
		officeToDrawingMLPatternId.put((byte)33, "lgCheck");
		// ...Grid - Grid
		officeToDrawingMLPatternId.put((byte)9, "smGrid");
		officeToDrawingMLPatternId.put((byte)17, "lgGrid");
		officeToDrawingMLPatternId.put((byte)16, "dotGrid");
		// ...Confetti - Confetti
		officeToDrawingMLPatternId.put((byte)38, "smConfetti");
		officeToDrawingMLPatternId.put((byte)46, "lgConfetti");
		// ...Brick - Brick
		officeToDrawingMLPatternId.put((byte)31, "horzBrick");
		officeToDrawingMLPatternId.put((byte)23, "diagBrick");
		// Solid, Open, Dot - Diamond
		officeToDrawingMLPatternId.put((byte)49, "solidDmnd");
		officeToDrawingMLPatternId.put((byte)41, "openDmnd");
		officeToDrawingMLPatternId.put((byte)24, "dotDmnd");
		officeToDrawingMLPatternId.put((byte)47, "plaid");
		officeToDrawingMLPatternId.put((byte)48, "sphere");
		officeToDrawingMLPatternId.put((byte)39, "weave");
		officeToDrawingMLPatternId.put((byte)8, "divot");
		officeToDrawingMLPatternId.put((byte)32, "shingle");
		officeToDrawingMLPatternId.put((byte)15, "wave");
		officeToDrawingMLPatternId.put((byte)40, "trellis");
		officeToDrawingMLPatternId.put((byte)7, "zigZag");
    }

    /**
     * Gets an OfficeArt pattern id.
     * 
     * @param patternType DrawingML's pattern type
     * @return OfficeArt pattern id
     */
    public static Byte getPatternIdFromType(String patternType) {
        // Uses a case-sensitive exact match on the key: "pct5" finds 2, while "PCT5", an unlisted
        // name or a null argument finds no entry and returns null. Callers that unbox the Byte
        // must check for null first.
        return drawingMLToOfficePatternId.get(patternType);
    }
	
	/**
	 * Gets a DrawingML-like string of pattern.
	 */
	public static String getPatternTypeFromId(byte patternId) {
		// The primitive byte is autoboxed to Byte so it matches the map's keys; for example
		// (byte)41 returns "openDmnd" even though "diagCross" also maps to 41, and any id without
		// an entry returns null.
		return officeToDrawingMLPatternId.get(patternId);
	}
	
}
