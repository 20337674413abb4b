package in.vellelix.snakesnladders.game.models;

/**
 * An x and y pair: a draw position in pixels, or a column and row on the board grid.
 */
public class Point {

    /**
     * There are no setters, so a point never changes after construction and stays valid as a hash
     * key.
     */
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Treats this point as an offset and returns base moved by it.
     */
    public Point createOffsetPoint(Point base) {
        return new Point(base.getX() + x, base.getY() + y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) {
            return false;
        }
        Point point = (Point) o;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        // Agrees with equals. Different points can share a hash: (0, 31) and (1, 0) both give 31.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
