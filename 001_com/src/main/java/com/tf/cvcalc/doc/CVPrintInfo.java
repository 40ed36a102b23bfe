/*
 * Holds one sheet's page-setup state: the paper choice, orientation and other print flags packed
 * into one short, margins in points, header and footer text, page breaks, fit and scale settings,
 * and print-title names. Flags are read and written by masking m_sOption through applyBoolToInt.
 * The six margin setters clamp each value to a fixed 5 mm minimum and record whether clamping
 * happened. Changing the paper or the orientation fires a "paperChanged" sheet event through the
 * owning book, and an orientation change also reloads the print-zoom pair from a classpath text
 * list keyed by the book's default font. clonePrintInfo produces a copy bound to another sheet,
 * copying the mutable parts and re-registering the print titles with that sheet.
 */
package com.tf.cvcalc.doc;

import com.tf.base.TFLog;
import com.tf.common.font.FontManager;
import com.tf.common.util.TFSystemInfo;
import com.tf.cvcalc.doc.util.CVLocalizer;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Class to store print settings for sheet. Each sheet will have one instance of
 * this class.
 * 
 * @see Cloneable
 */
public class CVPrintInfo implements Cloneable {

	/**
	 * Default left and right margin, 19 mm expressed in points, which the constructor uses for
	 * both sides.
	 */
	public static final double DEFAULT_LR_MARGIN_IN_POINT = CVUnitConverter
			.MMtoPoint(19d);

	/**
	 * Used to reach the book for sheet events, the cell-font manager and the name manager, so it
	 * must be non-null before setLandscape, setPaperIndex or initPrintZoom runs.
	 */
	private CVSheet sheet = null; // reference to sheet this print information
									// belong.

	// STATIC CONSTANTS for Page Setup Dialog.

	public static final CVPaper PAPER_B5 = new CVPaper(
			0, 13, "B5", "iso-b5", CVUnitConverter
					.MMtoPoint(176d), CVUnitConverter.MMtoPoint(250d));

	public static final CVPaper PAPER_A4 = new CVPaper(
			1, 9, "A4", "iso-a4", CVUnitConverter
					.MMtoPoint(210d), CVUnitConverter.MMtoPoint(297d));

	public static final CVPaper PAPER_B4 = new CVPaper(
			2, 12, "B4", "iso-b4", CVUnitConverter
					.MMtoPoint(250d), CVUnitConverter.MMtoPoint(353d));

	public static final CVPaper PAPER_A3 = new CVPaper(
			3, 8, "A3", "iso-a3", CVUnitConverter
					.MMtoPoint(297d), CVUnitConverter.MMtoPoint(420d));

	public static final CVPaper PAPER_LETTER = new CVPaper(
			4, 1, "Letter", "na-letter",
			CVUnitConverter.INtoPoint(8.5), CVUnitConverter.INtoPoint(11d));

	public static final CVPaper PAPER_A5 = new CVPaper(
			5, 11, "A5", "iso-a5", CVUnitConverter
					.MMtoPoint(148d), CVUnitConverter.MMtoPoint(210d));

	public static final CVPaper PAPER_LEGAL = new CVPaper(
			6, 5, "Legal", "na-legal",
			CVUnitConverter.INtoPoint(8.5), CVUnitConverter.INtoPoint(14d));

	/**
	 * Each paper's m_ID equals its position in this array (B5 is 0, up to Legal at 6), and
	 * getPaperIndex relies on that to index the array directly by m_sPaperSize.
	 */
	public static final CVPaper[] ALL_PAPERS = { PAPER_B5, PAPER_A4, PAPER_B4,
			PAPER_A3, PAPER_LETTER, PAPER_A5, PAPER_LEGAL };

	/**
	 * Holds a CVPaper m_ID, not the m_Index numbering; setPaperIndex translates from the latter.
	 */
	private short m_sPaperSize; // id of the selected CVPaper

	private short m_sPageStart;
	private short m_sFitWidth;
	private short m_sFitHeight;
	private short m_sRes; // dpi

	private short m_sVRes; // dpi

	private short m_sCopies;
	private double m_nLeftMargin; // in points
	private double m_nRightMargin; // in points

