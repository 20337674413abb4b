/*
 * Randomly lays out up to four ladders and four snakes on a 10 by 10 grid of cells, and answers
 * turn and landing queries. generateEntities picks an image template for each entity.
 * generateRandomEntity places it using generateRandomPoint and checkRectangle, then checks its
 * start and end cells against the board. Accepted entities go into board.getConnectorEntities(),
 * and player lookups delegate to the shared PlayerTurn.
 */
package in.vellelix.snakesnladders.game;

import android.util.Log;

import in.vellelix.snakesnladders.R;
import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;
import in.vellelix.snakesnladders.game.models.DrawablePlayer;
import in.vellelix.snakesnladders.game.models.Player;
import in.vellelix.snakesnladders.game.models.PlayerTurn;
import in.vellelix.snakesnladders.game.models.Point;
import in.vellelix.snakesnladders.game.models.RectangleConfig;

import java.util.List;
import java.util.Random;

public class Engine {

    private final static String TAG = Engine.class.getName();
    PlayerTurn playerTurn = new PlayerTurn();
    private Random random = new Random();

    //Snake Resources Start
    private int snakeImageIds[] = new int[]{R.drawable.snake1, R.drawable.snake2, R.drawable.snake3, R.drawable.snake4};
    /**
     * Snake templates: index i of these arrays and of snakeImageIds describes one image. Each
     * entry gives the start and end cells as offsets inside the image's rectangle, plus the
     * rectangle's width and height in cells, so all four arrays must keep the same length and
     * order.
     */
    private Point snakeStartOffsets[] = new Point[]{new Point(3, 0), new Point(7, 0), new Point(0, 0), new Point(4, 0)};
    private Point snakeEndOffsets[] = new Point[]{new Point(2, 6), new Point(0, 4), new Point(2, 4), new Point(0, 3)};
    private RectangleConfig snakeSizes[] = new RectangleConfig[]{new RectangleConfig(4, 7), new RectangleConfig(8, 5), new RectangleConfig(3, 5), new RectangleConfig(5, 4)};
    //Snake Resources End
    //Ladder Resources Start
    private int ladderImageIds[] = new int[]{R.drawable.ladder1, R.drawable.ladder2, R.drawable.ladder3, R.drawable.ladder4};
    /**
     * Ladder templates, indexed in step with ladderImageIds in the same way as the snake arrays.
     */
    private Point ladderStartOffsets[] = new Point[]{new Point(2, 6), new Point(0, 4), new Point(0, 7), new Point(2, 4)};
    private Point ladderEndOffsets[] = new Point[]{new Point(0, 0), new Point(4, 0), new Point(2, 0), new Point(0, 0)};
    private RectangleConfig ladderSizes[] = new RectangleConfig[]{new RectangleConfig(3, 7), new RectangleConfig(5, 5), new RectangleConfig(3, 8), new RectangleConfig(3, 5)};
    //Ladder Resources End

    public Point generateRandomPoint(RectangleConfig rectangleConfig) {
        Point point;
        Random random = new Random();
        // Loops until an origin fits; a size wider or taller than 10 cells never fits, so in that
        // case this never returns.
        while (true) {
            int randomX = random.nextInt(10);
            int randomY = random.nextInt(10);
            point = new Point(randomX, randomY);
            if (checkRectangle(rectangleConfig, randomX, randomY)) break;
        }
        return point;
    }

    protected boolean checkRectangle(RectangleConfig rectangleConfig, int randomX, int randomY) {
        boolean isValidRectangle = true;
        // The rectangle fits when origin plus size stays within columns and rows 0 to 9. Example
        // with width 4: x 6 passes (6-1+4 = 9) and covers columns 6 to 9, while x 7 fails (10).
        if ((!((randomX - 1 + rectangleConfig.getCellBlockWidth()) < 10)) || (!((randomY - 1 + rectangleConfig.getCellBlockHeight()) < 10)))
            isValidRectangle = false;
        return isValidRectangle;
    }

