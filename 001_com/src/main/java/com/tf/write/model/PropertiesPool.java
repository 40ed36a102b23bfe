package com.tf.write.model;

import com.tf.common.i18n.TFLocale;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.RFonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The collection of property pools.
 *
 */
public final class PropertiesPool {

	
	/**
	 * The built-in lists.
	 */
	public Lists builtInLists;

	/**
	 * The user list.
	 */
	public Lists lists;
	
	/**
	 * The last Character Property ID
	 */
	private int last_rPr_id = -1;
	/**
	 * The Character Property ID
	 */
	private int rPr_id = -1;
	/**
	 * The table of Character Properties.
	 */
	private List<RunProperties> rPrs = new ArrayList<RunProperties>();

	/**
	 * The last Paragraph Property ID
	 */
	private int last_pPr_id = -1;
	/**
	 * The Paragraph Property ID
	 */
	private int pPr_id = -1;
	/**
	 * The table of Paragraph Properties.
	 */
	private HashMap<Integer, ParagraphProperties> pPrs = new HashMap<Integer, ParagraphProperties>();

	/**
	 * The last Table Property ID
	 */
	private int last_tblPr_id = -1;
	/**
	 * The Table Property ID
	 */
	private int tblPr_id = -1;
	/**
	 * The table of Table Properties.
	 */
	private HashMap<Integer, TableProperties> tblPrs = new HashMap<Integer, TableProperties>();

	/**
	 * The last Table Positioning Property ID
	 */
	private int last_tblpPr_id = -1;
	/**
	 * The Table Positioning Property ID
	 */
	private int tblpPr_id = -1;
	/**
	 * The table of Table Positioning Properties.
	 */
	private HashMap<Integer, TablePositioningProperties> tblpPrs = new HashMap<Integer, TablePositioningProperties>();

	/**
	 * The last Table Row Property ID
	 */
	private int last_trPr_id = -1;
	/**
	 * The Table Row Property ID
	 */
	private int trPr_id = -1;
	/**
	 * The table of Table Row Properties.
	 */
	private HashMap<Integer, TableRowProperties> trPrs = new HashMap<Integer, TableRowProperties>();

	/**
	 * The last Table Cell Property ID
	 */
	private int last_tcPr_id = -1;
	/**
	 * The Table Cell Property ID
	 */
	private int tcPr_id = -1;
	/**
	 * The table of Table Cell Properties.
	 */
	private HashMap<Integer, TableCellProperties> tcPrs = new HashMap<Integer, TableCellProperties>();

	/**
	 * The last Section Property ID
	 */
	private int last_sectPr_id = -1;
	/**
	 * The Section Property ID
	 */
	private int sectPr_id = -1;
	/**
	 * The table of Section Properties.
	 */
	private HashMap<Integer, SectionProperties> sectPrs = new HashMap<Integer, SectionProperties>();
	
	private int defaultParagraph = -1;
	private int defaultCharacter = -1;
	public int defaultTable = -1;
	public int defaultList = -1;
	public int defaultBallon = -1;
	
	/**
	 * The Style ID
	 */
	private int style_id = -1;

	public int docDefaultPPr = -1;
	
	public int docDefaultRPr = -1;
	
	public HashMap<Integer, Style> styles = new HashMap<Integer, Style>(); 

	/**
	 * The last Fonts ID
	 */
	private int last_rfonts_id = -1;
	/**
	 * The Fonts ID
	 */
	private int rfonts_id = -1;
	/**
	 * The table of run fonts.
	 */
	private HashMap<Integer, RFonts> rFonts = new HashMap<Integer, RFonts>();
	
	/**
	 * The last EdnDocProperties ID
	 */
	private int last_ednDocPr_id = -1;
	/**
	 * The EdnDocProperties ID
	 */
	private int ednDocPr_id = -1;
	
	private HashMap<Integer, EdnDocProperties> ednDocPrs = new HashMap<Integer, EdnDocProperties>(); 
	