	private double m_nTopMargin; // in points
	private double m_nBottomMargin; // in points
	/**
	 * Bit flags: 0x0001 grid, 0x0004 horizontal centering, 0x0008 vertical centering, 0x0010
	 * left-to-right, 0x0020 landscape, 0x0080 no color, 0x0100 fit to page, 0x0C00 error value and
	 * 0x3000 memo value; it starts at 0, so every flag is off and the page is portrait.
	 */
	private short m_sOption; // word
	private HeaderFooter m_Header;
	private HeaderFooter m_Footer;
	private CVPageBreaks m_RowBreaks;
	private CVPageBreaks m_ColBreaks;

	private int m_sScaleAdjustPercent;
	private boolean m_bAdjustSelected;

	private boolean m_bValidInfo;

	private boolean m_bDraftQuality;
	private boolean m_bPrintHeader;
	private CVName rowTitleName;
	private CVName colTitleName;

	/* get bare paper size */
	private Dimension m_BarePaperSize = new Dimension();

	/* get real printableArea of paper */
	private Rectangle m_PaperPrintableArea = new Rectangle();

	/**
	 * Creates the print settings of the given sheet.
	 */
	public CVPrintInfo(CVSheet sheet) {
		// Page numbering starts at 1 and fit-to-page defaults to one page wide by one page high;
		// resolution and copy count stay at 0.
		m_sPageStart = 1;
		m_sFitWidth = 1;
		m_sFitHeight = 1;

		// Margins are assigned directly rather than through the setters, so the is*MinMargin flags
		// stay false and the zero-base header and footer getters return the real 13 mm values.
		m_nLeftMargin = DEFAULT_LR_MARGIN_IN_POINT;
		m_nRightMargin = DEFAULT_LR_MARGIN_IN_POINT;

		m_nTopMargin = CVUnitConverter.MMtoPoint(25d);
		m_nBottomMargin = CVUnitConverter.MMtoPoint(25d);
		m_nHeaderMargin = CVUnitConverter.MMtoPoint(13d);
		m_nFooterMargin = CVUnitConverter.MMtoPoint(13d);

		m_Header = null;
		m_Footer = null;

		m_RowBreaks = new CVPageBreaks();
		m_ColBreaks = new CVPageBreaks();

		m_sScaleAdjustPercent = 100;
		m_bAdjustSelected = true;
		m_bValidInfo = true;

		this.sheet = sheet;
		m_sPaperSize = PAPER_A4.m_ID;
		// Must run after sheet is assigned because it reads the book's fonts; the print_* and
		// printZoomInExcel fields declared at the bottom are initialized before this constructor
		// body runs, so the zoom array already exists here.
		initPrintZoom();
	}

	// GETTER AND SETTER SECTION

	public final HeaderFooter getHeader() {
		return m_Header;
	}

	public final HeaderFooter getFooter() {
		return m_Footer;
	}

	public final HeaderFooter createHeader(CVBook book) {
		return m_Header = new HeaderFooter(book);
	}

	public final HeaderFooter createFooter(CVBook book) {
		return m_Footer = new HeaderFooter(book);
	}

	public final boolean isGrid() {
		return (m_sOption & 0x0001) == 0x0001;
	}

	public final void setGrid(boolean grid) {
		m_sOption = (short) applyBoolToInt(grid, m_sOption, 0x0001);
	}

	public final boolean isHCenter() {
		return (m_sOption & 0x0004) == 0x0004;
	}

	public final void setHCenter(boolean hcenter) {
		m_sOption = (short) applyBoolToInt(hcenter, m_sOption, 0x0004);
	}

	public final boolean isVCenter() {
		return (m_sOption & 0x0008) == 0x0008;
	}

	public final void setVCenter(boolean vcenter) {
		m_sOption = (short) applyBoolToInt(vcenter, m_sOption, 0x0008);
	}

	public final boolean isLeftToRight() {
		return (m_sOption & 0x0010) == 0x0010;
	}

	public final void setLeftToRight(boolean leftToRight) {
		m_sOption = (short) applyBoolToInt(leftToRight, m_sOption, 0x0010);
	}

