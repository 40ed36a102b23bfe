/*
 * Stores rows sparsely in blocks of 128 rows, kept in an array whose slot 0 is block number
 * firstIndex. set and get turn a row index into a block number and an offset inside that block.
 * set creates blocks lazily and grows the array at either end through ensureCapacity;
 * confirmLastRowBlock trims trailing null slots once callers have removed cells. The inner
 * CellSelector and RowSelector walk a rectangle: init clamps the range to stored blocks and fixes
 * a start position and an end limit, then repeated hasNext calls advance through blocks while
 * getRow reports the current absolute row.
 */
package com.tf.spreadsheet.doc;

/**
 * <p>
 * An implementation of {@link ARowBlock} Container
 * </p>
 */
public class RowBlockContainer implements ICellSelectionType {

  /**
   * contained {@link ARowBlock} objects
   */
  protected ARowBlock[] rowBlocks;

  /**
   * 첫번째 Row Block의 index
   */
  protected short firstIndex;

  /**
   * @param row_index
   * @param v
   */
  public final void set(int row_index, ARow v) {

    // Row 300 gives block 2, which starts at row 256, so the row lands at offset 44 inside that
    // block.
    short blockIndex = getRowBlockIndex(row_index);
    int blockStart = getRowBlockStart(blockIndex);
    // Clearing a row in a block that is not stored returns early, so storing null never allocates
    // an array or a block.
    if (v == null) {
      if (rowBlocks == null || blockIndex < firstIndex || blockIndex > getLastIndex()
          || rowBlocks[blockIndex - firstIndex] == null) {
        return;
      }
    } else {
      short lastIndex = getLastIndex();
      // ensureCapacity is called only when the block lies outside the current span, and it also
      // handles the case where no array exists yet.
      if (rowBlocks == null || blockIndex < firstIndex || blockIndex > lastIndex) {
        ensureCapacity(blockIndex);
      }
      // Slots inside the span can still be null after the array grows, so the block is created
      // here on first use.
      if (rowBlocks[blockIndex - firstIndex] == null) {
        rowBlocks[blockIndex - firstIndex] = createRowBlock();
      }
    }

    // The offset passed to the block is always in the range 0 to 127.
    rowBlocks[blockIndex - firstIndex].set(row_index - blockStart, v);
  }

  /**
   * A factory method to create a new {@link ARowBlock} instance.
   */
  protected ARowBlock createRowBlock() {

    // set calls this for every new block, so a subclass can override it to supply its own block
    // type.
    return new ARowBlock();
  }

  /**
   * @param rowIndex
   */
  public static short getRowBlockIndex(int rowIndex) {

    // Integer division by the block size of 128: rows 0 to 127 give block 0 and row 128 gives
    // block 1.
    return (short) (rowIndex / 128);
  }

  /**
   * @param blockIndex
   */
  public static int getRowBlockStart(int blockIndex) {

    // This is the inverse of getRowBlockIndex: block 3 starts at row 384.
    return blockIndex * 128;
  }

  /**
   * @return the last index
   */
  public final short getLastIndex() {

    // Gives the absolute block number of the last slot, or -1 when nothing is stored; for example,
    // firstIndex 2 with three slots gives 4.
    return rowBlocks == null ? -1 : (short) (firstIndex + rowBlocks.length - 1);
  }

  /**
   * @return the first row index
   */
  public final int getFirstRow() {

    // The absolute start row of the first block is passed in so that the block can return an
    // absolute row index; 0 is returned when nothing is stored.
    return rowBlocks == null ? 0 : rowBlocks[0].getFirstRow(firstIndex * 128);
  }

  /**
   * @return 비어있지않은 {@link ICell}이 존재하는 마지막 Row index를 반환
   */
  public int getLastRow() {

    // Reads the last slot directly, so it relies on that slot being non-null; set creates a block
    // in any new last slot, and confirmLastRowBlock trims null slots after removals.
    return rowBlocks != null ? rowBlocks[rowBlocks.length - 1]
        .getLastRow((firstIndex + rowBlocks.length - 1) * 128) : -1;
  }

