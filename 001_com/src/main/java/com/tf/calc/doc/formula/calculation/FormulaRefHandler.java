package com.tf.calc.doc.formula.calculation;

import com.tf.base.TFLog;
import com.tf.calc.doc.ArrayFormula;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.Name;
import com.tf.calc.doc.RecalcTarget;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dependencies between the formulas of a book and recalculates them.
 * <p>
 * Every formula (cell, array formula, defined name, chart) registers its precedents: for each
 * cell it reads, the {@link SheetRefManager} of that cell's sheet holds the formula under the
 * cell's row and column (ranges of 100 rows or more are kept once per column). Formulas that
 * read a defined name are held by that {@link Name}. When cells change, the formulas depending
 * on them are found through these tables and calculated in dependency order, so that every
 * formula is calculated after the formulas it reads. A formula reached again while its own
 * dependents are being followed closes a circular reference: the formulas of the circle are
 * marked, given to the {@link AlwaysCalcManager} as a group, and a
 * {@link CircularRefException} is thrown once everything is calculated.
 */
public final class FormulaRefHandler {

    private final Book m_book;

    /** the analyser of formula references; also used to tell formulas reading other books */
    public final RefInfoFormulaCalculator calculator;

    private final AlwaysCalcManager m_alwaysCalcManager;

    /** formulas whose result depends on hidden rows (SUBTOTAL and the like) */
    private final List<FormulaEmbedded> m_hiddenDependents = new ArrayList<FormulaEmbedded>();

    /** charts registered by their sheets */
    private final List<FormulaEmbedded> m_charts = new ArrayList<FormulaEmbedded>();

    /** formulas registered by makeDependency, checked for circles by recalcOnLoad */
    private List<FormulaEmbedded> m_loaded;

    public FormulaRefHandler(Book book) {
        m_book = book;
        calculator = new RefInfoFormulaCalculator(book);
        m_alwaysCalcManager = new AlwaysCalcManager(book, this);
    }

    // ------------------------------------------------------------------------------------
    // registering
    // ------------------------------------------------------------------------------------

    /**
     * Registers the precedents of the formula (cell, array formula, name or chart). A formula
     * registered before is registered anew.
     */
    public final void addFormulaRefInfo(FormulaEmbedded fe) {
        // Act 2 registers a single formula without an observer; the bulk paths use act 3 and sort
        // the observer once at the end.
        add(fe, 2, null);
    }

    /**
     * Registers every formula cell and array formula of the range, as after filling a range with
     * one formula.
     */
    public final void addFormulaCellMassive(Sheet sheet, CVRange range) {
        FormulaRefInfoObserver observer = new FormulaRefInfoObserver();
        FormulaList list = new FormulaList();
        // The list takes each formula once, so an array formula over many cells is registered
        // once.
        collectFormulas(sheet, range, list);
        for (int i = 0; i < list.size(); i++) {
            add(list.get(i), 3, observer);
        }
        observer.sortAll();
    }

    /**
     * Registers all formulas of the book after loading: names first, since the formulas that
     * read them need their analysis, then array formulas and formula cells of every sheet.
     */
    public final void makeDependency() {
        FormulaRefInfoObserver observer = new FormulaRefInfoObserver();
        List<FormulaEmbedded> all = collectAllFormulas(false);
        for (int i = 0; i < all.size(); i++) {
            add(all.get(i), 3, observer);
        }
        observer.sortAll();
        m_loaded = all;
    }

    /**
     * After loading: looks for circular references among the loaded formulas (and calculates them
     * all when the book asks for a full calculation on load) and calculates the formulas that are
     * always calculated.
     */
    public final void recalcOnLoad() throws CircularRefException {
        boolean circle = false;
        if (m_loaded != null) {
            // Without a full calculation the loaded formulas are only walked to mark circles, not
            // calculated.
            circle = m_book.getOptions().fullCalcOnLoad ? calculateIgnoreCircle(m_loaded, null) : markCircles(m_loaded);
            // Cleared so a second call only runs the always-calculated formulas.
            m_loaded = null;
        }
        // Runs before the exception so always-calculated formulas are done even when a circle was
        // found.
        m_alwaysCalcManager.calcAlwaysNode();
        if (circle) {
            throw new CircularRefException();
        }
    }