	public final boolean isLandscape() {
		return (m_sOption & 0x0020) == 0x0020;
	}

	/**
	 * Updates the orientation bit and reloads the zoom pair from the landscape or portrait list,
	 * then fires "paperChanged" on every call, even when the orientation is unchanged.
	 */
	public final void setLandscape(boolean printLandscape) {
		// notify sheet that page maybe changed.
		m_sOption = (short) applyBoolToInt(printLandscape, m_sOption, 0x0020);
		setPaperSize(m_sPaperSize);
		initPrintZoom();

		sheet.getBook().fireSheetEvent(sheet, "paperChanged",
				null, null);
	}

	public final boolean isNoColor() {
		return (m_sOption & 0x0080) == 0x0080;
	}

	public final void setNoColor(boolean noColor) {
		m_sOption = (short) applyBoolToInt(noColor, m_sOption, 0x0080);
	}

	public final boolean isFitToPage() {
		return (m_sOption & 0x0100) == 0x0100;
	}

	public final void setFitToPage(boolean fitToPage) {
		m_sOption = (short) applyBoolToInt(fitToPage, m_sOption, 0x0100);
	}

	public final short getPaperSize() {
		return m_sPaperSize;
	}

	private void setPaperSize(short paperSize) {
		// Fires the event only when the ID actually changes, so re-selecting the current paper is
		// silent.
		if (paperSize != m_sPaperSize) {
			m_sPaperSize = paperSize;
			sheet.getBook().fireSheetEvent(sheet,
					"paperChanged", null, null);
		}
	}

	public final void setPaperIndex(short index) {
		CVPaper[] papers = ALL_PAPERS;
		// Scans every paper and selects the one whose m_Index equals the given value, e.g. index 9
		// selects A4 (ID 1); an index matching no paper leaves the selection unchanged. The byte
		// cast means only the low 8 bits of index are compared.
		for (int i = 0; i < papers.length; i++) {
			if (papers[i].m_Index == (byte) index) {
				setPaperSize((short) papers[i].m_ID);
			}
		}
	}

	public final short getPaperIndex() {
		// Maps the stored ID back to the external index, e.g. m_sPaperSize 4 gives Letter and
		// returns 1.
		return ALL_PAPERS[(int) m_sPaperSize].m_Index;
	}

	public final short getPageStart() {
		return m_sPageStart;
	}

	public final void setPageStart(short page) {
		m_sPageStart = page;
	}

	public final short getFitWidth() {
		return m_sFitWidth;
	}

	public final void setFitWidth(short fw) {
		m_sFitWidth = fw;
	}

	public final short getFitHeight() {
		return m_sFitHeight;
	}

	public final void setFitHeight(short fh) {
		m_sFitHeight = fh;
	}

	public final short getRes() {
		return m_sRes;
	}

	public final void setRes(short res) {
		m_sRes = res;
	}

	public final short getVRes() {
		return m_sVRes;
	}

	public final void setVRes(short vres) {
		m_sVRes = vres;
	}

	public final short getCopies() {
		return m_sCopies;
	}

	public final void setCopies(short copies) {
		m_sCopies = copies;
	}

	public final double getLeftMargin() {
		return m_nLeftMargin;
	}

	public final void setLeftMargin(double margin) {
		// A value below the minimum printable margin is raised to it and isLeftMinMargin records
		// that; a request of 0, for example, stores the 5 mm minimum, while any value at or above
		// the minimum is kept as given. The right, top and bottom setters follow the same pattern.
		if (print_LeftMargin > margin) {
			m_nLeftMargin = print_LeftMargin;
			isLeftMinMargin = true;
		} else {
			m_nLeftMargin = margin;
			isLeftMinMargin = false;
		}
	}

	public final double getRightMargin() {
		return m_nRightMargin;
	}

	public final void setRightMargin(double margin) {
		if (print_RightMargin > margin) {
			m_nRightMargin = print_RightMargin;
			isRightMinMargin = true;
		} else {
			m_nRightMargin = margin;
			isRightMinMargin = false;
		}
	}

	public final double getTopMargin() {
		return m_nTopMargin;
	}

