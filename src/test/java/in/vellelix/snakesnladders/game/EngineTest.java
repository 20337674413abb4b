/*
 * Tests Engine without any views. newBoard builds 100 cells from Constants.boardValueMatrix, with
 * draw points 10 pixels apart per column and row. checkRectangle, generateEntities and
 * checkSnakesOrLadders are then called directly. The placement test repeats over 200 random boards
 * and checks direction, order, counts and distinct endpoints. It also checks that cells 1 and 100
 * stay free and that each image rectangle fits the 10 by 10 grid and contains both of its end
 * cells.
 */
package in.vellelix.snakesnladders.game;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;
import in.vellelix.snakesnladders.game.models.Player;
import in.vellelix.snakesnladders.game.models.Point;
import in.vellelix.snakesnladders.game.models.RectangleConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EngineTest {
    private final Engine engine = new Engine();

    @Test
    public void aRectangleMustEndInsideTheGrid() {
        // The asserts make the grid edge inclusive: 6 plus 4 and 3 plus 7 each reach exactly 10
        // and pass, while one more on either axis fails.
        RectangleConfig rectangle = new RectangleConfig(4, 7);
        assertTrue(engine.checkRectangle(rectangle, 6, 3));
        assertFalse(engine.checkRectangle(rectangle, 7, 3));
        assertFalse(engine.checkRectangle(rectangle, 6, 4));
    }

    @Test
    public void laddersThenSnakesKeepThePlacementRules() {
        for (int boards = 0; boards < 200; boards++) {
            Board board = newBoard();
            engine.generateEntities(board);
            Set<Integer> endpoints = new HashSet<>();
            int ladders = 0;
            int snakes = 0;
            for (BoardConnectorEntity entity : board.getConnectorEntities()) {
                Cell start = entity.getStartCell();
                Cell end = entity.getEndCell();
                if (entity.getEntityType() == BoardConnectorEntity.EntityType.LADDER) {
                    assertEquals("ladders come first", 0, snakes);
                    ladders++;
                    assertTrue(end.getValue() > start.getValue());
                } else {
                    snakes++;
                    assertTrue(end.getValue() < start.getValue());
                }
                // Set.add returns false on a repeat, so a cell shared within one entity or across
                // entities fails here.
                assertTrue("no cell holds two endpoints", endpoints.add(start.getValue()) && endpoints.add(end.getValue()));
                // The corner is the cell whose draw point equals the entity's. With newBoard's
                // 10-pixel spacing, no two cells share a draw point.
                Cell corner = null;
                for (Cell cell : board.getCells()) {
                    if (cell.getDrawPoint().equals(entity.getDrawPoint())) {
                        corner = cell;
                    }
                }
                // Exclusive right and bottom edges in grid units. A corner at column 7 with
                // blockWidth 3 gives right = 10, the largest allowed.
                int right = corner.getBoardXCoordinate() + entity.getBlockWidth();
                int bottom = corner.getBoardYCoordinate() + entity.getBlockHeight();
                assertTrue(right <= 10 && bottom <= 10);
                for (Cell cell : new Cell[]{start, end}) {
                    assertTrue(cell.getBoardXCoordinate() >= corner.getBoardXCoordinate() && cell.getBoardXCoordinate() < right);
                    assertTrue(cell.getBoardYCoordinate() >= corner.getBoardYCoordinate() && cell.getBoardYCoordinate() < bottom);
                }
            }
            assertTrue(ladders <= 4 && snakes <= 4);
            // Cells 1 and 100 never hold an endpoint.
            assertFalse(endpoints.contains(1) || endpoints.contains(100));
        }
    }

    @Test
    public void onlyAnEntitysStartCellMovesThePlayer() {
        Board board = newBoard();
        BoardConnectorEntity ladder = new BoardConnectorEntity(BoardConnectorEntity.EntityType.LADDER);
        ladder.setStartCell(board.getCellByValue(20));
        ladder.setEndCell(board.getCellByValue(40));
        board.getConnectorEntities().add(ladder);
        // The player built with 20, the ladder's start, gets the ladder back. The one built with
        // 40, its end, gets null.
        assertSame(ladder, engine.checkSnakesOrLadders(board, new Player("Player1", Player.PlayerType.HUMAN, 20, 1)));
        assertNull(engine.checkSnakesOrLadders(board, new Player("Player1", Player.PlayerType.HUMAN, 40, 1)));
    }

    private static Board newBoard() {
        Board board = new Board();
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 10; column++) {
                // Values come from Constants.boardValueMatrix by row and column, so cell 1 sits at
                // column 0, row 9.
                board.addCell(new Cell(new Point(column * 10, row * 10), column, row, Constants.boardValueMatrix[row][column], 0));
            }
        }
        return board;
    }
}