  /**
   * @return 비어있지않은 {@link ICell}이 존재하는 마지막 Row index를 반환
   */
  public final int getLastRowBy(int col) {

    // Past row 65535 the scan goes down from block 511, which covers rows 65408 to 65535, so any
    // row returned is at most 65535.
    int lastRow = getLastRow();
    if (lastRow > 65535) {

      for (short index = getRowBlockIndex(65535); index >= firstIndex; index--) {

        if (rowBlocks[index - firstIndex] != null) {

          return rowBlocks[index - firstIndex].getLastRow(index * 128);
        }
      }

      // -1 when no stored block lies at or below block 511.
      return -1;
    }

    return lastRow;
  }

  /**
   * 혹시 마지막 Row Block이 비워지면 이를 제거해 주기 위해,<br>
   * 관련 {@link ICell}들이 제거된 이후 이 메소드를 호출해준다.
   */
  public final void confirmLastRowBlock() {

    // Only a null trailing slot triggers the scan; a block that is present but holds no rows is
    // kept.
    if (rowBlocks != null && rowBlocks[rowBlocks.length - 1] == null) {

      int i = rowBlocks.length - 2;
      for (; i >= 0; i--) {
        if (rowBlocks[i] != null) {
          break;
        }
      }

      // i is the last non-null slot, so for five slots whose last two are null the array shrinks
      // to three. When every slot is null the array becomes null and getLastIndex returns -1.
      if (i >= 0) {

        // shrink
        ARowBlock[] shrunkBlocks = new ARowBlock[i + 1];
        System.arraycopy(rowBlocks, 0, shrunkBlocks, 0, shrunkBlocks.length);
        rowBlocks = shrunkBlocks;
      } else {
        rowBlocks = null;
      }
    }
  }

  /**
   * @param rowIndex Row index
   * @return Row index에 해당하는 {@link ARow} 객체 (If not exist, return <code>null</code>))
   */
  public ARow get(int rowIndex) {

    // A row outside the span or in a missing block yields null; otherwise the lookup goes to the
    // block with the offset inside that block.
    short blockIndex = getRowBlockIndex(rowIndex);
    return (blockIndex >= firstIndex && blockIndex <= getLastIndex() && rowBlocks[blockIndex
        - firstIndex] != null) ? rowBlocks[blockIndex - firstIndex].get(rowIndex
        - getRowBlockStart(blockIndex)) : null;
  }

  /**
   * @param rowIndex
   * @param colIndex
   * @return cell
   */
  public final ICell get(int rowIndex, int colIndex) {

    // A missing row gives the shared ARow.EMPTY_CELL rather than null, so callers need no null
    // check.
    ARow r = get(rowIndex);
    return r == null ? ARow.EMPTY_CELL : r.get(colIndex);
  }

  /**
   * @param index
   * @return ARowBlock
   */
  public ARowBlock getRowBlock(int index) {

    // index is an absolute block number, not a slot number; null outside the span.
    return (index >= firstIndex && index <= getLastIndex()) ? rowBlocks[index - firstIndex] : null;
  }

  /**
   * @param index
   */
  protected final void ensureCapacity(short index) {

    // The first allocation holds one slot and anchors firstIndex at the requested block.
    if (rowBlocks == null) {
      rowBlocks = new ARowBlock[1];
      firstIndex = index;
    } else {
      ARowBlock[] newBlocks;
      // Growing downward shifts the existing blocks right: with firstIndex 5, last index 7 and
      // index 3, the new array has 5 slots and the old blocks start at slot 2.
      if (index < firstIndex) {
        newBlocks = new ARowBlock[getLastIndex() - index + 1];
        System.arraycopy(rowBlocks, 0, newBlocks, firstIndex - index, rowBlocks.length);
        rowBlocks = newBlocks;
        firstIndex = index;
      } else if (index > getLastIndex()) {
        newBlocks = new ARowBlock[index - firstIndex + 1];
        System.arraycopy(rowBlocks, 0, newBlocks, 0, rowBlocks.length);
        rowBlocks = newBlocks;
      }
    }
  }

