/*
 * Holds the board's cells and its connector entities, which link a start cell to an end cell. Each
 * cell is indexed three ways as it is added: in insertion order, by value and by board coordinate.
 * Connectors are kept in one list that callers fill through getConnectorEntities, and each lookup
 * scans that list in order.
 */
package in.vellelix.snakesnladders.game.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Board {

    Map<Integer, Cell> cellByValue = new HashMap<>();
    Map<Point, Cell> pointCellMap = new HashMap<>();
    private List<BoardConnectorEntity> connectorEntities = new ArrayList<>();
    List<Cell> cells = new ArrayList<>();

    public List<Cell> getCells() {
        return cells;
    }

    public Cell getCellByValue(int cellValue) {
        return cellByValue.get(cellValue);
    }

    /**
     * Puts the cell into all three collections in one call so the list and both lookups stay in
     * step. A repeated value or coordinate replaces the map entry, but the list keeps both cells.
     */
    public void addCell(Cell cell) {

        cells.add(cell);
        cellByValue.put(cell.getValue(), cell);
        pointCellMap.put(new Point(cell.getBoardXCoordinate(), cell.getBoardYCoordinate()), cell);
    }

    /**
     * Returns the live list, not a copy, so connectors added through it are the ones the lookup
     * methods scan.
     */
    public List<BoardConnectorEntity> getConnectorEntities() {
        return connectorEntities;
    }

    /**
     * Walks the connectors in list order and stops at the first one whose start cell has this
     * value. Returns false for an empty list.
     */
    public boolean entityStartExists(int value) {
        boolean exists = false;

        Iterator<BoardConnectorEntity> iterator = connectorEntities.iterator();

        BoardConnectorEntity item;
        while (iterator.hasNext()) {
            item = iterator.next();
            Cell startCell = item.getStartCell();

            if (startCell.getValue() == value) {
                exists = true;
                break;
            }

        }

        return exists;
    }

    /**
     * Uses the same scan as entityStartExists but matches on end cells.
     */
    public boolean entityEndExists(int value) {
        boolean exists = false;

        Iterator<BoardConnectorEntity> iterator = connectorEntities.iterator();
        BoardConnectorEntity item;

        while (iterator.hasNext()) {
            item = iterator.next();
            Cell endCell = item.getEndCell();

            if (endCell.getValue() == value) {
                exists = true;
                break;
            }

        }

        return exists;
    }

    /**
     * Finds a cell only when the given Point matches a key that addCell built from a cell's board
     * x and y. Otherwise the map returns null.
     */
    public Cell getCellByCoordinate(Point point) {
        return pointCellMap.get(point);
    }

    /**
     * Returns the first connector that starts at this value, or null if there is none, so callers
     * must handle null.
     */
    public BoardConnectorEntity getEntityByStart(int value) {
        BoardConnectorEntity boardConnectorEntity = null;

        Iterator<BoardConnectorEntity> iterator = connectorEntities.iterator();
        BoardConnectorEntity item;

        while (iterator.hasNext()) {
            item = iterator.next();

            Cell startCell = item.getStartCell();

            if (startCell.getValue() == value) {
                boardConnectorEntity = item;
                break;
            }

        }
        return boardConnectorEntity;
    }

    /**
     * Removes only the connectors; the cells and both lookup maps are kept.
     */
    public void clearAllEntities() {
        connectorEntities.clear();
    }
}
