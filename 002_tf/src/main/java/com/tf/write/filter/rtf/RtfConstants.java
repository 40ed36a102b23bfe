package com.tf.write.filter.rtf;

/**
 * Constants shared by the RTF reader and its destinations.
 */
public interface RtfConstants {

	/** Code page of a document without \ansicpgN. */
	int DEFAULT_CODEPAGE = 1252;

	/** Java charset of a document without \ansicpgN. */
	String DEFAULT_CHARSET = "Cp1252";

	/**
	 * Control words that start a destination (RTF 1.9 specification). The reader gives them the
	 * type ControlWord.DESTINATION, so a destination word that no destination handles opens an
	 * unknown destination whose content is skipped.
	 */
	String[] DESTINATION_WORDS = { "aftncn", "aftnsep", "aftnsepc", "annotation", "atnauthor",
			"atndate", "atnicn", "atnid", "atnparent", "atnref", "atntime", "atrfend", "atrfstart",
			"author", "background", "bkmkend", "bkmkstart", "blipuid", "buptim", "category",
			"colorschememapping", "colortbl", "comment", "company", "creatim", "datafield",
			"datastore", "defchp", "defpap", "do", "doccomm", "docvar", "dptxbxtext", "ebcend",
			"ebcstart", "factoidname", "falt", "fchars", "ffdeftext", "ffentrymcr", "ffexitmcr",
			"ffformat", "ffhelptext", "ffl", "ffname", "ffstattext", "field", "file", "filetbl",
			"fldinst", "fldrslt", "fldtype", "fname", "fontemb", "fontfile", "fonttbl", "footer",
			"footerf", "footerl", "footerr", "footnote", "formfield", "ftncn", "ftnsep", "ftnsepc",
			"g", "generator", "gridtbl", "header", "headerf", "headerl", "headerr", "hl", "hlfr",
			"hlinkbase", "hlloc", "hlsrc", "hsv", "htmltag", "info", "keycode", "keywords",
			"latentstyles", "lchars", "levelnumbers", "leveltext", "lfolevel", "linkval", "list",
			"listlevel", "listname", "listoverride", "listoverridetable", "listpicture",
			"liststylename", "listtable", "listtext", "lsdlockedexcept", "macc", "maccPr",
			"mailmerge", "manager", "mmath", "mmathPict", "mmathPr", "moMath", "moMathPara",
			"moMathParaPr", "nesttableprops", "nextfile", "nonesttables", "objalias", "objclass",
			"objdata", "object", "objname", "objsect", "objtime", "oldcprops", "oldpprops",
			"oldsprops", "oldtprops", "oleclsid", "operator", "panose", "password", "passwordhash",
			"pgp", "pgptbl", "picprop", "pict", "pn", "pnseclvl", "pntext", "pntxta", "pntxtb",
			"printim", "private", "propname", "protend", "protstart", "protusertbl", "pxe",
			"result", "revtbl", "revtim", "rsidtbl", "rxe", "shp", "shpgrp", "shpinst", "shppict",
			"shprslt", "shptxt", "sn", "sp", "staticval", "stylesheet", "subject", "sv", "svb",
			"tc", "template", "themedata", "title", "txe", "ud", "upr", "userprops",
			"wgrffmtfilter", "windowcaption", "writereservation", "writereservhash", "xe", "xform",
			"xmlattrname", "xmlattrvalue", "xmlclose", "xmlname", "xmlnstbl", "xmlopen" };
}