  /**
   * @param cs
   * @param selectionType
   * @param startRow
   * @param startCol
   * @param endRow
   * @param endCol
   * @return CellSelector
   */
  public static CellSelector initCellSelector(CellSelector cs, byte selectionType, int startRow,
      int startCol, int endRow, int endCol) {

    // Reinitialises an existing selector instead of allocating one; the column numbers are
    // narrowed to short.
    cs.init(selectionType, startRow, (short) startCol, endRow, (short) endCol);

    return cs;
  }

  /**
   * @param type
   * @param rowA
   * @param colA
   * @param rowB
   * @param colB
   * @return {@link CellSelector}
   */
  public final CellSelector getCellSelector(byte type, int rowA, int colA, int rowB, int colB) {

    return new CellSelector(type, rowA, (short) colA, rowB, (short) colB);
  }

  /**
   * @param rowX
   * @param rowY
   * @return {@link RowSelector}
   */
  public final RowSelector getRowSelector(int rowX, int rowY) {

    // The two-argument RowSelector passes column end -1, which turns off the column filter in
    // hasNext.
    return new RowSelector(rowX, rowY);
  }

  /**
   * @param rowA
   * @param colA
   * @param rowB
   * @param colB
   * @return {@link RowSelector}
   */
  public final RowSelector getRowSelector(int rowA, int colA, int rowB, int colB) {

    return new RowSelector(rowA, (short) colA, rowB, (short) colB);
  }

  /**
   * Iterates the cells of a rectangle; blockIndex -1 marks an empty selection, and hasNext returns
   * false for it at once.
   */
  public final class CellSelector {

    /**
     * Bit 0 of type selects walking every row position, including absent rows; the whole value is
     * handed on to CVRowCellSelector.
     */
    private byte type;

    private int row2;

    // Column Min, Max
    private short col1;
    private short col2;

    // Search Start row block index
    private short blockIndex = -1;
    /**
     * toIndex is the last block to visit, and limitIndexOfLastRowBlock is the last offset to visit
     * inside it.
     */
    private short toIndex;

    /**
     * Offset of the current row inside blockIndex; -1 means just before the start, and init uses
     * -2 to mean that no start has been found yet.
     */
    private short posOfBlock = -1;
    private short limitIndexOfLastRowBlock;

    // method as an Iterator
    // use with hasNext

    public CVRowCellSelector rowCellSelector = null;

    /** All hidden flag is ignored if <code>ignoreHidden</code> is <code>false</code>. */
    public boolean ignoreHidden;

    /**
     * @param selectionType
     * @param rowA
     * @param colA
     * @param rowB
     * @param colB
     */
    protected CellSelector(byte selectionType, int rowA, short colA, int rowB, short colB) {

      init(selectionType, rowA, colA, rowB, colB);
    }