    private void add(FormulaEmbedded fe, int act, FormulaRefInfoObserver observer) {
        // Dropping the old registration first leaves no stale entries under precedents the formula
        // no longer reads.
        if (fe.isAdd()) {
            deleteFormulaRefInfo(fe);
        }

        FormulaRefInfo info = analyze(fe);
        // No tokens or a failed analysis: the formula stays unregistered with isAdd false, so a
        // later delete skips it.
        if (info == null) {
            return;
        }

        IRange[] precedents = info.getArrayOfPrecedents();
        // Stored before the tables are filled; deleteFormulaRefInfo removes each entry by the same
        // precedent index i, so the stored array must keep this order.
        fe.setPrecedents(precedents);
        if (precedents != null) {
            for (int i = 0; i < precedents.length; i++) {
                update(fe, precedents[i], i, act, observer);
            }
        }
        for (int i = 0; i < info.nameValuePrecedents.size(); i++) {
            info.nameValuePrecedents.get(i).addValueDependent(fe);
        }
        for (int i = 0; i < info.nameReferencePrededents.size(); i++) {
            info.nameReferencePrededents.get(i).addReferenceDependent(fe);
        }
        if (info.hiddenDependentFunc) {
            m_hiddenDependents.add(fe);
        }
        // Type 3 is a chart; the check keeps one entry per chart.
        if (fe.getEmbeddedType() == 3 && !m_charts.contains(fe)) {
            m_charts.add(fe);
        }
        if (info.alwaysCalcFunc && fe instanceof RecalcTarget) {
            ((RecalcTarget) fe).setAlwaysCalc(true);
            List<FormulaEmbedded> one = new ArrayList<FormulaEmbedded>(1);
            one.add(fe);
            m_alwaysCalcManager.addFuncNode(one);
        }
        // Set last, only after every table holds the formula.
        fe.setAdd(true);
    }

    /**
     * Works out what the formula reads. Returns null for a formula without tokens.
     */
    private FormulaRefInfo analyze(FormulaEmbedded fe) {
        FormulaRefInfo info = new FormulaRefInfo();
        try {
            switch (fe.getEmbeddedType()) {
            case 0: {
                FormulaCell cell = (FormulaCell) fe;
                if (cell.getFormula() == null) {
                    return null;
                }
                calculator.calc(info, 100, null, cell.getFormula(), cell.getSheetIndex(), cell.getRowIndex(),
                        cell.getColIndex(), null, false);
                break;
            }
            case 1: {
                ArrayFormula af = (ArrayFormula) fe;
                if (af.getFormula() == null) {
                    return null;
                }
                calculator.calc(info, 102, null, af.getFormula(), af.getSheetIndex(), af.getRange().getRow1(),
                        af.getRange().getCol1(), af.getRange(), false);
                break;
            }
            case 2: {
                Name name = (Name) fe;
                if (name.getFormula() == null) {
                    return null;
                }
                calculator.calc(info, 105, name.getName(), name.getFormula(), name.getSheetIndex(), 0, 0,
                        null, false);
                name.setSelfComplete(info.isSelfComplete);
                name.setDirectReference(info.isDirectReference);
                name.setRecalcType(info.recalcTypeOfName);
                break;
            }
            // Any type other than 0, 1 and 2 is treated as a chart; its ranges become precedents
            // without running a calculation.
            default: {
                CalcChartDoc chart = (CalcChartDoc) fe;
                addRegions(info, chart.getDataRange());
                addRegions(info, chart.getSeriesTextRange());
                addRegions(info, chart.getXLabelsRange());
                addRegions(info, chart.getBubbleSizeRange());
                break;
            }
            }
        } catch (LabelFormulaException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return null;
        }
        return info;
    }

    private void addRegions(FormulaRefInfo info, CVRegion[] regions) {
        if (regions == null) {
            return;
        }
        for (int i = 0; i < regions.length; i++) {
            CVRegion region = regions[i];
            // Missing region arrays and null entries add nothing; every ref of a region becomes
            // one precedent on the region's xti.
            if (region == null) {
                continue;
            }
            for (int k = 0; k < region.getRefCount(); k++) {
                CVRange r = region.getRef(k);
                info.precedents.add(m_book.create(region.getXti(), r.getRow1(), r.getCol1(), r.getRow2(), r.getCol2()));
            }
        }
    }

    /**
     * Adds (act 0, 2, 3) or removes (act 1) the formula under every column of the precedent on
     * every sheet the precedent covers.
     */
    private void update(FormulaEmbedded fe, IRange precedent, int id, int act, FormulaRefInfoObserver observer) {
        int[] sheets = getSheets(fe, precedent);
        if (sheets == null) {
            return;
        }
        // Columns are clamped to 0 and to the book's last column. Example: Sheet1:Sheet3!B1:D5
        // gives three sheets by three columns, nine calls.
        int lastCol = Math.min(precedent.getCol2(), m_book.getMaxCol());
        for (int s = sheets[0]; s <= sheets[1]; s++) {
            Sheet sheet = (Sheet) m_book.getSheet(s);
            if (sheet == null) {
                continue;
            }
            SheetRefManager manager = sheet.getSheetRefMgr();
            for (int c = Math.max(0, precedent.getCol1()); c <= lastCol; c++) {
                manager.updateFormulaRefInfo(fe, precedent, id, c, act, observer);
            }
        }
    }