	public final void setTopMargin(double margin) {
		if (print_TopMargin > margin) {
			m_nTopMargin = print_TopMargin;
			isTopMinMargin = true;
		} else {
			m_nTopMargin = margin;
			isTopMinMargin = false;
		}
	}

	public final double getBottomMargin() {
		return m_nBottomMargin;
	}

	public final void setBottomMargin(double margin) {
		if (print_BottomMargin > margin) {
			m_nBottomMargin = print_BottomMargin;
			isBottomMinMargin = true;
		} else {
			m_nBottomMargin = margin;
			isBottomMinMargin = false;
		}
	}

	public final double getHeaderMargin() {
		return m_nHeaderMargin;
	}

	public final double getZeroBaseHeaderMargin() {
		// Reports 0 when the header margin was clamped to the minimum, otherwise the stored
		// margin.
		return isHeaderMinMargin ? 0.0 : m_nHeaderMargin;
	}

	public final void setHeaderMargin(double margin) {
		// The header margin is clamped against the top minimum, and the footer margin below
		// against the bottom minimum, since neither has a minimum of its own.
		if (print_TopMargin > margin) {
			m_nHeaderMargin = print_TopMargin;
			isHeaderMinMargin = true;
		} else {
			m_nHeaderMargin = margin;
			isHeaderMinMargin = false;
		}
	}

	public final double getFooterMargin() {
		return m_nFooterMargin;
	}

	public final double getZeroBaseFooterMargin() {
		return isFooterMinMargin ? 0.0 : m_nFooterMargin;
	}

	public final void setFooterMargin(double margin) {
		if (print_BottomMargin > margin) {
			m_nFooterMargin = print_BottomMargin;
			isFooterMinMargin = true;
		} else {
			m_nFooterMargin = margin;
			isFooterMinMargin = false;
		}
	}

	public final CVPageBreaks getRowBreaks() {
		return m_RowBreaks;
	}

	public final CVPageBreaks getColBreaks() {
		return m_ColBreaks;
	}

	public final short getError() {
		// Returns the two error bits still in place (0x0000, 0x0400, 0x0800 or 0x0C00), not
		// shifted down.
		return (short) (m_sOption & 0x0C00);
	}

	public final void setError(short err) {
		// ORs err into m_sOption without masking, so bits set earlier stay set and err is expected
		// to hold only bits within 0x0C00; setMemo works the same way with 0x3000.
		m_sOption |= err;
	}

	public final short getMemo() {
		return (short) (m_sOption & 0x3000);
	}

	public final void setMemo(short memo) {
		m_sOption |= memo;
	}

	/**
	 * @param scaleAdjustPercent
	 *            The adjustPercent to set.
	 */
	public final void setScaleAdjustPercent(int scaleAdjustPercent) {
		m_sScaleAdjustPercent = scaleAdjustPercent;
	}

	/**
	 * @return Returns the adjustPercent.
	 */
	public final int getScaleAdjustPercent() {
		return m_sScaleAdjustPercent;
	}

	/**
	 * @return Returns the validInfo.
	 */
	public final boolean isValidInfo() {
		return m_bValidInfo;
	}

	public final void setValidInfo(boolean flag) {
		m_bValidInfo = flag;
	}

	public final boolean isDraftQuality() {
		return m_bDraftQuality;
	}

	public final void setDraftQaulity(boolean flag) {
		m_bDraftQuality = flag;
	}
	
	public final boolean isPrintHeader() {
		return m_bPrintHeader;
	}

	public final void setPrintHeader(boolean flag) {
		m_bPrintHeader = flag;
	}

	public final void setRowTitleName(CVName r) {
		rowTitleName = r;
	}

	public final void setColTitleName(CVName c) {
		colTitleName = c;
	}