	/**
	 * The last FntDocProperties ID
	 */
	private int last_fntDocPr_id = -1;
	/**
	 * The FntDocProperties ID
	 */
	private int fntDocPr_id = -1;
	
	private HashMap<Integer, FntDocProperties> fntDocPrs = new HashMap<Integer, FntDocProperties>();
	
	/**
	 * The last FootNoteOptions ID
	 */
	private int last_fntEdnPr_id = -1;
	/**
	 * The FootNoteOptions ID
	 */
	private int fntEdnPr_id = -1;
	
	private HashMap<Integer, FootNoteProperties> fntEndPrs = new HashMap<Integer, FootNoteProperties>();

	public Fonts fonts = new Fonts();
	
	public DocumentProperties documentProperties = new DocumentProperties();
	
	public DocPr docPr = new DocPr();
	
	public CustomProperties customPr = new CustomProperties();
	
	/**
	 * The east-Asian default font depends on the system locale. Non-CJK locales and any CJK locale
	 * not matched below keep "Batang".
	 */
	PropertiesPool() {
		RFonts font = new RFonts();
		font.ascii = "Times New Roman";
		font.hansi = "Times New Roman";
		font.cs = "Times New Roman";
		font.fareast = "Batang";
		
		if(TFLocale.isCJK()) {
			Locale locale = TFLocale.getSystemLocale();
			// Locale.equals needs an exact language and country match, so a locale such as Chinese
			// in Hong Kong falls through to the default.
			if( locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE) ) {
				font.fareast = "SimSun";
			}
			else if( locale.equals(Locale.TAIWAN) ) {
				font.fareast = "PMingLiU";
			}
			else if( TFLocale.isKindOf(locale, Locale.JAPANESE) ) {
				font.fareast = "MS Mincho";
			}
		}
		
