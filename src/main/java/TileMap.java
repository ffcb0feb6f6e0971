/**
 * Describes a block of cells placed on a 22-row by 25-column grid, held as a cell table chosen by
 * shape and variant plus a top-left column and row. selectShape maps shape and variant to one of
 * the static tables and its pivot, then takes width and height from that table. It must therefore
 * run again after either of those fields changes. move shifts the block one step in the stored
 * direction and keeps it inside the grid. Shapes 1 and 2 share one set of tables, as do shapes 6
 * and 7; placement is only stored and read back.
 */
public final class TileMap {
  /**
   * Chooses the table family in selectShape: 1 and 2 use the shapes12 tables, 3, 4 and 5 have
   * their own, and 6 and 7 use the shapes67 tables.
   */
  public int shape;
  
  /**
   * Runs 1 to 8 within a family, 1 to 4 for shape 3 and 1 to 2 for shape 5; a new block starts at
   * 1.
   */
  public int variant;
  
  /**
   * Left-edge column; move keeps col + width at most 25.
   */
  public int col;
  
  /**
   * Top-edge row; move keeps row + height at most 22.
   */
  public int row;
  
  public int width;
  
  public int height;
  
  /**
   * Step used by move: 2 is up (row - 1), 8 down, 4 left and 6 right; any other value makes move
   * do nothing.
   */
  private int direction;
  
  public int placement;
  
  /**
   * Refers to a shared static table, not a copy, so writing into it changes every block that uses
   * the same shape and variant.
   */
  public byte[][] cells;
  
  /**
   * Set together with cells in selectShape, each table having its own fixed pivot pair.
   */
  public int pivotX;
  
  public int pivotY;
  
  /**
   * Tables for shapes 6 and 7. The odd variants are 4x4 right triangles of nonzero cells in the
   * four orientations, with variant 1 filled toward the lower right, 3 lower left, 5 upper left
   * and 7 upper right. Variants 2 and 6 are 3 rows by 6 columns, and 4 and 8 are 6 rows by 3.
   */
  private static byte[][] shapes67Variant1 = new byte[][] { { 0, 0, 0, 1 }, { 0, 0, 1, 5 }, { 0, 1, 5, 5 }, { 1, 5, 5, 5 } };
  
  private static byte[][] shapes67Variant2 = new byte[][] { { 3, 5, 5, 5, 5, 4 }, { 0, 3, 5, 5, 4, 0 }, { 0, 0, 3, 4, 0, 0 } };
  
  private static byte[][] shapes67Variant3 = new byte[][] { { 2, 0, 0, 0 }, { 5, 2, 0, 0 }, { 5, 5, 2, 0 }, { 5, 5, 5, 2 } };
  
  private static byte[][] shapes67Variant4 = new byte[][] { { 0, 0, 1 }, { 0, 1, 5 }, { 1, 5, 5 }, { 3, 5, 5 }, { 0, 3, 5 }, { 0, 0, 3 } };
  
  private static byte[][] shapes67Variant5 = new byte[][] { { 5, 5, 5, 4 }, { 5, 5, 4, 0 }, { 5, 4, 0, 0 }, { 4, 0, 0, 0 } };
  