	/**
	 * @param sheet
	 *            the CVSheet instance to be set as the sheet of cloned
	 *            CVPrintInfo.
	 * @return clone of subject's instance having argumented CVSheet instance as
	 *         reference to sheet.
	 */
	public final Object clonePrintInfo(CVSheet sheet) {
		CVPrintInfo newPrintInfo = null;

		try {
			// Fields start as a shallow copy, and the references replaced below get their own
			// objects; printZoomInExcel is not replaced, so both instances refer to the same
			// array.
			newPrintInfo = (CVPrintInfo) super.clone();
			// The copy is bound to the target sheet, which must be non-null because its book is
			// used below for the title names.
			newPrintInfo.sheet = sheet;

			if (m_BarePaperSize != null) {
				newPrintInfo.m_BarePaperSize = (Dimension) m_BarePaperSize
						.clone();
			}

			if (m_PaperPrintableArea != null) {
				newPrintInfo.m_PaperPrintableArea = (Rectangle) m_PaperPrintableArea
						.clone();
			}

			// print titles are registered as names of the target sheet
			CVNameMgr nameMgr = sheet.getBook().getNameMgr();

			// Each title is added to the target book's name manager under the same name and region
			// but the target sheet's index, and the copy holds the name that get returns for add's
			// result, so its titles refer to the new sheet rather than the source one.
			if (rowTitleName != null) {
				newPrintInfo.rowTitleName = nameMgr
						.get(nameMgr.add(rowTitleName.getName(), sheet
								.getSheetIndex(), rowTitleName.getRegion(),
								false));
			}

			if (colTitleName != null) {
				newPrintInfo.colTitleName = nameMgr
						.get(nameMgr.add(colTitleName.getName(), sheet
								.getSheetIndex(), colTitleName.getRegion(),
								false));
			}

			// Header and footer are copied element by element through HeaderFooter.clone, so the
			// copy gets its own part arrays.
			if (m_Header != null) {
				newPrintInfo.m_Header = (HeaderFooter) m_Header.clone();
			}
			if (m_Footer != null) {
				newPrintInfo.m_Footer = (HeaderFooter) m_Footer.clone();
			}

			if (m_RowBreaks != null) {
				newPrintInfo.m_RowBreaks = (CVPageBreaks) m_RowBreaks.clone();
			}
			if (m_ColBreaks != null) {
				newPrintInfo.m_ColBreaks = (CVPageBreaks) m_ColBreaks.clone();
			}

		} catch (CloneNotSupportedException e) {
			// If super.clone fails, newPrintInfo is still null and null is returned after logging.
			TFLog.trace(TFLog.Category.CALC, "[CVPrintInfo::clone()] Clone Failed");
		}

		return newPrintInfo;
	}

	/**
	 * A paper size that can be chosen for printing.
	 */
	public static final class CVPaper {

		/**
		 * Position in ALL_PAPERS and the value stored in m_sPaperSize.
		 */
		byte m_ID;
		/**
		 * Separate numbering used by setPaperIndex and getPaperIndex, e.g. 9 for A4 and 1 for
		 * Letter.
		 */
		public byte m_Index;
		private String m_Name;
		private String m_PaperSize;
		int m_nWidthInPoint;
		int m_nHeightInPoint;

		public CVPaper(int id, int index, String name, String paperSize,
				double width, double height) {
			m_ID = (byte) id;
			m_Index = (byte) index;
			m_Name = name;
			m_PaperSize = paperSize;
			// Point sizes are truncated to whole points by the int cast, not rounded.
			m_nWidthInPoint = (int) width;
			m_nHeightInPoint = (int) height;
		}

		public final String toString() {
			return m_Name;
		}
	}

	/**
	 * <code>HeaderFooter</code> class maintains the print header or footer.
	 * print header or footer is consisted as part. each part is there left,
	 * center and right part.
	 */
	public static class HeaderFooter implements Cloneable {

		/**
		 * Each part is a sequence of elements that toString concatenates in order; a null part
		 * means that part is absent.
		 */
		protected CVHFInfoElement[] m_LeftPart;
		protected CVHFInfoElement[] m_CenterPart;
		protected CVHFInfoElement[] m_RightPart;

		protected CVBook m_Book;

		public HeaderFooter(CVBook book) {
			m_Book = book;
		}

		/**
		 * 
		 * @return the left part of the HeaderFooter.
		 */
		public final CVHFInfoElement[] getLeft() {
			return m_LeftPart;
		}

		/**
		 * 
		 * Sets the left part of the HeaderFooter.
		 * 
		 * @param leftPart
		 *            The left part of the HeaderFooter.
		 */
		public final void setLeft(CVHFInfoElement[] leftPart) {
			m_LeftPart = leftPart;
		}

