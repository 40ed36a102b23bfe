/*
 * Works out the effective value of a table cell property by walking a fixed order of precedence.
 * The public getters fetch the cell's property set from the cell's properties pool, falling back
 * to one shared empty set. Vmerge and grid span are read straight from that set, while shade,
 * margins and valign go through resolve. resolve tries the cell's own formatting, then the table's
 * own formatting for keys that have a table-level twin, and then the table style. Within the style
 * it tries conditional overrides chosen from the row's and the cell's cnfStyle strings, then the
 * style's own cell properties, then its table properties, and finally the key's default. All
 * methods are static, and the only shared state is the default instance.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;

/**
 * TableCellProperties Resolver.
 */
public final class TableCellPropertiesResolver {

    /**
     * Shared empty set handed out for every cell whose attr finds nothing in the pool, so callers
     * never get null; since one instance serves all such cells, anything put into it would show up
     * for each of them.
     */
    private static final TableCellProperties DEFAULT_TCPR = new TableCellProperties();

    /**
     * Holds only static methods, so no instances are made.
     */
    private TableCellPropertiesResolver() {}

    /**
     * Returns the TableCellProperties of the TableCell.
     */
    public static TableCellProperties getTableCellProperties(Story.Element tableCell) {
        // Looks up the cell's properties by its attr index in the pool the cell belongs to.
        TableCellProperties tableCellProperties = tableCell.getPropertiesPool().getTableCellProperties(tableCell.attr);
        // A missing entry yields DEFAULT_TCPR instead of null, which lets every method here call
        // into the result without a null check.
        return tableCellProperties == null ? DEFAULT_TCPR : tableCellProperties;
    }

    /**
     * Returns the Vmerge of the TableCell.
     */
    public static TableCellProperties.Vmerge getVmerge(Story.Element tableCell) {
        // Unlike shade or margins, vmerge is read only from the cell's own properties; table
        // formatting, style and conditional overrides are not consulted.
        TableCellProperties tableCellProperties = getTableCellProperties(tableCell);
        // The key is checked first, so a cell with no vmerge entry reports Vmerge.None instead of
        // whatever getVmerge returns for an absent key.
        return tableCellProperties.containsKey(TableCellProperties.VMERGE) ? tableCellProperties.getVmerge(true) : TableCellProperties.Vmerge.None;
    }

    /**
     * Returns the GridSpan of the TableCell.
     */
    public static int getGridSpan(Story.Element tableCell) {
        // Grid span is also taken only from the cell's own set, or the shared default set, with no
        // table or style fallback.
        return getTableCellProperties(tableCell).getGridSpan(true);
    }

    /**
     * Returns the Shade of the TableCell.
     */
    public static Shade getShade(Story.Element tableCell) {
        // Shade has a table-level twin, so a table-wide shade is used when the cell sets none,
        // before the style is consulted.
        return (Shade)resolve(tableCell, TableCellProperties.SHADE, TableProperties.SHADE);
    }

    /**
     * Returns the Margins of the TableCell.
     */
    public static Margins getMargins(Story.Element tableCell) {
        // Margins follow the same chain as shade: cell, then table, then style overrides and style
        // properties, then the key default.
        return (Margins)resolve(tableCell, TableCellProperties.MARGINS, TableProperties.MARGINS);
    }

    /**
     * Returns the Valign of the TableCell.
     */
    public static int getValign(Story.Element tableCell) {
        // Passing null as the table key skips both table-level steps, so valign comes from the
        // cell, the style's overrides, the style's cell properties or the key default; the Object
        // result is cast and unboxed to int.
        return (Integer)resolve(tableCell, TableCellProperties.VALIGN, null);
    }