    /**
     * The first and last sheet the precedent lies on, or null when it lies on no sheet of the
     * book (a deleted sheet or another book).
     */
    private int[] getSheets(FormulaEmbedded fe, IRange precedent) {
        int first;
        int last;
        if (precedent instanceof IRange3D) {
            IRange3D range = (IRange3D) precedent;
            // A 3D reference whose sheets cannot be resolved counts as lying on no sheet.
            try {
                first = range.getFirstSheetIndex(m_book);
                last = range.getLastSheetIndex(m_book);
            } catch (RuntimeException e) {
                return null;
            }
        } else {
            first = fe.getSheetIndex();
            last = first;
        }
        int count = m_book.getSheetCount();
        // The last sheet is clamped. Example: first 2, last 5, four sheets gives {2, 3}; a first
        // sheet of 4 or more gives null.
        if (first < 0 || last < first || first >= count) {
            return null;
        }
        return new int[] { first, Math.min(last, count - 1) };
    }

    // ------------------------------------------------------------------------------------
    // unregistering
    // ------------------------------------------------------------------------------------

    /**
     * Removes what was registered for the formula (cell, name, array formula or chart).
     */
    public final void deleteFormulaRefInfo(FormulaEmbedded fe) {
        // Not registered means nothing to remove, so a second delete does nothing.
        if (!fe.isAdd()) {
            return;
        }
        IRange[] precedents = fe.getPrecedents();
        if (precedents != null) {
            for (int i = 0; i < precedents.length; i++) {
                update(fe, precedents[i], i, 1, null);
            }
        }
        if (m_book.getNameMgr() != null) {
            // Every name is asked to drop the formula, since the formula does not record which
            // names it reads.
            for (int i = 0, size = m_book.getNameMgr().size(); i < size; i++) {
                CVName name = m_book.getNameMgr().get(i);
                if (name instanceof Name) {
                    ((Name) name).deleteValueDependent(fe);
                    ((Name) name).deleteReferenceDependent(fe);
                }
            }
        }
        if (fe instanceof RecalcTarget) {
            m_alwaysCalcManager.deleteNode((RecalcTarget) fe);
        }
        removeIdentity(m_hiddenDependents, fe);
        removeIdentity(m_charts, fe);
        fe.setAdd(false);
    }

    /**
     * Removes what was registered for the formulas placed in the region.
     */
    public final void deleteFormulaRefInfo(CVRegion region) {
        Sheet sheet = (Sheet) m_book.getSheet(region.getSheetIndex(m_book));
        if (sheet == null) {
            return;
        }
        deleteFormulaRefInfo(sheet, region.getRefs());
    }

    /**
     * Removes what was registered for the formulas placed in the range of the sheet.
     */
    public final void deleteFormulaRefInfo(Sheet sheet, CVRange range) {
        FormulaList list = new FormulaList();
        collectFormulas(sheet, range, list);
        for (int i = 0; i < list.size(); i++) {
            deleteFormulaRefInfo(list.get(i));
        }
    }

    public final void deleteFormulaRefInfo(Sheet sheet, CVRange[] ranges) {
        if (ranges == null) {
            return;
        }
        for (int i = 0; i < ranges.length; i++) {
            deleteFormulaRefInfo(sheet, ranges[i]);
        }
    }

    /**
     * The range cut down to the used part of a sheet (up to the last row and column).
     */
    public static CVRange adjustRange(CVRange range, int lastRow, short lastCol) {
        CVRange adjusted = range.clone();
        // The end is clamped to the used part but never below the start. Example: rows 5 to 1000
        // with last row 20 give 5 to 20; with last row 3 they give 5 to 5.
        int row2 = Math.max(range.getRow1(), Math.min(range.getRow2(), lastRow));
        int col2 = Math.max(range.getCol1(), Math.min(range.getCol2(), lastCol));
        adjusted.setRows(range.getRow1(), row2);
        adjusted.setCols(range.getCol1(), col2);
        return adjusted;
    }

    public static CVRange[] adjustRange(Sheet sheet, CVRange[] ranges) {
        CVRange[] adjusted = new CVRange[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            adjusted[i] = adjustRange(ranges[i], sheet.getLastRow(), sheet.getLastCol());
        }
        return adjusted;
    }

    // ------------------------------------------------------------------------------------
    // recalculating
    // ------------------------------------------------------------------------------------

    /**
     * Recalculates the formulas placed in the selection and everything depending on the cells of
     * the selection, then the formulas that are always calculated.
     * 
     * @throws CircularRefException when a circular reference was met
     */
    public final void recalc(CVSelection sel) throws CircularRefException {
        Sheet sheet = (Sheet) m_book.getSheet(sel.getSheetIndex(m_book));
        // A selection on no Sheet recalculates nothing, not even the always-calculated formulas.
        if (sheet == null) {
            return;
        }
        FormulaList starts = new FormulaList();
        CVRange[] refs = sel.getRefs();
        for (int i = 0; refs != null && i < refs.length; i++) {
            collectFormulas(sheet, refs[i], starts);
            collectDependents(sheet, refs[i], starts);
        }
        recalc(starts);
    }