  private static byte[][] shapes67Variant6 = new byte[][] { { 0, 0, 1, 2, 0, 0 }, { 0, 1, 5, 5, 2, 0 }, { 1, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes67Variant7 = new byte[][] { { 3, 5, 5, 5 }, { 0, 3, 5, 5 }, { 0, 0, 3, 5 }, { 0, 0, 0, 3 } };
  
  private static byte[][] shapes67Variant8 = new byte[][] { { 2, 0, 0 }, { 5, 2, 0 }, { 5, 5, 2 }, { 5, 5, 4 }, { 5, 4, 0 }, { 4, 0, 0 } };
  
  /**
   * The shape 4 tables repeat the same eight-variant pattern at a larger size: 6x6 triangles for
   * odd variants, 4 rows by 8 for variants 2 and 6, and 8 by 4 for 4 and 8.
   */
  private static byte[][] shapes4Variant1 = new byte[][] { { 0, 0, 0, 0, 0, 1 }, { 0, 0, 0, 0, 1, 5 }, { 0, 0, 0, 1, 5, 5 }, { 0, 0, 1, 5, 5, 5 }, { 0, 1, 5, 5, 5, 5 }, { 1, 5, 5, 5, 5, 5 } };
  
  private static byte[][] shapes4Variant2 = new byte[][] { { 3, 5, 5, 5, 5, 5, 5, 4 }, { 0, 3, 5, 5, 5, 5, 4, 0 }, { 0, 0, 3, 5, 5, 4, 0, 0 }, { 0, 0, 0, 3, 4, 0, 0, 0 } };
  
  private static byte[][] shapes4Variant3 = new byte[][] { { 2, 0, 0, 0, 0, 0 }, { 5, 2, 0, 0, 0, 0 }, { 5, 5, 2, 0, 0, 0 }, { 5, 5, 5, 2, 0, 0 }, { 5, 5, 5, 5, 2, 0 }, { 5, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes4Variant4 = new byte[][] { { 0, 0, 0, 1 }, { 0, 0, 1, 5 }, { 0, 1, 5, 5 }, { 1, 5, 5, 5 }, { 3, 5, 5, 5 }, { 0, 3, 5, 5 }, { 0, 0, 3, 5 }, { 0, 0, 0, 3 } };
  
  private static byte[][] shapes4Variant5 = new byte[][] { { 5, 5, 5, 5, 5, 4 }, { 5, 5, 5, 5, 4, 0 }, { 5, 5, 5, 4, 0, 0 }, { 5, 5, 4, 0, 0, 0 }, { 5, 4, 0, 0, 0, 0 }, { 4, 0, 0, 0, 0, 0 } };
  
  private static byte[][] shapes4Variant6 = new byte[][] { { 0, 0, 0, 1, 2, 0, 0, 0 }, { 0, 0, 1, 5, 5, 2, 0, 0 }, { 0, 1, 5, 5, 5, 5, 2, 0 }, { 1, 5, 5, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes4Variant7 = new byte[][] { { 3, 5, 5, 5, 5, 5 }, { 0, 3, 5, 5, 5, 5 }, { 0, 0, 3, 5, 5, 5 }, { 0, 0, 0, 3, 5, 5 }, { 0, 0, 0, 0, 3, 5 }, { 0, 0, 0, 0, 0, 3 } };
  
  private static byte[][] shapes4Variant8 = new byte[][] { { 2, 0, 0, 0 }, { 5, 2, 0, 0 }, { 5, 5, 2, 0 }, { 5, 5, 5, 2 }, { 5, 5, 5, 4 }, { 5, 5, 4, 0 }, { 5, 4, 0, 0 }, { 4, 0, 0, 0 } };
  
  /**
   * The tables for shapes 1 and 2 repeat the pattern again at 8x8, 6 rows by 12 and 12 by 6.
   */
  private static byte[][] shapes12Variant1 = new byte[][] { 
      { 0, 0, 0, 0, 0, 0, 0, 1 }, { 0, 0, 0, 0, 0, 0, 1, 5 }, { 0, 0, 0, 0, 0, 1, 5, 5 }, { 0, 0, 0, 0, 1, 5, 5, 5 }, { 0, 0, 0, 1, 5, 5, 5, 5 }, { 0, 0, 1, 5, 5, 5, 5, 5 }, { 0, 1, 5, 5, 5, 5, 5, 5 }, 
      { 1, 5, 5, 5, 5, 5, 5, 5 } };
  
  private static byte[][] shapes12Variant2 = new byte[][] { { 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4 }, { 0, 3, 5, 5, 5, 5, 5, 5, 5, 5, 4, 0 }, { 0, 0, 3, 5, 5, 5, 5, 5, 5, 4, 0, 0 }, { 0, 0, 0, 3, 5, 5, 5, 5, 4, 0, 0, 0 }, { 0, 0, 0, 0, 3, 5, 5, 4, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 3, 4, 0, 0, 0, 0, 0 } };
  
  private static byte[][] shapes12Variant3 = new byte[][] { { 2, 0, 0, 0, 0, 0, 0, 0 }, { 5, 2, 0, 0, 0, 0, 0, 0 }, { 5, 5, 2, 0, 0, 0, 0, 0 }, { 5, 5, 5, 2, 0, 0, 0, 0 }, { 5, 5, 5, 5, 2, 0, 0, 0 }, { 5, 5, 5, 5, 5, 2, 0, 0 }, { 5, 5, 5, 5, 5, 5, 2, 0 }, { 5, 5, 5, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes12Variant4 = new byte[][] { 
      { 0, 0, 0, 0, 0, 1 }, { 0, 0, 0, 0, 1, 5 }, { 0, 0, 0, 1, 5, 5 }, { 0, 0, 1, 5, 5, 5 }, { 0, 1, 5, 5, 5, 5 }, { 1, 5, 5, 5, 5, 5 }, { 3, 5, 5, 5, 5, 5 }, { 0, 3, 5, 5, 5, 5 }, { 0, 0, 3, 5, 5, 5 }, 
      { 0, 0, 0, 3, 5, 5 }, { 0, 0, 0, 0, 3, 5 }, { 0, 0, 0, 0, 0, 3 } };
  
  private static byte[][] shapes12Variant5 = new byte[][] { { 5, 5, 5, 5, 5, 5, 5, 4 }, { 5, 5, 5, 5, 5, 5, 4, 0 }, { 5, 5, 5, 5, 5, 4, 0, 0 }, { 5, 5, 5, 5, 4, 0, 0, 0 }, { 5, 5, 5, 4, 0, 0, 0, 0 }, { 5, 5, 4, 0, 0, 0, 0, 0 }, { 5, 4, 0, 0, 0, 0, 0, 0 }, { 4, 0, 0, 0, 0, 0, 0, 0 } };
  
  private static byte[][] shapes12Variant6 = new byte[][] { { 0, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 1, 5, 5, 2, 0, 0, 0, 0 }, { 0, 0, 0, 1, 5, 5, 5, 5, 2, 0, 0, 0 }, { 0, 0, 1, 5, 5, 5, 5, 5, 5, 2, 0, 0 }, { 0, 1, 5, 5, 5, 5, 5, 5, 5, 5, 2, 0 }, { 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes12Variant7 = new byte[][] { { 3, 5, 5, 5, 5, 5, 5, 5 }, { 0, 3, 5, 5, 5, 5, 5, 5 }, { 0, 0, 3, 5, 5, 5, 5, 5 }, { 0, 0, 0, 3, 5, 5, 5, 5 }, { 0, 0, 0, 0, 3, 5, 5, 5 }, { 0, 0, 0, 0, 0, 3, 5, 5 }, { 0, 0, 0, 0, 0, 0, 3, 5 }, { 0, 0, 0, 0, 0, 0, 0, 3 } };
  
  private static byte[][] shapes12Variant8 = new byte[][] { { 2, 0, 0, 0, 0, 0 }, { 5, 2, 0, 0, 0, 0 }, { 5, 5, 2, 0, 0, 0 }, { 5, 5, 5, 2, 0, 0 }, { 5, 5, 5, 5, 2, 0 }, { 5, 5, 5, 5, 5, 2 }, { 5, 5, 5, 5, 5, 4 }, { 5, 5, 5, 5, 4, 0 }, { 5, 5, 5, 4, 0, 0 }, 
      { 5, 5, 4, 0, 0, 0 }, { 5, 4, 0, 0, 0, 0 }, { 4, 0, 0, 0, 0, 0 } };
  
  /**
   * Shape 3 has four variants: bands of 4 rows by 8 and 3 by 9, then their 8 by 4 and 9 by 3
   * counterparts.
   */
  private static byte[][] shapes3Variant1 = new byte[][] { { 0, 0, 0, 1, 5, 5, 5, 4 }, { 0, 0, 1, 5, 5, 5, 4, 0 }, { 0, 1, 5, 5, 5, 4, 0, 0 }, { 1, 5, 5, 5, 4, 0, 0, 0 } };
  
  private static byte[][] shapes3Variant2 = new byte[][] { { 3, 5, 5, 5, 5, 5, 2, 0, 0 }, { 0, 3, 5, 5, 5, 5, 5, 2, 0 }, { 0, 0, 3, 5, 5, 5, 5, 5, 2 } };
  
  private static byte[][] shapes3Variant3 = new byte[][] { { 2, 0, 0, 0 }, { 5, 2, 0, 0 }, { 5, 5, 2, 0 }, { 5, 5, 5, 2 }, { 3, 5, 5, 5 }, { 0, 3, 5, 5 }, { 0, 0, 3, 5 }, { 0, 0, 0, 3 } };
  
  private static byte[][] shapes3Variant4 = new byte[][] { { 0, 0, 1 }, { 0, 1, 5 }, { 1, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 4 }, { 5, 4, 0 }, { 4, 0, 0 } };
  
  /**
   * Shape 5 has a solid 4x4 square and a 6x6 diamond outline of nonzero cells.
   */
  private static byte[][] shapes5Variant1 = new byte[][] { { 5, 5, 5, 5 }, { 5, 5, 5, 5 }, { 5, 5, 5, 5 }, { 5, 5, 5, 5 } };
  
  private static byte[][] shapes5Variant2 = new byte[][] { 
      { 0, 0, 1, 2, 0, 0 }, { 0, 1, 5, 5, 2, 0 }, { 1, 5, 5, 5, 5, 2 }, { 3, 5, 5, 5, 5, 4 }, { 0, 3, 5, 5, 4, 0 }, { 0, 0, 3, 4, 0, 0 } };
  
  /**
   * A new block starts at column 9, row 8, variant 1 and placement 0. selectShape then loads the
   * table, so shape must be 1 to 7. With shape 4 the table is 6x6, and the block covers columns 9
   * to 14 and rows 8 to 13.
   */
  public TileMap(int shape, int x, int y) {
    this.shape = shape;
    this.variant = 1;
    this.placement = 0;
    setPosition(9, 8);
    selectShape();
  }
  
  public final void setPlacement(int placement) {
    this.placement = placement;
  }
  
  /**
   * Stores the position as given; unlike move, it applies no grid limits.
   */
  public final void setPosition(int col, int row) {
    this.col = col;
    this.row = row;
  }
  
  /**
   * Only records the direction; nothing moves until move is called.
   */
  public final void setDirection(int direction) {
    this.direction = direction;
  }
  
  /**
   * Moves one cell; a step that would leave the grid is ignored rather than clamped.
   */
  public final void move() {
    switch (this.direction) {
      case 2:
        if (this.row > 0) {
          this.row--;
          break;
        } 
        break;
      case 6:
        // col + width < 25 before the step means col + width is at most 25 after it, so a 6-wide
        // block stops at column 19 and covers columns 19 to 24.
        if (this.col + this.width < 25) {
          this.col++;
          break;
        } 
        break;
      case 4:
        if (this.col > 0) {
          this.col--;
          break;
        } 
        break;
      case 8:
        // Rows follow the same rule: an 8-tall block stops at row 14 and fills rows 14 to 21.
        if (this.row + this.height < 22) {
          this.row++;
          break;
        } 
        break;
    } 
  }
  
  /**
   * A variant with no case in its family leaves cells and the pivot as they were, and width and
   * height are then recomputed from that earlier table.
   */
  public final void selectShape() {
    switch (this.shape) {
      case 1:
      case 2:
        switch (this.variant) {
          case 1:
            this.cells = shapes12Variant1;
            this.pivotX = 5;
            this.pivotY = 5;
            break;
          case 6:
            this.cells = shapes12Variant6;
            this.pivotX = 6;
            this.pivotY = 3;
            break;
          case 2:
            this.cells = shapes12Variant2;
            this.pivotX = 6;
            this.pivotY = 2;
            break;
          case 3:
            this.cells = shapes12Variant3;
            this.pivotX = 3;
            this.pivotY = 5;
            break;
          case 4:
            this.cells = shapes12Variant4;
            this.pivotX = 3;
            this.pivotY = 6;
            break;
          case 5:
            this.cells = shapes12Variant5;
            this.pivotX = 2;
            this.pivotY = 3;
            break;
          case 7:
            this.cells = shapes12Variant7;
            this.pivotX = 5;
            this.pivotY = 3;
            break;
          case 8:
            this.cells = shapes12Variant8;
            this.pivotX = 2;
            this.pivotY = 6;
            break;
        } 
        break;
      // Only variants 1 to 4 have tables for shape 3.
      case 3:
        switch (this.variant) {
          case 1:
            this.cells = shapes3Variant1;
            this.pivotX = 4;
            this.pivotY = 2;
            break;
          case 2:
            this.cells = shapes3Variant2;
            this.pivotX = 4;
            this.pivotY = 1;
            break;
          case 3:
            this.cells = shapes3Variant3;
            this.pivotX = 2;
            this.pivotY = 4;
            break;
          case 4:
            this.cells = shapes3Variant4;
            this.pivotX = 2;
            this.pivotY = 4;
            break;
        } 
        break;
      case 4:
        switch (this.variant) {
          case 1:
            this.cells = shapes4Variant1;
            this.pivotX = 3;
            this.pivotY = 3;
            break;
          case 2:
            this.cells = shapes4Variant2;
            this.pivotX = 4;
            this.pivotY = 1;
            break;
          case 3:
            this.cells = shapes4Variant3;
            this.pivotX = 2;
            this.pivotY = 3;
            break;
          case 4:
            this.cells = shapes4Variant4;
            this.pivotX = 2;
            this.pivotY = 4;
            break;
          case 5:
            this.cells = shapes4Variant5;
            this.pivotX = 2;
            this.pivotY = 2;
            break;
          case 6:
            this.cells = shapes4Variant6;
            this.pivotX = 4;
            this.pivotY = 2;
            break;
          case 7:
            this.cells = shapes4Variant7;
            this.pivotX = 3;
            this.pivotY = 2;
            break;
          case 8:
            this.cells = shapes4Variant8;
            this.pivotX = 1;
            this.pivotY = 4;
            break;
        } 
        break;
      // Only variants 1 and 2 have tables for shape 5.
      case 5:
        switch (this.variant) {
          case 1:
            this.cells = shapes5Variant1;
            this.pivotX = 2;
            this.pivotY = 2;
            break;
          case 2:
            this.cells = shapes5Variant2;
            this.pivotX = 3;
            this.pivotY = 3;
            break;
        } 
        break;
      case 6:
      case 7:
        switch (this.variant) {
          case 1:
            this.cells = shapes67Variant1;
            this.pivotX = 2;
            this.pivotY = 2;
            break;
          case 4:
            this.cells = shapes67Variant4;
            this.pivotX = 1;
            this.pivotY = 3;
            break;
          case 3:
            this.cells = shapes67Variant3;
            this.pivotX = 1;
            this.pivotY = 2;
            break;
          case 8:
            this.cells = shapes67Variant8;
            this.pivotX = 1;
            this.pivotY = 3;
            break;
          case 2:
            this.cells = shapes67Variant2;
            this.pivotX = 3;
            this.pivotY = 1;
            break;
          case 5:
            this.cells = shapes67Variant5;
            this.pivotX = 1;
            this.pivotY = 1;
            break;
          case 6:
            this.cells = shapes67Variant6;
            this.pivotX = 3;
            this.pivotY = 1;
            break;
          case 7:
            this.cells = shapes67Variant7;
            this.pivotX = 2;
            this.pivotY = 1;
            break;
        } 
        break;
    } 
    // width is the column count and height the row count; shapes12Variant2, for example, gives
    // width 12 and height 6.
    this.width = this.cells[0].length;
    this.height = this.cells.length;
  }
}