		/**
		 * 
		 * @return the center part of the HeaderFooter.
		 */
		public final CVHFInfoElement[] getCenter() {
			return m_CenterPart;
		}

		/**
		 * Sets the center part of the HeaderFooter.
		 * 
		 * @param centerPart
		 *            The center part of the HeaderFooter.
		 */
		public final void setCenter(CVHFInfoElement[] centerPart) {
			m_CenterPart = centerPart;
		}

		/**
		 * 
		 * @return the right part of the HeaderFooter.
		 */
		public final CVHFInfoElement[] getRight() {
			return m_RightPart;
		}

		/**
		 * Sets the right part of the HeaderFooter.
		 * 
		 * @param rightPart
		 *            The right part of the HeaderFooter.
		 */
		public final void setRight(CVHFInfoElement[] rightPart) {
			m_RightPart = rightPart;
		}

		/**
		 * clone
		 */
		public Object clone() {
			HeaderFooter newHF = null;

			try {
				newHF = (HeaderFooter) super.clone();
				CVHFInfoElement[] newLeft, newCenter, newRight;

				// Each non-null part gets a new array of cloned elements, while null parts stay
				// null and m_Book is shared with the original; elements are expected to be
				// non-null, since clone is called on each one.
				if (m_LeftPart != null) {
					newLeft = new CVHFInfoElement[m_LeftPart.length];
					for (int i = 0; i < newLeft.length; i++) {
						newLeft[i] = (CVHFInfoElement) m_LeftPart[i].clone();
					}
				} else {
					newLeft = null;
				}

				if (m_CenterPart != null) {
					newCenter = new CVHFInfoElement[m_CenterPart.length];
					for (int i = 0; i < m_CenterPart.length; i++) {
						newCenter[i] = (CVHFInfoElement) m_CenterPart[i]
								.clone();
					}
				} else {
					newCenter = null;
				}

				if (m_RightPart != null) {
					newRight = new CVHFInfoElement[m_RightPart.length];
					for (int i = 0; i < m_RightPart.length; i++) {
						newRight[i] = (CVHFInfoElement) m_RightPart[i].clone();
					}
				} else {
					newRight = null;
				}

				newHF.m_LeftPart = newLeft;
				newHF.m_CenterPart = newCenter;
				newHF.m_RightPart = newRight;

			} catch (CloneNotSupportedException e) {
				TFLog.trace(TFLog.Category.CALC,
						   "[CVPrintInfo.HeaderFooter] Clone Failed");
			}

			return newHF;
		}

		/**
		 * To string
		 */
		public String toString() {

			String string;
			// With left "A", center empty and right "B", the result is "A" + ", " + "" + "" + "B"
			// = "A, B". The localized none text is used only when all three parts are null; parts
			// that are present but render empty give "".
			if (m_LeftPart == null && m_CenterPart == null
					&& m_RightPart == null) {
				string = CVLocalizer.getMessage("ID_COMBOITEM_NONE");
			} else {
				String l = "";
				String c = "";
				String r = "";

				if (m_LeftPart != null) {
					l = "";
					for (int i = 0; i < m_LeftPart.length; i++) {
						l += CVHFInfoElement.HFElem2String(m_Book,
								m_LeftPart[i], false);
					}
				}

				if (m_CenterPart != null) {
					c = "";
					for (int i = 0; i < m_CenterPart.length; i++) {
						c += CVHFInfoElement.HFElem2String(m_Book,
								m_CenterPart[i], false);
					}
				}

				if (m_RightPart != null) {
					r = "";
					for (int i = 0; i < m_RightPart.length; i++) {
						r += CVHFInfoElement.HFElem2String(m_Book,
								m_RightPart[i], false);
					}
				}

				// non-empty parts are joined with ", "
				string = l
						+ ((l.equals("") == false) && (c.equals("") == false || r
								.equals("") == false) ? ", " : "")
						+ c
						+ ((c.equals("") == false && r.equals("") == false) ? ", "
								: "") + r;
			}

			return string;
		}

	}

	// PRIVATE SECTION

