/*
 * Describes one board square: its value, its grid x and y, the point where it is drawn and an int
 * icon. All of these are set once in the constructor and read through getters.
 */
package in.vellelix.snakesnladders.game.models;

public class Cell {


    Point drawPoint;
    int boardYCoordinate;
    int boardXCoordinate;
    int value;
    int icon;

    /**
     * The arguments take x before y, but the fields are assigned y first. Board.addCell reads the
     * x and y getters to build its coordinate key.
     */
    public Cell(Point drawPoint, int boardXCoordinate, int boardYCoordinate, int value,int icon) {

        this.drawPoint = drawPoint;
        this.boardYCoordinate = boardYCoordinate;
        this.boardXCoordinate = boardXCoordinate;
        this.value = value;
        this.icon=icon;
    }

    public int getIcon() {
        return icon;
    }

    public int getBoardYCoordinate() {
        return boardYCoordinate;
    }

    public int getBoardXCoordinate() {
        return boardXCoordinate;
    }

    public int getValue() {
        return value;
    }

    public Point getDrawPoint() {
        return drawPoint;
    }

    @Override
    public String toString() {
        return "Cell drawPoint:" + drawPoint +
                ", boardYCoordinate:" + boardYCoordinate +
                ",boardXCoordinate:" + boardXCoordinate +
                " Val:" + value;
    }
}