    /**
     * Recalculates the formulas that depend on hidden rows of the selection (and their
     * dependents), after rows were hidden or shown.
     */
    public final void recalcForHidden(CVSelection sel) throws CircularRefException {
        int sheetIndex = sel.getSheetIndex(m_book);
        FormulaList starts = new FormulaList();
        CVRange[] refs = sel.getRefs();
        // Only registered hidden-row formulas whose precedents on this sheet meet the selection
        // start the walk; their dependents follow through sort.
        for (int k = 0; k < m_hiddenDependents.size(); k++) {
            FormulaEmbedded fe = m_hiddenDependents.get(k);
            IRange[] precedents = fe.getPrecedents();
            boolean hit = false;
            for (int i = 0; !hit && precedents != null && i < precedents.length; i++) {
                for (int j = 0; !hit && refs != null && j < refs.length; j++) {
                    hit = isOn(fe, precedents[i], sheetIndex) && refs[j].intersects(precedents[i]);
                }
            }
            if (hit) {
                starts.add(fe);
            }
        }
        recalc(starts);
    }

    private void recalc(List<FormulaEmbedded> starts) throws CircularRefException {
        // Always-calculated formulas run after the ordered ones, and the exception is thrown only
        // after both.
        boolean circle = calculateIgnoreCircle(starts, null);
        m_alwaysCalcManager.calcAlwaysNode();
        if (circle) {
            throw new CircularRefException();
        }
    }

    /**
     * Calculates the formulas and every formula depending on them, each after the formulas it
     * reads. Circular references are marked and calculated once without complaint.
     * 
     * @param targets the formulas to start from
     * @param calculated if not null, receives the formulas in the order they were calculated
     * @return true when a circular reference was met
     */
    public final boolean calculateIgnoreCircle(List<FormulaEmbedded> targets, List<FormulaEmbedded> calculated) {
        List<FormulaEmbedded> order = new ArrayList<FormulaEmbedded>();
        // The whole order is built before anything is calculated; formulas of a circle are
        // calculated once each, in walk order.
        boolean circle = sort(targets, order);
        for (int i = 0; i < order.size(); i++) {
            generateResult(order.get(i));
        }
        if (calculated != null) {
            calculated.addAll(order);
        }
        return circle;
    }

    /**
     * Calculates one formula. A name is told first that what it reads has changed.
     */
    public final void generateResult(FormulaEmbedded fe) {
        if (fe instanceof Name) {
            ((Name) fe).setUpdated(true);
        }
        fe.generateResult(m_book);
    }

    /**
     * Puts the formulas reachable from the targets (through their dependents) in an order where
     * every formula comes after the formulas it reads (a depth-first walk; the reverse of the
     * finishing order). Formulas met again while still on the walk form a circle.
     */
    private boolean sort(List<FormulaEmbedded> targets, List<FormulaEmbedded> order) {
        // done maps a formula to FALSE while it is on the walk and TRUE once finished; absent
        // means not reached. An explicit stack keeps long chains off the Java call stack. Example:
        // B1 reads A1, C1 reads B1; from A1 the walk finishes C1, B1, A1, so the order is A1, B1,
        // C1.
        Map<FormulaEmbedded, Boolean> done = new IdentityHashMap<FormulaEmbedded, Boolean>();
        List<FormulaEmbedded> finished = new ArrayList<FormulaEmbedded>();
        ArrayList<FormulaEmbedded> path = new ArrayList<FormulaEmbedded>();
        ArrayList<List<FormulaEmbedded>> pathDependents = new ArrayList<List<FormulaEmbedded>>();
        ArrayList<Integer> pathNext = new ArrayList<Integer>();
        boolean circle = false;

        for (int t = 0; t < targets.size(); t++) {
            FormulaEmbedded target = targets.get(t);
            // A target reached from an earlier target is already placed; reversing the finishing
            // order keeps it after what it reads.
            if (done.containsKey(target)) {
                continue;
            }
            done.put(target, Boolean.FALSE);
            enter(target, path, pathDependents, pathNext);

            while (!path.isEmpty()) {
                int top = path.size() - 1;
                List<FormulaEmbedded> deps = pathDependents.get(top);
                int next = pathNext.get(top);
                if (next < deps.size()) {
                    pathNext.set(top, next + 1);
                    FormulaEmbedded dep = deps.get(next);
                    // A formula already finished is skipped; only one still on the path closes a
                    // circle.
                    Boolean state = done.get(dep);
                    if (state == null) {
                        done.put(dep, Boolean.FALSE);
                        enter(dep, path, pathDependents, pathNext);
                    } else if (!state.booleanValue()) {
                        // still on the walk: the path from dep to the top is a circle
                        markCircle(path.subList(indexOfIdentity(path, dep), path.size()));
                        circle = true;
                    }
                } else {
                    FormulaEmbedded fe = path.remove(top);
                    pathDependents.remove(top);
                    pathNext.remove(top);
                    // The flag is cleared when the formula leaves the path, so it is set exactly
                    // while the formula is on the walk.
                    if (fe instanceof RecalcTarget) {
                        ((RecalcTarget) fe).setTraversing(false);
                    }
                    done.put(fe, Boolean.TRUE);
                    finished.add(fe);
                }
            }
        }

        for (int i = finished.size() - 1; i >= 0; i--) {
            order.add(finished.get(i));
        }
        return circle;
    }