		fonts.setDefaultFonts(font);
	}
	

    /**
     * Returns a font id.
     *
     * @param font
     *            the font.
     * @return the font id.
     */
	public final int addRunFonts(RFonts font) {
		// The counter only advances when the returned id is the fresh one, so reusing a pooled
		// value never uses up an id. Example: with ids 0..2 pooled, a new value gets 3 and
		// rfonts_id becomes 3, while a repeat of id 1 returns 1 and the counter stays at 2.
		last_rfonts_id = addIntegerAndObjectMap(last_rfonts_id, rfonts_id + 1, rFonts, font);
		if (rfonts_id + 1 == last_rfonts_id) {
			rfonts_id++;
		}
		return last_rfonts_id;
	}
	public final RFonts getRunFonts(int id) {
		return rFonts.get(id);
	}
	

	/**
	 * Run properties are kept in a list, not a map, so an id is also a list index. newid is always
	 * pool.size(), which keeps add(newid, ...) in range.
	 */
	public final int addRunProperties(RunProperties properties) {
		int id = last_rPr_id;
		int newid = rPr_id + 1;
		List<RunProperties> pool = rPrs;
		
		// The scan runs from the newest entry back so that recently added values are found first.
		// When it reaches index -1, nothing equal is pooled.
		for (int i = pool.size() - 1; ; i--) {
			if (i < 0) {
				// not pooled yet
				pool.add(newid, properties);
				break;
			}
			if(pool.get(i).equals(properties)) {
				newid = i;
				break;
			}
		}
		
		last_rPr_id = newid;
		if (rPr_id + 1 == last_rPr_id) {
			rPr_id++;
		}
		return last_rPr_id;
	}
	public final RunProperties getRunProperties(int id) {
		// -1 means no run properties and maps to null. Any other id outside 0..size-1 makes the
		// list throw.
		return id == -1 ? null : rPrs.get(id);
	}
	
	
	public final int addParagraphProperties(ParagraphProperties properties) {
		last_pPr_id = addIntegerAndObjectMap(last_pPr_id, pPr_id + 1, pPrs, properties);
		if (pPr_id + 1 == last_pPr_id) {
			pPr_id++;
		}
		return last_pPr_id;
	}
	public final ParagraphProperties getParagraphProperties(int id) {
		return pPrs.get(id);
	}


	public final int addTableProperties(TableProperties properties) {
		last_tblPr_id = addIntegerAndObjectMap(last_tblPr_id, tblPr_id + 1, tblPrs, properties);
		if (tblPr_id + 1 == last_tblPr_id) {
			tblPr_id++;
		}
		return last_tblPr_id;
	}
	public final TableProperties getTableProperties(int id) {
		return tblPrs.get(id);
	}


	public final int addTablePositioningProperties(TablePositioningProperties properties) {
		last_tblpPr_id = addIntegerAndObjectMap(last_tblpPr_id, tblpPr_id + 1, tblpPrs, properties);
		if (tblpPr_id + 1 == last_tblpPr_id) {
			tblpPr_id++;
		}
		return last_tblpPr_id;
	}
	public final TablePositioningProperties getTablePositioningProperties(int id) {
		return tblpPrs.get(id);
	}
	
	

	public final int addTableRowProperties(TableRowProperties properties) {
		last_trPr_id = addIntegerAndObjectMap(last_trPr_id, trPr_id + 1, trPrs, properties);
		if (trPr_id + 1 == last_trPr_id) {
			trPr_id++;
		}
		return last_trPr_id;
	}
	public final TableRowProperties getTableRowProperties(int id) {
		return trPrs.get(id);
	}
	
	
	public final int addTableCellProperties(TableCellProperties properties) {
		last_tcPr_id = addIntegerAndObjectMap(last_tcPr_id, tcPr_id + 1, tcPrs, properties);
		if (tcPr_id + 1 == last_tcPr_id) {
			tcPr_id++;
		}
		return last_tcPr_id;
	}
	public final TableCellProperties getTableCellProperties(int id) {
		return tcPrs.get(id);
	}


	public final int addSectionProperties(SectionProperties properties) {
		last_sectPr_id = addIntegerAndObjectMap(last_sectPr_id, sectPr_id + 1, sectPrs, properties);
		if (sectPr_id + 1 == last_sectPr_id) {
			sectPr_id++;
		}
		return last_sectPr_id;
	}
	public final SectionProperties getSectionProperties(int id) {
		return sectPrs.get(id);
	}
	
	public final int addFntEdnProperties(FootNoteProperties properties) {
		last_fntEdnPr_id = addIntegerAndObjectMap(last_fntEdnPr_id, fntEdnPr_id + 1, fntEndPrs, properties);
		if (fntEdnPr_id + 1 == last_fntEdnPr_id) {
			fntEdnPr_id++;
		}
		return last_fntEdnPr_id;
	}
	public final FootNoteProperties getFntEndProperties(int id) {
		return fntEndPrs.get(id);
	}

	/**
	 * Looks up obj in the pool and returns its key, adding obj under new_id only when no equal
	 * value is pooled yet. The cached last_id is checked first so that adding the same value twice
	 * in a row skips the full scan. Equal values always share one id, and the pool keys stay
	 * 0..n-1 as long as each new_id is one past the highest key so far.
	 */
	private static int addIntegerAndObjectMap(int last_id, int new_id, HashMap pool, Object obj) {
		int id = last_id;
		// A negative last_id means nothing has been added yet, so pool.get is skipped.
		if (id < 0 || !pool.get(id).equals(obj)) {
			for (Iterator i = pool.keySet().iterator(); i.hasNext();) {
				id = (Integer) i.next();
				if (pool.get(id).equals(obj)) {
					return id;
				}
			}
			id = new_id;
			pool.put(id, obj);
		}
		return id;
	}


	public final int newStyleID() {
		return ++style_id;
	}

	/**
	 * Adds the style.
	 * @param style the style.
	 * @return the style id.
	 */
	public final int addStyle(Style style) {
		
		// A style with the same name and type as one already stored replaces it under its existing
		// id, and only new styles take a fresh id.
		int id = getStyleID(style.getName(false), style.getType());
		return addStyle((id == -1) ? newStyleID() : id, style);
	}
	
	/**
	 * Adds the style.
	 * @param styleID the style id.
	 * @param style the style.
	 * @return the style id. 
	 */
	public final int addStyle(int styleID, Style style) {
		styles.put(styleID, style);
		// Style types 0 to 4 select which default slot to record. Any other type is stored but
		// never becomes a default, and a later default style of the same type overrides an earlier
		// one.
		if(style.isDefault(true)) {
			switch(style.getType()) {
			case 0 :
				this.defaultParagraph = styleID;
				break;
			case 1 :
				this.defaultCharacter = styleID;
				break;
			case 2 :
				this.defaultTable = styleID;
				break;
			case 3 :
				this.defaultList = styleID;
				break;
			case 4 :
				this.defaultBallon = styleID;
				break;
			}
		}
		
		return styleID;
	}
	
	/**
	 * Gets style id from the specified name and type.
	 * @param pName the style name.
	 * @param type the style type.
	 * @return the style id.
	 */
	public final int getStyleID(String pName, int type) {
		Style style;
		for(Iterator i = styles.keySet().iterator(); i.hasNext();) {
			int id = ((Integer)i.next()).intValue();
			style = getStyle(id);
			if(style == null) {
				continue;
			}
			String name = style.getName(false);
			// The reference check also matches two null names, which equals alone would miss.
			if(pName == name) {
				if(style.getType() == type) {
					return id;
				}
			} else if(name != null && name.equals(pName)) {
				if(style.getType() == type) {
					return id;
				}
			}
        }
        return -1;
    }

	public final int getPPIdFromStyleId(String stylleId) {
		// Styles are searched from the highest id down, so when style ids repeat, the most
		// recently numbered style wins. Ids given to addStyle(int, Style) above style_id are never
		// reached by this search.
		for (int i = style_id; i >= 0; i--) {
			Style style = styles.get(i);
			if (style != null) {
				String cmpId = style.getStyleId(false);
				if (cmpId != null && cmpId.equals(stylleId)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Gets style from the specified id.
	 * @param styleID the style id.
	 * @return the style.
	 */
	public final Style getStyle(int styleID) {
		return styles.get(styleID);
	}
	
	/**
	 * Gets the default paragraph style.
	 * @return the style.
	 */
	public final ParagraphStyle getDefaultParagraphStyle() {
		// The result is null while no default style of this type has been stored, since -1 is
		// never a key.
		return (ParagraphStyle)styles.get(defaultParagraph);
	}

	/**
	 * Gets the default character style.
	 * @return the style.
	 */
	public final CharacterStyle getDefaultCharacterStyle() {
		return (CharacterStyle)styles.get(defaultCharacter);
	}

	/**
	 * Gets the default table style.
	 * @return the style.
	 */
	public final TableStyle getDefaultTableStyle() {
		return (TableStyle)styles.get(defaultTable);
	}

	/**
	 * Gets the ID of the default paragraph properties.
	 * @return the properties id.
	 */
	public final int getDocDefaultPPr() {
		return docDefaultPPr;
	}
	
	/**
	 * Gets the ID of the default run properties.
	 * @return the properties id.
	 */
	public final int getDocDefaultRPr() {
		return docDefaultRPr;
	}
	
	public final void setDocumentProperties(DocumentProperties properties) {
		this.documentProperties = properties;
	}
	
	public final Fonts getFonts() {
		return fonts;
	}
	
	public final Lists getLists() {
		// The user list is created on first access, so this never returns null.
		if(lists == null) {
			lists = new Lists();
		}
		
		return lists;
	}
	
	public final DocPr getDocPr() {
		return docPr;
	}
	
	public final void setDocPr(DocPr docPr) {
		this.docPr = docPr;
	}
	
	public final CustomProperties getCustomProperties() {
		return customPr;
	}
}