    /**
     * @param selectionType
     * @param rowA
     * @param colA
     * @param rowB
     * @param colB
     */
    protected final void init(byte selectionType, int rowA, short colA, int rowB, short colB) {

      // A negative end row or end column makes the selection empty.
      if (rowB < 0 || colB < 0) {
        blockIndex = -1;
        return;
      }

      int row1;
      short col1;
      // The corners are normalised so that row1 <= row2 and col1 <= col2, whatever order the
      // caller used.
      if (rowA > rowB) {
        this.row2 = rowA;
        row1 = rowB;
      } else {
        this.row2 = rowB;
        row1 = rowA;
      }
      if (colA > colB) {
        this.col2 = colA;
        col1 = colB;
      } else {
        this.col2 = colB;
        col1 = colA;
      }

      this.type = selectionType;
      this.col1 = col1;

      this.blockIndex = getRowBlockIndex(row1);
      this.toIndex = getRowBlockIndex(row2);

      // selection that also walks empty cells
      if ((selectionType & 1) == 1) {

        // The position starts one before row1 because hasNextEmpty increments it before use. For
        // rows 130 to 300 this gives block 1 at position 1, with toIndex 2 and a limit of 44.
        posOfBlock = (short) (row1 - blockIndex * 128 - 1);
        limitIndexOfLastRowBlock = (short) (row2 - toIndex * 128);
      } else {

        posOfBlock = -2;

        short lastIndex = getLastIndex();
        limitIndexOfLastRowBlock = -1;
        // Nothing is stored, so the selection is empty.
        if (lastIndex == -1) {
          blockIndex = -1;
        } else if (rowBlocks == null || toIndex < firstIndex || blockIndex > lastIndex
            || blockIndex == lastIndex
            && (getRowBlock(lastIndex).getFirstIndex() > (row2 - getRowBlockStart(toIndex)))
            || toIndex == firstIndex
            && getRowBlock(firstIndex).getLastIndex() < (row1 - getRowBlockStart(blockIndex))) {
          // The range misses every stored block, or it lies inside a single edge block but
          // entirely before or after that block's used rows.
          blockIndex = -1;
          return;
        } else {

          // Clamps the end to the last stored block and limits it to that block's last used
          // offset.
          if (toIndex > lastIndex) {
            toIndex = lastIndex;
            limitIndexOfLastRowBlock = (short) rowBlocks[lastIndex - firstIndex]
                .getLastIndex();
          }

          // The range starts before the first block, so iteration begins just before that block's
          // first used offset.
          if (blockIndex < firstIndex) {
            blockIndex = firstIndex;
            posOfBlock = (short) (rowBlocks[0].getFirstIndex() - 1);
          } else if (posOfBlock == -2) {

            // Finds the first non-null block from the start: a later block starts before its first
            // used offset, and the start block qualifies only if it has rows at or after row1's
            // offset, starting before the larger of the two.
            for (int i = blockIndex; i <= toIndex; i++) {
              if (rowBlocks[i - firstIndex] != null) {
                if (i != blockIndex) {
                  blockIndex = (short) i;
                  posOfBlock = (short) (rowBlocks[i - firstIndex].getFirstIndex() - 1);
                } else if (rowBlocks[i - firstIndex]
                    .getLastIndex() >= (row1 - getRowBlockStart(blockIndex))) {
                  blockIndex = (short) i;
                  posOfBlock = (short) (Math.max(rowBlocks[i - firstIndex].getFirstIndex(),
                      row1 - getRowBlockStart(blockIndex)) - 1);
                } else
                  continue;
                break;
              }
            }

            // No block in the range qualified, so the selection is empty.
            if (posOfBlock == -2) {
              blockIndex = -1;
              return;
            }
          }

          // When the end was not clamped, the scan goes backward for the last block with rows at
          // or before row2, limited to min(last used, row2's offset).
          if (limitIndexOfLastRowBlock == -1) {
            search: for (short i = toIndex; i >= blockIndex; i--) {
              if (rowBlocks[i - firstIndex] != null) {
                if (i != toIndex) {
                  toIndex = i;
                  limitIndexOfLastRowBlock = (short) (rowBlocks[i - firstIndex].getLastIndex());
                } else if (rowBlocks[i - firstIndex].getFirstIndex() <= (row2 - getRowBlockStart(
                    toIndex))) {
                  toIndex = i;
                  limitIndexOfLastRowBlock = (short) Math.min(
                      rowBlocks[i - firstIndex].getLastIndex(),
                      (row2 - getRowBlockStart(toIndex)));
                } else
                  continue;
                break search;
              }
            }
          }
        }
      }
    }

    /**
     * Moves to the next non-null block up to toIndex and resets the position to -1, so that
     * hasNext restarts at that block's first used offset.
     */
    private final boolean searchNextBlock(short blockIndex) {

      if (blockIndex <= getLastIndex())
        for (int i = blockIndex; i <= toIndex; i++)
          if (rowBlocks[i - firstIndex] != null) {

            this.blockIndex = (short) i;
            posOfBlock = -1;

            return true;
          }

      return false;
    }