    private void enter(FormulaEmbedded fe, List<FormulaEmbedded> path, List<List<FormulaEmbedded>> pathDependents,
            List<Integer> pathNext) {
        if (fe instanceof RecalcTarget) {
            ((RecalcTarget) fe).setTraversing(true);
        }
        path.add(fe);
        // Dependents are fetched once, on entering; pathNext holds how many have been tried.
        pathDependents.add(getDependents(fe));
        pathNext.add(0);
    }

    private void markCircle(List<FormulaEmbedded> members) {
        boolean known = true;
        // Copied because members is a view of the path, which keeps changing after this call.
        List<FormulaEmbedded> group = new ArrayList<FormulaEmbedded>(members);
        for (int i = 0; i < group.size(); i++) {
            FormulaEmbedded fe = group.get(i);
            if (fe instanceof RecalcTarget) {
                RecalcTarget target = (RecalcTarget) fe;
                // known stays true only when every member was already marked, and such a circle is
                // not handed to the manager again; a circle without RecalcTarget members is never
                // handed over.
                known &= target.isCircle();
                // For an ArrayFormula this also turns on always calculating.
                target.setCircle(true);
            }
        }
        if (!known) {
            m_alwaysCalcManager.addCircularNode(group);
        }
    }

    /**
     * Walks the formulas only to find (and mark) circles, without calculating.
     */
    private boolean markCircles(List<FormulaEmbedded> formulas) {
        return sort(formulas, new ArrayList<FormulaEmbedded>());
    }

    /**
     * The formulas reading the result of the formula: those registered under its cell(s), or for
     * a name the formulas using the name.
     */
    private List<FormulaEmbedded> getDependents(FormulaEmbedded fe) {
        FormulaList list = new FormulaList();
        // Charts fall to the default and have no dependents, so they end a walk.
        switch (fe.getEmbeddedType()) {
        case 0: {
            FormulaCell cell = (FormulaCell) fe;
            Sheet sheet = (Sheet) m_book.getSheet(cell.getSheetIndex());
            if (sheet != null) {
                collectDependents(sheet, new CVRange(cell.getRowIndex(), cell.getColIndex(), cell.getRowIndex(),
                        cell.getColIndex()), list);
            }
            break;
        }
        case 1: {
            ArrayFormula af = (ArrayFormula) fe;
            Sheet sheet = (Sheet) m_book.getSheet(af.getSheetIndex());
            if (sheet != null) {
                // An array formula is read through any cell of its range.
                collectDependents(sheet, af.getRange(), list);
            }
            break;
        }
        case 2: {
            Name name = (Name) fe;
            list.addAll(name.getValueDependents());
            list.addAll(name.getReferenceDependents());
            break;
        }
        default:
            break;
        }
        return list;
    }

    /**
     * Adds (once) the formulas registered under any cell of the range of the sheet.
     */
    private void collectDependents(Sheet sheet, CVRange range, FormulaList out) {
        SheetRefManager manager = sheet.getSheetRefMgr();
        int sheetIndex = sheet.getSheetIndex();
        int c1 = range.getCol1();
        int c2 = range.getCol2();
        // Rows past the manager's last row hold no entries.
        int lastRow = Math.min(range.getRow2(), manager.getLastRow());
        for (int r = Math.max(0, range.getRow1()); r <= lastRow; r++) {
            PrecedentRow row = manager.get(r);
            if (row != null) {
                collectDependents(row, c1, c2, null, 0, null, out);
            }
        }
        // Ranges of 100 rows or more are kept in massiveRow by column alone, so their formulas are
        // checked against the rows of the range.
        collectDependents(manager.massiveRow, c1, c2, range, sheetIndex, sheet, out);
    }

    private void collectDependents(PrecedentRow row, int c1, int c2, CVRange range, int sheetIndex, Sheet sheet,
            FormulaList out) {
        for (int i = 0; i < row.dependentSheets.size(); i++) {
            DependentSheet ds = row.dependentSheets.get(i);
            // ds.xtiIndex is compared with the columns here; entries outside c1..c2 are skipped.
            if (ds.xtiIndex < c1 || ds.xtiIndex > c2) {
                continue;
            }
            // Only the first position entries of embeddedInfo are in use.
            for (int k = 0; k < ds.position; k++) {
                FormulaEmbedded fe = ds.embeddedInfo[k].getFormulaEmbedded();
                // massive ranges are kept by column only: check the rows too
                if (range != null && !reads(fe, sheetIndex, range)) {
                    continue;
                }
                out.addOnce(fe);
            }
        }
    }