    /**
     * resolve attr of TableCellProperties
     */
    private static Object resolve(Story.Element tableCell, Properties.Key key, Properties.Key tprKey) {

        // Assigned on every path that does not return early; the style branch ends with the key's
        // default value.
        Object resolved;
        TableCellProperties tableCellProperties = getTableCellProperties(tableCell);
        tableCell.getDocument();
        Document.isAnnotationOriginal();

        //has cell direct property
        if (tableCellProperties.containsKey(key)) {
            // Table Cell direct formatting.
            resolved = tableCellProperties.get(key);

        //has table direct property
        } else if (tprKey != null && TablePropertiesResolver.getTableProperties(tableCell.parent.parent).containsKey(tprKey)) {
            // Table direct formatting.
            resolved = TablePropertiesResolver.getTableProperties(tableCell.parent.parent).get(tprKey);

        } else {
            // resolve from style
            PropertiesPool propertiesPool = tableCell.getPropertiesPool();

            // tableCell.parent.parent is the same element the table-direct step hands to
            // TablePropertiesResolver, and its style drives every remaining step.
            TableStyle style = TablePropertiesResolver.getStyle(tableCell.parent.parent);

            // has TableStyleOverrides
            TableStyleOverrides tso = style.getTableStyleOverrides(true);
            // Without style overrides the conditional step is skipped and the search goes straight
            // to the style's own cell properties.
            if (tso != null) {
                PropertiesPool lumPool = tableCell.getPropertiesPool();

                // Stays null when the row has no properties entry (attr -1), so no row condition
                // can match.
                String trCnf = null;
                if (tableCell.parent.attr != -1) {
                    trCnf = TableRowPropertiesResolver.getTableRowProperties(tableCell.parent).getCnfStyle(true);
                }

                String tcCnf = null;
                // Likewise the cell's cnfStyle is read only when the cell has a properties entry
                // of its own.
                if (tableCell.attr != -1) {
                    tcCnf = getTableCellProperties(tableCell).getCnfStyle(true);
                }

                // The first conditional override that defines the key wins.
                overrides: {
                    // overrides selected by the row's cnfStyle
                    if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 1)) {

                        // Only the first row condition present, in the order 1, 2, 7, 8, 5, 6,
                        // selects a group. Each step reads the key from the cell properties of one
                        // override, and break overrides jumps past the override 0 step as soon as
                        // a non-null value is found. Here the cell's condition 10 is tried before
                        // 9, and only the first present is used.
                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 10)) {
                            int cellOverride = tso.getOverride(10).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 9)) {
                            int cellOverride = tso.getOverride(9).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                        // Reached when the cell had neither condition or its override gave no
                        // value; the row's own override 1 comes next.
                        int rowOverride = tso.getOverride(1).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                        // Of the cell's conditions 3, 4, 5 and 6 only the first present is tried.
                        // For example, a cell marked with both 4 and 6 consults override 4 only,
                        // and if that lacks the key the search moves on to override 0.
                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 3)) {
                            int cellOverride = tso.getOverride(3).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 4)) {
                            int cellOverride = tso.getOverride(4).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 5)) {
                            int cellOverride = tso.getOverride(5).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 6)) {
                            int cellOverride = tso.getOverride(6).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                    } else if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 2)) {

                        // Mirrors the condition 1 group, with cell conditions 12 then 11, followed
                        // by row override 2 and the same 3 to 6 chain.
                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 12)) {
                            int cellOverride = tso.getOverride(12).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 11)) {
                            int cellOverride = tso.getOverride(11).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                        // Row override 2 sits between the cell's 12/11 step and its 3 to 6 step,
                        // just as override 1 does in the group above.
                        int rowOverride = tso.getOverride(2).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 3)) {
                            int cellOverride = tso.getOverride(3).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 4)) {
                            int cellOverride = tso.getOverride(4).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 5)) {
                            int cellOverride = tso.getOverride(5).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 6)) {
                            int cellOverride = tso.getOverride(6).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                    } else if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 7)) {

                        // Under row conditions 7 and 8 the cell's condition 3, 4, 5 or 6 is tried
                        // before the row's own override, the reverse of the order used for
                        // conditions 1 and 2.
                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 3)) {
                            int cellOverride = tso.getOverride(3).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 4)) {
                            int cellOverride = tso.getOverride(4).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 5)) {
                            int cellOverride = tso.getOverride(5).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 6)) {
                            int cellOverride = tso.getOverride(6).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                        // Row override 7 is tried only after the cell's 3 to 6 step has found
                        // nothing.
                        int rowOverride = tso.getOverride(7).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                    } else if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 8)) {

                        if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 3)) {
                            int cellOverride = tso.getOverride(3).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 4)) {
                            int cellOverride = tso.getOverride(4).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 5)) {
                            int cellOverride = tso.getOverride(5).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 6)) {
                            int cellOverride = tso.getOverride(6).getTableCellProperties(true);
                            if (cellOverride != -1) {
                                resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                                if (resolved != null) {
                                    break overrides;
                                }
                            }
                        }

                        // Same order as condition 7: the cell condition first, row override 8
                        // second.
                        int rowOverride = tso.getOverride(8).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                    } else if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 5)) {
                        // Row conditions 5 and 6 use only their own override, with no
                        // cell-specific step, and are reached only when the row has none of 1, 2,
                        // 7 and 8.
                        int rowOverride = tso.getOverride(5).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                    } else if (ConditionalFormattingResolver.hasCnfStyle(trCnf, 6)) {
                        int rowOverride = tso.getOverride(6).getTableCellProperties(true);
                        if (rowOverride != -1) {
                            resolved = lumPool.getTableCellProperties(rowOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }

                    // overrides selected by the cell's cnfStyle alone
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 1)) {
                        // Reached only when the row's cnfStyle matches none of the conditions
                        // above, including when the row has none; then the first of the cell's
                        // conditions 1 to 8 that is present selects a single override.
                        int cellOverride = tso.getOverride(1).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 2)) {
                        int cellOverride = tso.getOverride(2).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 3)) {
                        int cellOverride = tso.getOverride(3).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 4)) {
                        int cellOverride = tso.getOverride(4).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 5)) {
                        int cellOverride = tso.getOverride(5).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 6)) {
                        int cellOverride = tso.getOverride(6).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 7)) {
                        int cellOverride = tso.getOverride(7).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    } else if (ConditionalFormattingResolver.hasCnfStyle(tcCnf, 8)) {
                        int cellOverride = tso.getOverride(8).getTableCellProperties(true);
                        if (cellOverride != -1) {
                            resolved = lumPool.getTableCellProperties(cellOverride).get(key);
                            if (resolved != null) {
                                break overrides;
                            }
                        }
                    }

                    // Override 0 applies when no more specific override defines the key.
                    resolved = null;
                    // Every path that falls through to here either never assigned resolved or left
                    // it null. The reset also covers the case where no override was selected, and
                    // override 0 is then the last conditional source.
                    TableStyleOverride wholeTable = tso.getOverride(0);
                    if (wholeTable != null) {
                        // -1 marks an override that has no cell properties.
                        int wholeTableCell = wholeTable.getTableCellProperties(true);
                        if (wholeTableCell != -1) {
                            resolved = lumPool.getTableCellProperties(wholeTableCell).get(key);
                        }
                    }
                }

                // A null here means neither the selected overrides nor override 0 defined the key,
                // so the search moves on to the style's own properties. Example: with row
                // condition 1, cell conditions 9 and 3, and the key set only in override 3,
                // override 9 and row override 1 give null, override 3 gives the value, and it is
                // returned here.
                if (resolved != null) {
                    return resolved;
                }
            }

            // the table style's own cell properties.
            if (style.getTableCellProperties(true) != -1) {
                // An index of -1 means the style has no cell properties. containsKey, not a null
                // test, decides, so a key stored in the style's cell properties ends the search
                // here, ahead of the style's table properties.
                TableCellProperties styleTcPr = propertiesPool.getTableCellProperties(style.getTableCellProperties(true));
                if (styleTcPr != null && styleTcPr.containsKey(key)) {
                    return styleTcPr.get(key);
                }
            }

            // the table style's own table properties.
            if (tprKey != null && style.getTableProperties(true) != -1) {
                // Skipped for keys without a table-level twin, such as valign; otherwise the
                // style's table properties supply the value before the key default.
                TableProperties styleTPr = propertiesPool.getTableProperties(style.getTableProperties(true));
                if (styleTPr != null && styleTPr.containsKey(tprKey)) {
                    return styleTPr.get(tprKey);
                }
            }

            // default value.
            resolved = key.defaultValue;
        }

        // When nothing in the chain defines the key, this holds the defaultValue carried by the
        // Key itself.
        return resolved;
    }
}
