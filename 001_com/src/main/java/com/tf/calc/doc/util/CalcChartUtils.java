/*
 * Tries to express all of a chart's source ranges as one rectangular, absolute region on one
 * sheet. makeOneRegionHadOneRange gathers series values and bubble sizes and merges them through
 * _makeOneRegion. It then accepts series names only in the line just before the data, and x labels
 * only if they end in that line, appending each to the merged region. A misplaced range, a
 * differing sheet reference (getXti) or a failed merge makes the result null. A result with
 * several ranges is finally collapsed to its bounding rectangle.
 */
package com.tf.calc.doc.util;

import com.tf.calc.doc.CalcChartDoc;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ISheetBounds;

/**
 * Class that have utilities for chart.
 */
public final class CalcChartUtils
{
    
    /**
     * Combines the chart's source ranges into a single region, or returns null
     * if they cannot be combined.
     */
    public static CVRegion makeOneRegionHadOneRange(CalcChartDoc chartDoc)
    {
        CVRegion seriesDataRegion[] = chartDoc.getSeriesDataRange();
        CVRegion xLabelsRegion[] = chartDoc.getXLabelsRange();
        CVRegion seriesTextRegion[] = chartDoc.getSeriesTextRange();
        CVRegion bubbleSizeRegion[] = chartDoc.getBubbleSizeRange();

        CVRegion resultRegion = null;
        // A data range count that disagrees with the chart's series count means ranges cannot be
        // paired one to one with series, so nothing is combined.
        if( seriesDataRegion != null && seriesDataRegion.length != chartDoc.getDataSeriesCount() )
            return resultRegion;

        CVRegion regions[] = null;

        // Series values come first and bubble sizes after them, so regions[0] below is a series
        // range whenever series data exists.
        if( seriesDataRegion != null && bubbleSizeRegion != null )
        {
            regions = new CVRegion[seriesDataRegion.length + bubbleSizeRegion.length];
            for( int i = 0; i < seriesDataRegion.length; i++ )
            {
                regions[i] = seriesDataRegion[i];
            }

            for( int i = 0; i < bubbleSizeRegion.length; i++ )
            {
                regions[i + seriesDataRegion.length] = bubbleSizeRegion[i];
            }
        }
        else if( seriesDataRegion != null )
        {
            regions = seriesDataRegion;
        }
        else if( bubbleSizeRegion != null )
        {
            regions = bubbleSizeRegion;
        }
        else
        {
            return resultRegion;
        }

        // Offsets to the line just before the data: names and labels must sit one column left of,
        // or one row above, the merged values.
        final int minRow = -1;
        final int minCol = -1;
        resultRegion = _makeOneRegion(chartDoc.getSheet(), regions);
        if( resultRegion == null )
        {
        }
        else
        {
            // Orientation is taken from the first source range alone. A single-row range means
            // each series runs along a row, so names go in the column to the left and x labels in
            // the row above; otherwise names go in the row above and labels in the column to the
            // left.
            boolean isOneColumnOrRow = regions[0].getRef(0).isSingleRow();

            if( seriesTextRegion != null )
            {
                // Series names need data ranges to match, so only bubble sizes with series names
                // cannot be combined.
                if( seriesDataRegion == null || seriesTextRegion.length != seriesDataRegion.length )
                    return null;

                for( int i = 0; i < seriesTextRegion.length; i++ )
                {
                    CVRange range = seriesTextRegion[i].getRef(0);

                    // Example with row series at rows r..r+1 and columns c..c+2: every name range
                    // must start at column c-1, else the whole combination fails.
                    if( isOneColumnOrRow )
                    {
                        if( range.getCol1() == resultRegion.getMinCol(chartDoc.getSheet()) + minCol )
                        {
                            // ok
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        if( range.getRow1() == resultRegion.getMinRow(chartDoc.getSheet()) + minRow )
                        {
                            // ok
                        }
                        else
                        {
                            return null;
                        }
                    }
                }

                // Names are merged on their own and must share the values' sheet reference before
                // being joined to them.
                CVRegion tempRegion = _makeOneRegion(chartDoc.getSheet(), seriesTextRegion);
                if( tempRegion == null )
                {
                    return null;
                }
                else
                {
                    if( tempRegion.getXti() != resultRegion.getXti() )
                    {
                        return null;
                    }
                    else
                    {
                        // A names strip of a different length is resized to the values' span while
                        // keeping its own columns (or rows), e.g. names at rows r..r+2 against
                        // values at r..r+1 become rows r..r+1.
                        if( isOneColumnOrRow )
                        {
                            int tempRefCount = tempRegion.getRef(0).getRowCount();
                            int resultRefCount = resultRegion.getRef(0).getRowCount();
                            if( tempRefCount != resultRefCount )
                            {
                                CVRange tempRange = tempRegion.getRef(0);
                                tempRegion = new CVRegion(tempRegion.getXti(), resultRegion.getRef(0).getRow1(),
                                        tempRange.getCol1(), resultRegion.getRef(0).getRow2(), tempRange.getCol2());
                            }
                        }
                        else
                        {
                            int tempRefCount = tempRegion.getRef(0).getColCount();
                            int resultRefCount = resultRegion.getRef(0).getColCount();
                            if( tempRefCount != resultRefCount )
                            {
                                CVRange tempRange = tempRegion.getRef(0);
                                tempRegion = new CVRegion(tempRegion.getXti(), tempRange.getRow1(),
                                        resultRegion.getRef(0).getCol1(), tempRange.getRow2(), resultRegion.getRef(0).getCol2());
                            }
                        }
                        // Only the first range of the merged names is appended; the final bounding
                        // box absorbs it.
                        resultRegion.addRange(tempRegion.getRef(0));
                    }
                }
            }

            if( xLabelsRegion != null )
            {
                // Only the first x-label region and its first range are checked and added; any
                // further label regions are ignored.
                CVRange range = xLabelsRegion[0].getRef(0);
                if( isOneColumnOrRow )
                {
                    // For row series the labels must end on the row just above the values (row2 ==
                    // minRow - 1); for column series they must end on the column just left of
                    // them.
                    if( range.getRow2() == resultRegion.getMinRow(chartDoc.getSheet()) + minRow )
                    {
                        // ok
                    }
                    else
                    {
                        resultRegion = null;
                    }
                }
                else
                {
                    if( range.getCol2() == resultRegion.getMinCol(chartDoc.getSheet()) + minCol )
                    {
                        // ok
                    }
                    else
                    {
                        resultRegion = null;
                    }
                }

                if( resultRegion == null )
                    return null;

                // Labels on a different sheet reference leave resultRegion null, which is what
                // gets returned.
                if( xLabelsRegion[0].getXti() != resultRegion.getXti() )
                {
                    resultRegion = null;
                }
                else
                {
                    resultRegion.addRange(xLabelsRegion[0].getRef(0));
                }
            }
        }

        // Several ranges are replaced by one absolute rectangle from their minimum row and column
        // to their maximum; with values at r..r+1, c..c+2, names at column c-1 and labels at row
        // r-1, the result spans r-1..r+1, c-1..c+2.
        if( resultRegion != null && resultRegion.getRefCount() > 1 )
        {
            CVRegion tempRegion = new CVRegion(resultRegion.getXti(), resultRegion
                    .getMinRow(chartDoc.getSheet()), resultRegion.getMinCol(chartDoc.getSheet()),
                    resultRegion.getMaxRow(), resultRegion.getMaxCol());
            tempRegion.setAbsoluteReference(true);
            resultRegion = tempRegion;
        }
        return resultRegion;
    }

    /**
     * Merges the first range of each region into one absolute rectangle, returning null for a null
     * array or element, differing sheet references, misaligned ranges or duplicate ranges. With
     * one region, that region is returned as is if it holds one range, or as its bounding box if
     * it holds more.
     */
    private static CVRegion _makeOneRegion(ISheetBounds sheetBounds, CVRegion[] regions)
    {
        // Combines the regions into one region.
        // If fails, return null.
        if( regions == null )
            return null;

        CVRegion retRegion = null;

        if( regions.length > 1 )
        {
            CVRange[] ranges = null;

            for( int i = 1; i < regions.length; i++ )
            {
                if( regions[i - 1] == null || regions[i] == null )
                {
                    return null;
                }

                if( regions[i - 1].getXti() != regions[i].getXti() )
                {
                    return null;
                }
            }

            // Only getRef(0) of each region is used; any further ranges inside a region are
            // dropped.
            ranges = new CVRange[regions.length];
            for( int i = 0; i < regions.length; i++ )
            {
                ranges[i] = regions[i].getRef(0);
            }

            retRegion = new CVRegion(regions[0].getXti(), ranges);
            retRegion.setAbsoluteReference(true);
        }
        else
        {
            retRegion = regions[0];
        }

        if( retRegion == null )
            return null;

        boolean bTempSame = true;
        if( retRegion.getRefCount() < 2 );
        else
        {
            int p;
            int refCount = retRegion.getRefCount();
            CVRange r2 = retRegion.getRef(0);

            // Each neighbouring pair must line up: ranges of different heights need identical
            // columns, ranges of equal height but different widths need identical rows, and ranges
            // of the same size pass. Example: A1:A5 and B1:B3 fail, while A1:A5 and A7:A9 pass.
            for( p = 1; p < refCount; p++ )
            {
                CVRange r1 = r2;
                r2 = retRegion.getRef(p);

                if( r1.getRowCount() != r2.getRowCount() )
                {
                    if( r1.getCol1() != r2.getCol1() || r1.getCol2() != r2.getCol2() )
                        return null;
                }
                else
                {
                    if( r1.getColCount() != r2.getColCount() )
                    {
                        if( r1.getRow1() != r2.getRow1() || r1.getRow2() != r2.getRow2() )
                            return null;
                    }
                }

            }

            // Every range is compared with every other, and any exact repeat rejects the merge.
            for( p = 0; p < refCount; p++ )
            {
                CVRange r1 = retRegion.getRef(p);

                for( int i = 0; i < refCount; i++ )
                {
                    if( p != i && retRegion.getRef(i).equals(r1) )
                        return null;
                }
            }

        }

        if( bTempSame )
        {
            // The bounding rectangle also covers gaps between ranges: A1:A5 and C1:C5 give A1:C5,
            // column B included.
            if( retRegion.getRefCount() > 1 )
            {
                retRegion = new CVRegion(retRegion.getXti(), retRegion.getMinRow(sheetBounds),
                        retRegion.getMinCol(sheetBounds), retRegion.getMaxRow(), retRegion
                                .getMaxCol());
                retRegion.setAbsoluteReference(true);
            }
        }
        else
        {
            retRegion = null;
        }

        return retRegion;
    }
}