    private final boolean hasNextEmpty() {

      // Advances one position at a time, building a row cell selector even for an absent row (r
      // stays null), until the current selector has a cell.
      while (rowCellSelector == null || !rowCellSelector.hasNext()) {

        posOfBlock++;

        // Blocks before the last run to offset 127; the last block stops at its limit.
        short lastPos = blockIndex < toIndex ? (short) 127 : limitIndexOfLastRowBlock;
        if (posOfBlock > lastPos) {
          // Wraps to offset 0 of the next block; once past toIndex the walk is over.
          posOfBlock = 0;
          if (++blockIndex > toIndex) {

            return false;
          }
        }

        ARow r = null;
        short lastIndex = getLastIndex();
        if (lastIndex >= 0 && blockIndex >= firstIndex && blockIndex <= lastIndex) {
          ARowBlock rb = rowBlocks[blockIndex - firstIndex];
          if (rb != null && posOfBlock >= rb.getFirstIndex() && posOfBlock <= rb.getLastIndex()) {

            r = rb.get(posOfBlock);
            // Hidden rows are skipped only when ignoreHidden is set.
            if (ignoreHidden && r != null && r.isHidden() == true) {
              continue;
            }
          }
        }

        if (rowCellSelector == null)
          rowCellSelector = new CVRowCellSelector(r, type, col1, col2);
        else
          rowCellSelector.init(r, type, col1, col2);

        return rowCellSelector.hasNext();
      }
      return true;
    }

    /**
     * @return <code>true</code> if there is a next cell
     */
    public final boolean hasNext() {

      // In non-empty mode the position advances only after the current row's cells are used up.
      ARow row = null;
      if ((type & 1) == 1) {

        return hasNextEmpty();
      } else if (rowCellSelector == null || !rowCellSelector.hasNext()) {

        // An empty selection, with blockIndex -1, falls below firstIndex and ends here.
        if (blockIndex >= firstIndex) {

          for (;;) {
            ARowBlock rb = rowBlocks[blockIndex - firstIndex];

            if (rb == null) {

              if (searchNextBlock((short) (blockIndex + 1)) == false) {
                return false;
              }
            } else {
              short lastIndex;
              // In the last block iteration stops at the precomputed limit; a limit of -1 means
              // nothing to visit.
              if (blockIndex == toIndex) {
                if ((lastIndex = limitIndexOfLastRowBlock) == -1) {
                  return false;
                }
              } else if ((lastIndex = (short) rb.getLastIndex()) == -1) {
                // A block with no rows reports -1; the loop moves on to the next block.
                if (searchNextBlock((short) (blockIndex + 1)) == false) {
                  return false;
                }
                continue; // one more
              }
              // The block is finished, so the selector jumps to the next non-null block, or stops
              // if there is none.
              if (posOfBlock == lastIndex) {
                if (searchNextBlock((short) (blockIndex + 1)) == false) {
                  return false;
                }
              } else {
                // A negative position means the block has just been entered, so it starts at the
                // block's first used offset.
                if (posOfBlock < 0) {
                  posOfBlock = (short) rb.getFirstIndex();
                } else {
                  posOfBlock++;
                }

                // Absent and skipped hidden rows loop on; a present row is accepted only if its
                // cell selector yields a cell.
                if ((row = rb.get(posOfBlock)) != null
                    && (!ignoreHidden || row.isHidden() == false)) {

                  if (rowCellSelector != null) {
                    rowCellSelector.init(row, type, col1, col2);
                  } else {
                    rowCellSelector = new CVRowCellSelector(row, type, col1, col2);
                  }

                  if (rowCellSelector.hasNext()) {
                    break;
                  }
                }
              }
            }
          }
        } else {
          return false;
        }
      }

      return true;
    }

