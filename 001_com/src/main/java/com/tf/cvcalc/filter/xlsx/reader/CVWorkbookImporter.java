/*
 * Reads the workbook part of an XLSX package into a CVBook. The constructor builds the formula
 * generator. doImport first imports the theme, the styles and the shared strings. It then calls
 * the inherited doImport, during which the tag actions of initTagActions collect sheet entries,
 * defined names and option values, create the sheets when the sheets element ends, and import
 * external links as they are met. After that, the names are added in two passes and each sheet
 * part is imported by its own importer, which gets the theme, its index and its visibility; the
 * active and leftmost sheets are set last.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports the workbook part (/xl/workbook.xml): the theme, the styles and the shared strings it
 * refers to, the sheets (created in the book in their order, then read by their own importers),
 * the external links, the defined names and the workbook options.
 */
public class CVWorkbookImporter extends XMLPartImporter {

    /** the prefix of built-in names in XLSX */
    private static final String BUILTIN_PREFIX = "_xlnm.";

    /** sheet state bits of a hidden and a very hidden sheet */
    private static final byte STATE_HIDDEN = 32;
    /**
     * These bytes are passed to CVSheet.setState for a sheet whose state attribute is "hidden" or
     * "veryHidden"; the state of any other sheet is left untouched.
     */
    private static final byte STATE_VERY_HIDDEN = 48;

    /** the scope given to names of the whole book */
    private static final int BOOK_SCOPE = 65534;

    /**
     * The book being filled: sheets, names, options and theme are all written into it, and each
     * sheet importer is given its sheet from it.
     */
    protected CVBook book;

    /** parses the formulas of the package (cells, names, ...) */
    protected CVFormulaGenerator fGenerator;

    /**
     * Set by importTheme and handed to every sheet importer; it stays null when the package has no
     * theme relationship or the theme importer is null.
     */
    private IDrawingMLThemeCore theme;

    /**
     * One entry per sheet element, in document order; entry i is paired with book sheet i both
     * when sheets are named and when they are imported.
     */
    private final List<SheetEntry> sheetEntries = new ArrayList<SheetEntry>();

    /**
     * Collected while parsing, but added to the book only by importNames, after the whole part has
     * been read.
     */
    private final List<NameEntry> nameEntries = new ArrayList<NameEntry>();

    /**
     * Book-scope names are parsed before this index is applied, so they are parsed against the
     * book's active sheet as it stands before that.
     */
    private int activeTab;

    /**
     * Stored as is in the book's leftmost-sheet field at the end of doImport.
     */
    private int firstSheet;

    /**
     * A null state means nothing is set; relId is looked up in this part's relationships to find
     * the sheet part.
     */
    private static final class SheetEntry {
        String name;
        String relId;
        String state;
    }

    /**
     * A localSheetId of -1 marks a name of the whole book; formula gathers the element's text,
     * which may arrive in pieces.
     */
    private static final class NameEntry {
        String name;
        int localSheetId = -1;
        boolean hidden;
        StringBuilder formula = new StringBuilder();
    }

    public CVWorkbookImporter(CVBook book, XMLPartImporter parent, CachedZipFile zipFile, String partPath,
            DocumentSession ds) throws PartNotFoundException {
        super(parent, zipFile, partPath, ds);
        this.book = book;
        // getFormulaGenerator returns null until this has run.
        initFormulaGenerator();
    }

    /**
     * Makes the generator of the package's formulas; XLSX formulas are written in en-US.
     */
    protected void initFormulaGenerator() {
        // The XTI parser comes from getXTIParser, so a subclass can swap the parser without
        // overriding this method.
        fGenerator = new CVFormulaGenerator(book, getXTIParser(book), false, new Locale("en", "US"));
    }

    protected XTIParser getXTIParser(CVBook book) {
        return new XlsxXTIParser(book);
    }

    @Override
    public CVFormulaGenerator getFormulaGenerator() {
        return fGenerator;
    }

    /**
     * Creates the importer of the sheet part with the relationship id.
     */
    protected CVSheetImporter createWorksheetImporter(CVBook book, String id) throws PartNotFoundException {
        // Returns null when no importer is given for the id, and doImport then skips that sheet.
        return (CVSheetImporter) getPartImporter(book, id, null);
    }