	private static int applyBoolToInt(boolean b, int option, int flag) {
		// Sets or clears one bit: option 0x0001 with flag 0x0020 gives 0x0021 when b is true, and
		// 0x0021 with the same flag gives 0x0001 when b is false.
		return b ? (option | flag) : (option & ~flag);
	}

	private void initPrintZoom() {
		// On Android the zoom pair keeps its current value, which is { 1, 1 } after construction.
		if (TFSystemInfo.isAndroidSystem()) {
			return;
		}
		
		Locale locale = new Locale("en", "US");
		CVBook book = sheet.getBook();
		// The book's first cell font (index 0) supplies the family, and the size truncated to an
		// int, that lines in the list are matched against.
		CellFont cellFont = (CellFont) book.getCellFontMgr().get(0);
		String currentFontName = cellFont.getName();
		int currentFontSize = (int) cellFont.getSize();

		String zoomList;
		// Orientation picks which list is read; in the constructor m_sOption is still 0, so the
		// portrait list is used.
		if (isLandscape() == true) { // if Display is Landscape
			zoomList = "/com/tf/cvcalc/doc/resources/PreviewZoomListLand";
		} else { // Display is portraited
			zoomList = "/com/tf/cvcalc/doc/resources/PreviewZoomList";
		}

		try {
			// A missing resource or a read failure lands in the catch below and is logged, leaving
			// printZoomInExcel as it was.
			InputStream is = CVPrintInfo.class.getResourceAsStream(zoomList
					+ ".txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String readLine;
			while ((readLine = in.readLine()) != null) {
				// Skip the line of a comment or nothing
				if (readLine.length() == 0 || readLine.startsWith("#")) {
					continue;
				}
				// Each data line holds "|"-separated fields: font family, font size, then two
				// floats; the inner loop drains every token in one pass, so it runs once per line.
				StringTokenizer tokenizer = new StringTokenizer(readLine, "|");
				while (tokenizer.hasMoreTokens()) {
					String strs[] = new String[tokenizer.countTokens()];
					for (int i = 0; tokenizer.hasMoreTokens(); i++) {
						strs[i] = tokenizer.nextToken().trim();
					}

					FontManager.checkValid();
					// The system family name of the current font is compared with the first field,
					// and the size with the second as text; each matching line overwrites the
					// pair, so the last match in the file wins. A line whose fields run out before
					// the comparison or parse needs them throws, which ends reading through the
					// catch.
					if (FontManager.fontManagerImpl.getFamilyName(
							currentFontName).equals(strs[0])
							&& strs[1].equals("" + currentFontSize)) {
						printZoomInExcel[0] = Float.parseFloat(strs[2]);
						printZoomInExcel[1] = Float.parseFloat(strs[3]);
					}

				}
			}
		} catch (Exception e) {
			TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/**
	 * Minimum printable margins, 5 mm each in points; the margin setters never store less than
	 * these, and the header and footer use the top and bottom values.
	 */
	private double print_LeftMargin = CVUnitConverter.MMtoPoint(5);
	private double print_RightMargin = CVUnitConverter.MMtoPoint(5);
	private double print_TopMargin = CVUnitConverter.MMtoPoint(5);
	private double print_BottomMargin = CVUnitConverter.MMtoPoint(5);

	private float print_PaperWidth = 0;
	private float print_PaperHeight = 0;
	/**
	 * Pair of zoom factors filled by initPrintZoom; it stays { 1, 1 } when no list line matches.
	 */
	private float[] printZoomInExcel = { 1, 1 };
	/**
	 * Set by the matching margin setter when the requested value was raised to the minimum; of
	 * these flags only the header and footer ones are read, by the zero-base getters.
	 */
	private boolean isLeftMinMargin = false;
	private boolean isRightMinMargin = false;
	private boolean isTopMinMargin = false;
	private boolean isBottomMinMargin = false;
	private boolean isHeaderMinMargin = false;
	private boolean isFooterMinMargin = false;
	/**
	 * Header and footer distances in points, 13 mm by default, clamped by setHeaderMargin and
	 * setFooterMargin against the top and bottom minimums.
	 */
	private double m_nHeaderMargin;
	private double m_nFooterMargin;

}