    private boolean reads(FormulaEmbedded fe, int sheetIndex, CVRange range) {
        IRange[] precedents = fe.getPrecedents();
        for (int i = 0; precedents != null && i < precedents.length; i++) {
            if (isOn(fe, precedents[i], sheetIndex) && range.intersects(precedents[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean isOn(FormulaEmbedded fe, IRange precedent, int sheetIndex) {
        int[] sheets = getSheets(fe, precedent);
        return sheets != null && sheetIndex >= sheets[0] && sheetIndex <= sheets[1];
    }

    /**
     * Adds (once) the formula cells placed in the range and the array formulas touching it.
     */
    private static void collectFormulas(Sheet sheet, CVRange range, FormulaList out) {
        // Clamped to the sheet so a whole-sheet range does not run past it.
        int row2 = Math.min(range.getRow2(), sheet.getMaxRow());
        int col2 = Math.min(range.getCol2(), sheet.getMaxCol());
        RowBlockContainer.CellSelector selector = sheet.getCellSelector((byte) 64, Math.max(0, range.getRow1()),
                Math.max(0, range.getCol1()), row2, col2);
        while (selector.hasNext()) {
            ICell cell = selector.rowCellSelector.next();
            if (cell instanceof FormulaCell) {
                out.addOnce((FormulaCell) cell);
            }
        }
        // Array formulas touching the range even partly are included.
        AbstractFormulaManager arrays = sheet.getArrayFormulaManager().getIntersectedFormulaManager(range);
        for (int i = 0; i < arrays.size(); i++) {
            AbstractFormula af = arrays.getAbstractFormula(i);
            if (af instanceof ArrayFormula) {
                out.addOnce((ArrayFormula) af);
            }
        }
    }

    /**
     * All formulas of the book: names, then the array formulas and formula cells of every
     * sheet, then (if asked) the registered charts.
     */
    private FormulaList collectAllFormulas(boolean withCharts) {
        FormulaList all = new FormulaList();
        if (m_book.getNameMgr() != null) {
            for (int i = 0, size = m_book.getNameMgr().size(); i < size; i++) {
                CVName name = m_book.getNameMgr().get(i);
                // Names without tokens are left out. Names come first so that makeDependency
                // analyses them before the formulas reading them.
                if (name instanceof Name && name.getFormula() != null) {
                    all.add((Name) name);
                }
            }
        }
        for (int s = 0; s < m_book.getSheetCount(); s++) {
            if (!(m_book.getSheet(s) instanceof Sheet)) {
                continue;
            }
            Sheet sheet = (Sheet) m_book.getSheet(s);
            collectFormulas(sheet, new CVRange(0, 0, sheet.getMaxRow(), sheet.getMaxCol()), all);
        }
        if (withCharts) {
            // Charts are known only through m_charts, so a chart dropped from that list is not
            // found here.
            all.addAll(m_charts);
        }
        return all;
    }

    // ------------------------------------------------------------------------------------
    // editing
    // ------------------------------------------------------------------------------------

    /**
     * Before rows or columns are inserted or deleted (type 4 delete rows, 5 insert rows, 6
     * delete columns, 7 insert columns): the registrations are dropped (cells are about to move)
     * and the references of every formula of the book are moved as the cells will be.
     */
    public final void shiftBefore(CVRange range, Sheet sheet, int type) {
        boolean isRow = type == 4 || type == 5;
        int count = isRow ? range.getRowCount() : range.getColCount();
        // Example: deleting rows 3 to 5 (type 4) gives shift -3; inserting two columns (type 7)
        // gives +2.
        int shift = (type == 5 || type == 7) ? count : -count;
        int sheetIndex = sheet.getSheetIndex();

        List<FormulaEmbedded> all = collectAllFormulas(true);
        for (int i = 0; i < all.size(); i++) {
            FormulaEmbedded fe = all.get(i);
            deleteFormulaRefInfo(fe);
            // deleteFormulaRefInfo dropped the chart from m_charts; it is put back so shiftAfter
            // still finds it.
            if (fe.getEmbeddedType() == 3) {
                m_charts.add(fe);
            }
            // Every formula of the book is moved, since a formula on any sheet may read the edited
            // one.
            fe.updateFormulaForInsDelCell(m_book, sheetIndex, range, shift, isRow);
        }
    }

    /**
     * After rows or columns were inserted or deleted (or such an edit was undone): registers all
     * formulas again and recalculates those placed in, or reading, the moved part of the sheet.
     */
    public final void shiftAfter(CVRange range, Sheet sheet, int type, boolean undo) throws CircularRefException {
        List<FormulaEmbedded> all = collectAllFormulas(true);
        FormulaRefInfoObserver observer = new FormulaRefInfoObserver();
        for (int i = 0; i < all.size(); i++) {
            add(all.get(i), 3, observer);
        }
        observer.sortAll();

        CVRange moved;
        if (type == 4 || type == 5) {
            // Everything from the first edited row (or column) to the end of the sheet, within the
            // range's columns (or rows), may have moved.
            moved = new CVRange(range.getRow1(), range.getCol1(), sheet.getMaxRow(), range.getCol2());
        } else {
            moved = new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), sheet.getMaxCol());
        }
        FormulaList starts = new FormulaList();
        collectFormulas(sheet, moved, starts);
        collectDependents(sheet, moved, starts);
        recalc(starts);
    }

    /**
     * The formulas whose references an insertion or deletion at the range would move: those
     * reading the sheet at or after the first row (rows) or column (columns) of the range.
     */
    public final List<FormulaEmbedded> getDependentFEForShift(IRange range, Sheet sheet, int type) {
        boolean isRow = type == 4 || type == 5;
        int sheetIndex = sheet.getSheetIndex();
        FormulaList result = new FormulaList();
        List<FormulaEmbedded> all = collectAllFormulas(true);
        for (int i = 0; i < all.size(); i++) {
            FormulaEmbedded fe = all.get(i);
            // Unregistered formulas are skipped, as their stored precedents may be stale.
            IRange[] precedents = fe.isAdd() ? fe.getPrecedents() : null;
            for (int k = 0; precedents != null && k < precedents.length; k++) {
                IRange p = precedents[k];
                // Only precedents ending at or after the edit move. Example: inserting at row 10
                // catches A5:A12 but not A1:A9.
                boolean after = isRow ? p.getRow2() >= range.getRow1() : p.getCol2() >= range.getCol1();
                if (after && isOn(fe, p, sheetIndex)) {
                    result.add(fe);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The formulas a cut and paste of the source range changes: those reading the source range
     * and, if asked, the formulas placed in the source range themselves.
     */
    public final List<FormulaEmbedded> getDependentFEForCutAndPaste(Sheet srcSheet, CVRange srcRange, Sheet targetSheet,
            CVRange targetRange, boolean withSource) {
        FormulaList result = new FormulaList();
        collectDependents(srcSheet, srcRange, result);
        if (withSource) {
            collectFormulas(srcSheet, srcRange, result);
        }
        return result;
    }

    /**
     * After a cut and paste: the formulas that read the source range and the formulas moved to
     * the target range get their references moved with the cells, are registered again and
     * recalculated with everything reading either range.
     */
    public final void cutAndPasteAfter(Sheet srcSheet, CVRange srcRange, Sheet targetSheet, CVRange targetRange,
            boolean undo) throws CircularRefException {
        int srcIndex = srcSheet.getSheetIndex();
        int targetIndex = targetSheet.getSheetIndex();

        FormulaList changed = new FormulaList();
        // Collected before any registration is dropped, since collectDependents reads the
        // registrations.
        collectDependents(srcSheet, srcRange, changed);
        collectFormulas(targetSheet, targetRange, changed);
        for (int i = 0; i < changed.size(); i++) {
            FormulaEmbedded fe = changed.get(i);
            deleteFormulaRefInfo(fe);
            fe.updateFormulaForCutAndPaste(m_book, srcIndex, srcRange, targetIndex, targetRange);
        }
        // All formulas get their new tokens before any is registered again.
        for (int i = 0; i < changed.size(); i++) {
            addFormulaRefInfo(changed.get(i));
        }

        FormulaList starts = new FormulaList();
        starts.addAll(changed);
        // Found after re-registering, so formulas now reading the source or target range are
        // included.
        collectDependents(srcSheet, srcRange, starts);
        collectDependents(targetSheet, targetRange, starts);
        recalc(starts);
    }

    /**
     * After a copy and paste: registers the formulas pasted into the ranges and recalculates
     * them with everything reading the ranges.
     */
    public final void copyAndPasteAfter(Sheet sheet, CVRange[] ranges) throws CircularRefException {
        FormulaList starts = new FormulaList();
        for (int i = 0; i < ranges.length; i++) {
            FormulaList pasted = new FormulaList();
            collectFormulas(sheet, ranges[i], pasted);
            for (int k = 0; k < pasted.size(); k++) {
                // Pasted formulas are registered before their ranges are searched, so one pasted
                // formula reading another is found.
                addFormulaRefInfo(pasted.get(k));
            }
            starts.addAll(pasted);
            collectDependents(sheet, ranges[i], starts);
        }
        recalc(starts);
    }

    /**
     * After cells were merged: the formulas reading the merged ranges get their references
     * fitted to the merges, are registered again, and are recalculated.
     */
    public final void mergeAfter(Sheet sheet, CVRange[] ranges) throws CircularRefException {
        int sheetIndex = sheet.getSheetIndex();
        FormulaList starts = new FormulaList();
        for (int i = 0; i < ranges.length; i++) {
            FormulaList readers = new FormulaList();
            collectDependents(sheet, ranges[i], readers);
            // A formula reading several of the ranges is fitted once for each of them, and started
            // once.
            for (int k = 0; k < readers.size(); k++) {
                FormulaEmbedded fe = readers.get(k);
                deleteFormulaRefInfo(fe);
                fe.updateFormulaForMerge(m_book, sheetIndex, ranges[i]);
                addFormulaRefInfo(fe);
                starts.addOnce(fe);
            }
        }
        recalc(starts);
    }

    /**
     * Undo: gives the formulas back the tokens of the copies taken before the edit. The copies
     * are matched to the formulas of the book by place (cells, array formulas), by name (names)
     * or by shape (charts).
     */
    public final void recoverFormulaEmbeddeds(List<FormulaEmbedded> copies) {
        for (int i = 0; i < copies.size(); i++) {
            FormulaEmbedded copy = copies.get(i);
            switch (copy.getEmbeddedType()) {
            case 0: {
                FormulaCell cellCopy = (FormulaCell) copy;
                Sheet sheet = (Sheet) m_book.getSheet(cellCopy.getSheetIndex());
                ICell cell = sheet == null ? null : sheet.getCell(cellCopy.getRowIndex(), cellCopy.getColIndex());
                // Copies whose cell is gone or no longer a formula cell are skipped. The formulas
                // given old tokens here are left unregistered; this method registers nothing
                // again.
                if (cell instanceof FormulaCell) {
                    deleteFormulaRefInfo((FormulaCell) cell);
                    ((FormulaCell) cell).setFormula(cellCopy.getFormula());
                }
                break;
            }
            case 1: {
                ArrayFormula afCopy = (ArrayFormula) copy;
                Sheet sheet = (Sheet) m_book.getSheet(afCopy.getSheetIndex());
                AbstractFormula af = sheet == null ? null
                        : sheet.getArrayFormulaManager().getAbstractFormula(afCopy.getRange().getRow1(),
                                afCopy.getRange().getCol1());
                if (af instanceof ArrayFormula) {
                    deleteFormulaRefInfo((ArrayFormula) af);
                    af.setFormula(afCopy.getFormula());
                }
                break;
            }
            case 2: {
                Name nameCopy = (Name) copy;
                CVName name = m_book.getNameMgr().get(nameCopy.getName(), nameCopy.getSheetIndex());
                if (name instanceof Name) {
                    deleteFormulaRefInfo((Name) name);
                    m_book.getNameMgr().setFormula(name, nameCopy.getFormula());
                }
                break;
            }
            default: {
                CalcChartDoc chartCopy = (CalcChartDoc) copy;
                for (int k = 0; k < m_charts.size(); k++) {
                    CalcChartDoc chart = (CalcChartDoc) m_charts.get(k);
                    // Charts are matched by shape id among the registered charts only.
                    if (chart.getShapeId() == chartCopy.getShapeId()) {
                        deleteFormulaRefInfo(chart);
                        chartCopy.copy(chart);
                        break;
                    }
                }
                break;
            }
            }
        }
    }

    // ------------------------------------------------------------------------------------

    /**
     * A list of formulas that takes each formula (by identity) once.
     */
    private static final class FormulaList extends ArrayList<FormulaEmbedded> {

        /**
         * Identity, not equals, decides whether a formula is already in the list.
         */
        private final Map<FormulaEmbedded, Boolean> seen = new IdentityHashMap<FormulaEmbedded, Boolean>();

        boolean addOnce(FormulaEmbedded fe) {
            if (seen.put(fe, Boolean.TRUE) != null) {
                return false;
            }
            return super.add(fe);
        }

        /**
         * Every add goes through addOnce, so all adding paths skip duplicates.
         */
        @Override
        public boolean add(FormulaEmbedded fe) {
            return addOnce(fe);
        }

        @Override
        public boolean addAll(java.util.Collection<? extends FormulaEmbedded> c) {
            for (FormulaEmbedded fe : c) {
                addOnce(fe);
            }
            // Returns true even when nothing was added.
            return true;
        }
    }

    private static int indexOfIdentity(List<FormulaEmbedded> list, FormulaEmbedded fe) {
        for (int i = 0; i < list.size(); i++) {
            // By identity, as in the maps of this class.
            if (list.get(i) == fe) {
                return i;
            }
        }
        return -1;
    }

    private static void removeIdentity(List<FormulaEmbedded> list, FormulaEmbedded fe) {
        int index = indexOfIdentity(list, fe);
        if (index >= 0) {
            list.remove(index);
        }
    }
}