    @Override
    public boolean doImport() {
        // The theme comes first because it is handed to every sheet importer; styles and shared
        // strings are also read before any sheet part is imported.
        importTheme();
        importPart(XlsxConstants.TYPE_STYLES.toString());
        importPart(XlsxConstants.TYPE_SHAREDSTRINGS.toString());

        // When the inherited import fails, this method returns before any names or sheet parts are
        // touched.
        boolean result = super.doImport();
        if (!result) {
            return false;
        }

        // The sheets end action normally creates the sheets already; this call runs only when the
        // book still has none at this point.
        if (book.getSheetCount() == 0) {
            createSheets();
        }
        // Names are added before the sheet parts are imported.
        importNames();

        // When an importer is null or its part is missing, that sheet gets no hidden state and is
        // not marked loaded; the loop goes on with the next sheet.
        for (int i = 0; i < sheetEntries.size(); i++) {
            SheetEntry entry = sheetEntries.get(i);
            CVSheet sheet = book.getSheet(i);
            try {
                CVSheetImporter importer = createWorksheetImporter(book, entry.relId);
                if (importer == null) {
                    continue;
                }
                importer.setSheetName(entry.name);
                importer.setSheetIndex(i);
                if ("hidden".equals(entry.state)) {
                    importer.setHidden(true);
                    sheet.setState(STATE_HIDDEN);
                } else if ("veryHidden".equals(entry.state)) {
                    importer.setVeryHidden(true);
                    sheet.setState(STATE_VERY_HIDDEN);
                }
                importer.setSheet(sheet);
                importer.setTheme(theme);
                importer.doImport();
                book.aSheetLoaded(i);
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        // An activeTab outside the book's sheets leaves the active sheet unchanged.
        if (activeTab >= 0 && activeTab < book.getSheetCount()) {
            book._setActiveSheetIndex(activeTab);
        }
        book.m_nLeftmostSheet = firstSheet;
        return true;
    }

    private void importTheme() {
        // Without a theme relationship, theme stays null and the book's theme is left unchanged.
        if (rels == null || rels.getByType(XlsxConstants.TYPE_THEME) == null) {
            return;
        }
        try {
            CVThemeImporter2 importer = (CVThemeImporter2) getPartImporter(book, XlsxConstants.TYPE_THEME.toString(), null);
            if (importer != null) {
                importer.doImport();
                theme = importer.getTheme();
                book.m_Theme = theme;
            }
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    private void importPart(String type) {
        if (rels == null) {
            return;
        }
        try {
            // The type string is turned into a URI for the relationship lookup; a malformed type
            // is only logged.
            if (rels.getByType(new java.net.URI(type)) == null) {
                return;
            }
            PartImporter importer = getPartImporter(book, type, null);
            // Only XML part importers are run; an importer of any other kind is created but not
            // imported.
            if (importer instanceof XMLPartImporter) {
                ((XMLPartImporter) importer).doImport();
            }
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (java.net.URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Creates the sheets of the book in the order of the workbook part, with their names.
     */
    private void createSheets() {
        // For example, three sheet elements give three default sheets, named in the order of the
        // elements.
        book.createDefaultSheets(sheetEntries.size());
        for (int i = 0; i < sheetEntries.size(); i++) {
            book.getSheet(i).setName(sheetEntries.get(i).name);
        }
    }

    /**
     * Adds the defined names. They are first added without formulas, so that a formula may use a
     * name defined after it, then given their formulas.
     */
    private void importNames() {
        // Example: a name with localSheetId 2 gets scope 2 and the flag false, and is parsed on
        // sheet 2; a name without localSheetId gets scope 65534 and the flag true, and is parsed
        // against the active sheet.
        ANameMgr names = book.getNameMgr();
        for (int i = 0; i < nameEntries.size(); i++) {
            NameEntry entry = nameEntries.get(i);
            names.add(entry.name, null, scopeOf(entry), getOption(entry), entry.localSheetId < 0);
        }
        for (int i = 0; i < nameEntries.size(); i++) {
            NameEntry entry = nameEntries.get(i);
            int sheetIndex = entry.localSheetId < 0 ? book.getActiveSheetIndex() : entry.localSheetId;
            byte[] formula = null;
            try {
                // When parsing fails, the name stays in the book as the first pass added it, with
                // no formula.
                formula = fGenerator.generateDefinedNames(entry.formula.toString().trim(), sheetIndex, false);
            } catch (FormulaException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            if (formula != null) {
                names.add(entry.name, formula, scopeOf(entry), getOption(entry), entry.localSheetId < 0);
            }
        }
    }

    private static int scopeOf(NameEntry entry) {
        return entry.localSheetId < 0 ? BOOK_SCOPE : entry.localSheetId;
    }

    /** the NAME record option bits: 0x0001 hidden */
    private static short getOption(NameEntry entry) {
        return (short) (entry.hidden ? 0x0001 : 0);
    }

    /**
     * "1" and "true" in any letter case count as true; null, "0" and any other value count as
     * false.
     */
    private static boolean isTrue(String value) {
        return value != null && ("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    @Override
    protected TagAction createTagAction(String localName) {
        // Every handler is registered in initTagActions, so no action is made on demand.
        return null;
    }

    @Override
    protected void initTagActions() {
        actions.put("workbookPr", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                // An absent date1904 attribute sets the 1900 date system, because isTrue(null) is
                // false.
                book.getOptions().set1904Date(isTrue(atts.getValue("date1904")));
            }

            public void end(String qName) throws SAXException {
            }
        });
        actions.put("workbookView", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                String tab = atts.getValue("activeTab");
                // Each workbookView element overwrites both values, so the last one wins. A
                // missing attribute gives 0, and a non-numeric one throws NumberFormatException.
                activeTab = tab == null ? 0 : Integer.parseInt(tab);
                String first = atts.getValue("firstSheet");
                firstSheet = first == null ? 0 : Integer.parseInt(first);
            }

            public void end(String qName) throws SAXException {
            }
        });
        actions.put("sheet", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                SheetEntry entry = new SheetEntry();
                entry.name = atts.getValue("name");
                entry.state = atts.getValue("state");
                // The id is read in the relationships namespace, which is where r:id is defined.
                entry.relId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
                sheetEntries.add(entry);
            }

            public void end(String qName) throws SAXException {
            }
        });
        actions.put("sheets", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
            }

            /** the sheets must exist before external links and names refer to them */
            public void end(String qName) throws SAXException {
                createSheets();
            }
        });
        actions.put("externalReference", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                String id = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
                try {
                    // The external link is imported at once on its start tag and is passed the
                    // book's first sheet, so the sheets must already exist.
                    PartImporter importer = getPartImporter(book, id, book.getSheet(0));
                    if (importer instanceof XMLPartImporter) {
                        ((XMLPartImporter) importer).doImport();
                    }
                } catch (PartNotFoundException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }

            public void end(String qName) throws SAXException {
            }
        });
        actions.put("definedName", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                NameEntry entry = new NameEntry();
                String name = atts.getValue("name");
                // A built-in name loses its prefix: "_xlnm.Print_Area" is stored as "Print_Area".
                if (name != null && name.startsWith(BUILTIN_PREFIX)) {
                    name = name.substring(BUILTIN_PREFIX.length());
                }
                entry.name = name;
                String local = atts.getValue("localSheetId");
                entry.localSheetId = local == null ? -1 : Integer.parseInt(local);
                entry.hidden = isTrue(atts.getValue("hidden"));
                nameEntries.add(entry);
            }

            public void characters(String text) throws SAXException {
                // The text is appended to the latest entry, because SAX may split an element's
                // text over several calls.
                nameEntries.get(nameEntries.size() - 1).formula.append(text);
            }

            public void end(String qName) throws SAXException {
            }
        });
        actions.put("calcPr", new TagAction() {
            public void start(String qName, Attributes atts) throws SAXException {
                // Only manual mode changes the recalculation setting; any other calcMode leaves it
                // as it was.
                if ("manual".equals(atts.getValue("calcMode"))) {
                    book.getOptions().setAutomaticRecalc((byte) 0);
                }
                // iterate and fullCalcOnLoad are always set, and become false when they are
                // absent.
                book.getOptions().setIteration(isTrue(atts.getValue("iterate")));
                book.getOptions().fullCalcOnLoad = isTrue(atts.getValue("fullCalcOnLoad"));
                String count = atts.getValue("iterateCount");
                if (count != null) {
                    // Short.parseShort throws NumberFormatException for a count above 32767.
                    book.getOptions().setMaxIterations(Short.parseShort(count));
                }
                String fullPrecision = atts.getValue("fullPrecision");
                if (fullPrecision != null) {
                    // fullPrecision="0" turns on precision as displayed; when the attribute is
                    // absent, the setting is left unchanged.
                    book.getOptions().setPrecisionAsDisplayed(!isTrue(fullPrecision));
                }
            }

            public void end(String qName) throws SAXException {
            }
        });
    }
}
