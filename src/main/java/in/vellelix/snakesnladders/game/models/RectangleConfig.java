/*
 * Holds the width and height of one cell block, given either in the constructor or through the
 * setters. The no-argument constructor leaves both values at 0 until they are set.
 */
package in.vellelix.snakesnladders.game.models;

public class RectangleConfig {

    private int cellBlockWidth;
    private int cellBlockHeight;

    public RectangleConfig() {

    }

    public RectangleConfig(int cellBlockWidth, int cellBlockHeight) {
        this.cellBlockWidth = cellBlockWidth;
        this.cellBlockHeight = cellBlockHeight;
    }

    public int getCellBlockWidth() {
        return cellBlockWidth;
    }


    public void setCellBlockWidth(int cellWidth) {
        this.cellBlockWidth = cellWidth;
    }

    public int getCellBlockHeight() {
        return cellBlockHeight;
    }


    public void setCellBlockHeight(int cellBlockHeight) {
        this.cellBlockHeight = cellBlockHeight;
    }

    @Override
    public String toString() {
        return "Rectangle Config: w:" + cellBlockWidth + ", h:" + cellBlockHeight;
    }
}