    /**
     * @return current row number
     */
    public final int getRow() {

      // Absolute row is the block start plus the offset: block 2 at position 44 is row 300.
      return getRowBlockStart(blockIndex) + posOfBlock;
    }
  }

  /**
   * Iterates the stored rows of a range, optionally keeping only rows that intersect a column
   * span.
   */
  public final class RowSelector {

    /** All hidden flag is ignored if <code>ignoreHidden</code> is <code>false</code>. */
    private boolean ignoreHidden;

    // Column Min, Max
    private short col1;

    private short col2;

    // Search Start row block index
    private short blockIndex = -1;
    private short toIndex;

    private short posOfBlock = -1;

    /**
     * Last offset to visit inside the block toIndex, worked out in init.
     */
    private short limitIndexOfLastCellBlock;

    /**
     * @param rowX
     * @param rowIndex2
     */
    protected RowSelector(int rowX, int rowIndex2) {

      // Column end -1 disables the intersects check in hasNext.
      init(rowX, (short) 0, rowIndex2, (short) -1);
    }

    /**
     * @param rowA
     * @param colA
     * @param rowB
     * @param colB
     */
    protected RowSelector(int rowA, short colA, int rowB, short colB) {

      init(rowA, colA, rowB, colB);
    }

    /**
     * @param rowA
     * @param colA
     * @param rowB
     * @param colB
     */
    private void init(int rowA, short colA, int rowB, short colB) {

      // A negative end row makes the selection empty.
      if (rowB < 0) {
        blockIndex = -1;
        return;
      }

      int row1;
      int row2;
      if (rowA > rowB) {
        row2 = rowA;
        row1 = rowB;
      } else {
        row2 = rowB;
        row1 = rowA;
      }

      posOfBlock = -1;
      ignoreHidden = false;
      limitIndexOfLastCellBlock = -1;

      col1 = colA;
      this.col2 = colB;

      short lastIndex = getLastIndex();
      if (lastIndex == -1) {
        blockIndex = -1;
        return;
      }

      this.blockIndex = getRowBlockIndex(row1);
      this.toIndex = getRowBlockIndex(row2);
      // position of row1 inside its own row block
      int firstPos = row1 - getRowBlockStart(blockIndex);

      // The same emptiness tests as CellSelector.init: the range misses every block or falls
      // outside the rows of a single edge block.
      if (rowBlocks == null || toIndex < firstIndex || blockIndex > lastIndex
          || blockIndex == lastIndex
          && (getRowBlock(lastIndex).getFirstIndex() > (row2 - getRowBlockStart(toIndex)))
          || toIndex == firstIndex
          && getRowBlock(firstIndex).getLastIndex() < (row1 - getRowBlockStart(blockIndex))) {
        blockIndex = -1;
        return;
      }
      // The range starts before the first block, so every row of that block counts and firstPos
      // becomes 0.
      if (blockIndex < firstIndex) {
        blockIndex = firstIndex;
        posOfBlock = (short) (rowBlocks[0].getFirstIndex() - 1);
        firstPos = 0;
      }
      if (toIndex > lastIndex) {
        toIndex = lastIndex;
        limitIndexOfLastCellBlock = (short) rowBlocks[lastIndex - firstIndex].getLastIndex();
      }

      if (posOfBlock == -1) {

        // Finds the first non-null block to start from, on the same rules as CellSelector.init.
        for (int i = blockIndex; i <= toIndex; i++) {
          if (rowBlocks[i - firstIndex] != null) {
            if (i != blockIndex) {
              // 지워지고 남은 표와 같이 0번이 Exist 하지 않는 경우
              blockIndex = (short) i;
              posOfBlock = (short) (rowBlocks[i - firstIndex].getFirstIndex() - 1);
            } else if (rowBlocks[i - firstIndex].getLastIndex() >= firstPos) {

              blockIndex = (short) i;
              posOfBlock = (short) (Math.max(rowBlocks[i - firstIndex].getFirstIndex(),
                  firstPos) - 1);
            } else if (i == toIndex) {
              blockIndex = (short) i;
              posOfBlock = (short) rowBlocks[i - firstIndex].getLastIndex();
            } else
              continue;
            break;
          }
        }
      }

      // Finds the last block that has rows at or before row2 and its limit, unless the end was
      // already clamped.
      if (limitIndexOfLastCellBlock == -1) {
        search: for (short i = toIndex; i >= blockIndex; i--) {

          if (rowBlocks[i - firstIndex] != null) {
            if (i != toIndex) {
              toIndex = i;
              limitIndexOfLastCellBlock = (short) (rowBlocks[i - firstIndex].getLastIndex());
            } else if (rowBlocks[i - firstIndex]
                .getFirstIndex() <= (row2 - getRowBlockStart(toIndex))) {
              toIndex = i;
              limitIndexOfLastCellBlock = (short) Math
                  .min(rowBlocks[i - firstIndex].getLastIndex(), (row2 - getRowBlockStart(toIndex)));
            } else
              continue;
            break search;
          }
        }
      }
    }

