/*
 * Holds one snake or ladder. Its type is fixed when it is built. Its cells, image and placement
 * are filled in afterwards through setters, so until then the object fields are null and the int
 * fields are zero.
 */
package in.vellelix.snakesnladders.game.models;

/**
 * A snake or ladder: it takes a player who lands on its start cell to its end cell, and its image
 * covers blockWidth by blockHeight squares from drawPoint.
 */
public class BoardConnectorEntity {

    private final EntityType entityType;
    /**
     * Pixel position of the image's top-left corner. For generated entities it equals the draw
     * point of the top-left cell of the blockWidth by blockHeight rectangle, and that rectangle
     * holds both end cells.
     */
    private Point drawPoint;
    private Cell startCell;
    private Cell endCell;
    private int imageId;
    private int blockWidth;
    private int blockHeight;

    public BoardConnectorEntity(EntityType entityType) {
        this.entityType = entityType;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public Point getDrawPoint() {
        return drawPoint;
    }

    public void setDrawPoint(Point drawPoint) {
        this.drawPoint = drawPoint;
    }

    public Cell getStartCell() {
        return startCell;
    }

    public void setStartCell(Cell startCell) {
        this.startCell = startCell;
    }

    public Cell getEndCell() {
        return endCell;
    }

    public void setEndCell(Cell endCell) {
        this.endCell = endCell;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    public void setBlockWidth(int blockWidth) {
        this.blockWidth = blockWidth;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(int blockHeight) {
        this.blockHeight = blockHeight;
    }

    public enum EntityType {SNAKE, LADDER}
}