    /**
     * This is the method where all the ladders and snakes are being generated on a BOARD
     */
    public void generateEntities(Board board) {
        // Indices 0 to 3 become ladders (i < 4.0) and 4 to 7 become snakes.
        int count = 8;
        for (int i = 0; i < count; i++) {
            // Each entity gets up to 11 placement tries; if all fail, that entity is skipped, so
            // the board can end up with fewer than eight.
            for (int tries = 0; tries <= 10; tries++) {
                EntityConfig entityConfig = new EntityConfig();
                if (i < count / 2f) {
                    entityConfig.entityType = BoardConnectorEntity.EntityType.LADDER;

                } else {
                    entityConfig.entityType = BoardConnectorEntity.EntityType.SNAKE;
                }
                switch (entityConfig.entityType) {
                    case SNAKE:
                        // A fresh template is drawn on every try, so a retry can change the image
                        // as well as the position.
                        int snakeIndex = random.nextInt(snakeImageIds.length);
                        entityConfig.entityType = BoardConnectorEntity.EntityType.SNAKE;
                        entityConfig.imageId = snakeImageIds[snakeIndex];
                        entityConfig.rectangleSize = snakeSizes[snakeIndex];
                        entityConfig.startOffset = snakeStartOffsets[snakeIndex];
                        entityConfig.endOffset = snakeEndOffsets[snakeIndex];
                        break;
                    case LADDER:
                        int ladderIndex = random.nextInt(ladderImageIds.length);
                        entityConfig.entityType = BoardConnectorEntity.EntityType.LADDER;
                        entityConfig.imageId = ladderImageIds[ladderIndex];
                        entityConfig.rectangleSize = ladderSizes[ladderIndex];
                        entityConfig.startOffset = ladderStartOffsets[ladderIndex];
                        entityConfig.endOffset = ladderEndOffsets[ladderIndex];
                        break;
                }
                BoardConnectorEntity boardConnectorEntity = generateRandomEntity(board, entityConfig);
                if (boardConnectorEntity != null) {
                    board.getConnectorEntities().add(boardConnectorEntity);
                    // Stop retrying once an entity is placed.
                    break;
                }
            }
        }
    }

    private BoardConnectorEntity generateRandomEntity(Board board, EntityConfig entityConfig) {
        BoardConnectorEntity connectorEntity = null;
        // The random point is the rectangle's origin cell, which is used for drawing; applying the
        // template offsets to it gives the start and end cells.
        Point randomCellXY = generateRandomPoint(entityConfig.rectangleSize);
        Cell drawStartCell = board.getCellByCoordinate(randomCellXY);
        Point start = entityConfig.startOffset.createOffsetPoint(randomCellXY);
        Point end = entityConfig.endOffset.createOffsetPoint(randomCellXY);
        Cell startCell = board.getCellByCoordinate(start);
        Cell endCell = board.getCellByCoordinate(end);

        // If either lookup gives null, the details are logged and this try fails.
        if (startCell == null || endCell == null) {
            Log.d(TAG, "Rectangle: " + entityConfig.rectangleSize);
            Log.d(TAG, "Random Coords :" + randomCellXY);
            Log.d(TAG, "Snake: " + entityConfig);
            Log.d(TAG, "StartCell: " + startCell + start);
            Log.d(TAG, "EndCell: " + endCell + end);
            Log.d(TAG, "Got the impossible null condition check...");
            return connectorEntity;
        }
        int startCellValue = startCell.getValue();
        int endCellValue = endCell.getValue();
        // Rejects any entity whose start or end is the cell with value 1 or 100.
        if (startCellValue == 100 || endCellValue == 100) {
            return connectorEntity;
        }
        if (startCellValue == 1 || endCellValue == 1) {
            return connectorEntity;
        }

        // Each cell value may be an endpoint of at most one entity, so the placement is rejected
        // if the new start or end already starts or ends an existing entity.
        if (board.entityStartExists(startCellValue)) {
            return null;
        }
        if (board.entityEndExists(startCellValue)) {
            return null;
        }

        if (board.entityStartExists(endCellValue)) {
            return null;
        }
        if (board.entityEndExists(endCellValue)) {
            return null;
        }
        // The draw point comes from the origin cell, and the template's size in cells is stored
        // alongside the start and end cells.
        connectorEntity = new BoardConnectorEntity(entityConfig.entityType);
        connectorEntity.setDrawPoint(drawStartCell.getDrawPoint());
        connectorEntity.setStartCell(startCell);
        connectorEntity.setEndCell(endCell);
        connectorEntity.setImageId(entityConfig.imageId);
        connectorEntity.setBlockWidth(entityConfig.rectangleSize.getCellBlockWidth());
        connectorEntity.setBlockHeight(entityConfig.rectangleSize.getCellBlockHeight());
        return connectorEntity;
    }

    public PlayerTurn getPlayerTurn() {
        return playerTurn;
    }

    public List<DrawablePlayer> getPlayers() {
        return getPlayerTurn().getPlayers();
    }

    /**
     * Finds the entity whose start cell value equals the player's current board value.
     */
    public BoardConnectorEntity checkSnakesOrLadders(Board board, Player currentPlayer) {
        return board.getEntityByStart(currentPlayer.getBoardValue());
    }

    public DrawablePlayer getCurrentPlayer() {
        return getPlayerTurn().getCurrentPlayer();
    }

    /**
     * The template chosen for one placement try: entity type, image, start and end offsets, and
     * size in cells.
     */
    private class EntityConfig {
        BoardConnectorEntity.EntityType entityType;
        private int imageId;
        private Point startOffset;
        private Point endOffset;
        public RectangleConfig rectangleSize;

        @Override
        public String toString() {
            return "Snake Config: " + imageId + " dimension: " + rectangleSize + " Start:" + startOffset + ", End:" + endOffset;
        }
    }
}