    /**
     * 다음 {@link ARowBlock}을 찾음 <br>
     * secondIndex부터 toIndex까지 이터레이션하여 rowBlocks에 값이 존재하면 true, 없으면 false.
     * @param secondIndex
     * @return 찾으면 true, 못찾으면 false
     */
    private final boolean searchNextBlock(short secondIndex) {

      // Scans from secondIndex up to toIndex; the bound on getLastIndex keeps the slot lookup
      // inside the array.
      if (secondIndex <= getLastIndex())
        for (int i = secondIndex; i <= toIndex; i++)
          if (rowBlocks[i - firstIndex] != null) {

            blockIndex = (short) i;
            posOfBlock = -1;

            return true;
          }
      return false;
    }

    /**
     * @return 다음에 리턴할 {@link ARow} 객체가 있으면 <code>true</code>
     */
    public final boolean hasNext() {

      ARow row = null;
      // blockIndex -1 marks an empty selection and ends here.
      if (blockIndex >= firstIndex) {

        for (;;) {
          ARowBlock rb = rowBlocks[blockIndex - firstIndex];

          if (rb == null) {

            if (searchNextBlock((short) (blockIndex + 1)) == false) {
              return false;
            }
          } else {
            short lastIndex;
            if (blockIndex == toIndex) {
              if ((lastIndex = limitIndexOfLastCellBlock) == -1) {
                return false;
              }
            } else if ((lastIndex = (short) rb.getLastIndex()) == -1) {
              if (searchNextBlock((short) (blockIndex + 1)) == false) {
                return false;
              }
              continue;
            }
            // The current block is exhausted, so the selector moves to the next non-null block.
            if (posOfBlock == lastIndex) {
              if (searchNextBlock((short) (blockIndex + 1)) == false) {
                return false;
              }
            } else {
              if (posOfBlock < 0) {
                posOfBlock = (short) rb.getFirstIndex();
              } else {
                posOfBlock++;
              }

              // A row that misses the column span when the filter is on, or a hidden row when
              // ignoreHidden is set, is skipped; continue returns to the loop, which advances the
              // position.
              if ((row = rb.get(posOfBlock)) != null) {
                if ((col2 != -1 && !row.intersects(col1, col2))
                    || (row.isHidden() == true && ignoreHidden)) {
                  continue;
                }
                return true;
              }
            }
          }
        }
      }
      return false;
    }

    /**
     * @return 다음 {@link ARow}
     */
    public final ARow next() {

      // Does not advance; it returns the row that the last successful hasNext positioned on, so
      // hasNext must be called first.
      return rowBlocks[blockIndex - firstIndex].get(posOfBlock);
    }

    /**
     * @return current row number
     */
    public final int getRow() {

      // Absolute row of the current position: block start plus offset.
      return getRowBlockStart(blockIndex) + posOfBlock;
    }
  }
}
