/*
 * Turns player movement into BaseSequentialAnimation steps that set the DrawablePlayer's position
 * frame by frame. A dice move becomes one short hop per cell, each a Bezier arc from the previous
 * cell's draw point to the next. The hops are chained so each one starts where the last ended. A
 * snake or ladder becomes a single longer step from the entity's start cell to its end cell. No
 * step draws on the canvas.
 */
package in.vellelix.snakesnladders.animators;

import android.graphics.Canvas;

import in.vellelix.snakesnladders.animators.base.BaseSequentialAnimation;
import in.vellelix.snakesnladders.common.AnimationsLib;
import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;
import in.vellelix.snakesnladders.game.models.DrawablePlayer;
import in.vellelix.snakesnladders.game.models.Point;

import java.util.ArrayList;
import java.util.List;

public class PlayerMoveAnimator {

    String TAG = PlayerMoveAnimator.class.getName();

    /**
     * For a current cell of 10 and a dice value of 3, this yields hops to 11, 12 and 13. A
     * negative diceValue walks backwards cell by cell. A diceValue of 0 gives an empty list,
     * because the backward loop starts one below expectedVal.
     */
    public List<BaseSequentialAnimation> generateAnimationSequence(
            Cell playerCurrentCell, int diceValue, Board board, DrawablePlayer drawablePlayer) {

        List<BaseSequentialAnimation> list = new ArrayList<>();

        int currentVal = playerCurrentCell.getValue();
        int expectedVal = currentVal + diceValue;
        Cell prevCell = playerCurrentCell;


        // one hop per cell, forwards or backwards
        if (expectedVal > currentVal) {
            for (int i = currentVal + 1; i <= expectedVal; i++) {
                prevCell = generatePlayerMoveAnimation(board, drawablePlayer, list, prevCell, i);
            }
        } else {
            for (int i = currentVal - 1; i >= expectedVal; i--) {
                prevCell = generatePlayerMoveAnimation(board, drawablePlayer, list, prevCell, i);
            }
        }

        return list;
    }

    /**
     * Adds one hop from prevCell to the cell whose value is cellValue and returns that cell, so
     * the caller can pass it in as the next hop's start.
     */
    private Cell generatePlayerMoveAnimation(
            Board board,
            final DrawablePlayer drawablePlayer,
            List<BaseSequentialAnimation> list, Cell prevCell, int cellValue) {

        Cell cell = board.getCellByValue(cellValue);

        final Point startCellDrawPoint = prevCell.getDrawPoint();
        final Point nextCellDrawPoint = cell.getDrawPoint();

        // A one-element array holds the frame counter because locals captured by the anonymous
        // class must be effectively final, yet the count has to change.
        final int tArray[] = {0};

        final int bezierX = (int) ((startCellDrawPoint.getX() + nextCellDrawPoint.getX()) / 2.0);


        // hop upwards, except in the top rows where it hops downwards
        int hopDistance = GameLib.getSquareDistance(2f);
        if (cell.getValue() < 81) {
            hopDistance = -hopDistance;
        }

        // Example: from (100, 500) to (150, 500), with a hop distance of 80 pixels below cell 81,
        // the control point is (125, 420), above both ends since canvas y grows downward.
        final int bezierY = (int) ((startCellDrawPoint.getY() + nextCellDrawPoint.getY()) / 2.0) + hopDistance;

        BaseSequentialAnimation baseSequentialAnimation = new BaseSequentialAnimation() {

            @Override
            public boolean doAnimation(Canvas canvas) {
                double max = 5.0;
                int[] coords = AnimationsLib.getBenzierCoordinates(
                        startCellDrawPoint.getX(), startCellDrawPoint.getY(),
                        nextCellDrawPoint.getX(), nextCellDrawPoint.getY(),
                        bezierX, bezierY, tArray[0] /max);

                drawablePlayer.setPoint(new Point(coords[0],coords[1]));
                tArray[0]++;
                // Progress runs 0, 0.2 and so on up to 1.0 over six calls. The sixth call lands on
                // the next cell and returns true.
                return tArray[0] > max;

            }
        };

        list.add(baseSequentialAnimation);
        return cell;
    }


    public List<BaseSequentialAnimation> generateEntityAnimationSequence(
            final BoardConnectorEntity entity, final DrawablePlayer player) {

        Cell startCell = entity.getStartCell();
        Cell endCell = entity.getEndCell();

        ArrayList<BaseSequentialAnimation> baseSequentialAnimations = new ArrayList<>();

        final Point startCellDrawPoint = startCell.getDrawPoint();
        final Point nextCellDrawPoint = endCell.getDrawPoint();

        // Runs for 31 frames with progress t/30. Snakes follow the helix path and ladders the
        // ladder path. Any other type only counts frames and leaves the player where it is.
        BaseSequentialAnimation entityAnimation = new BaseSequentialAnimation() {
            int t = 0;

            @Override
            public boolean doAnimation(Canvas canvas) {
                double max = 30.0;
                if (entity.getEntityType() == BoardConnectorEntity.EntityType.SNAKE) {
                    moveAlongSnake(max);
                } else if (entity.getEntityType() == BoardConnectorEntity.EntityType.LADDER) {
                    moveAlongLadder(max);
                }
                t++;
                return t > max;
            }

            private void moveAlongLadder(double max) {
                Point point = AnimationsLib.getLadderCoordinates(startCellDrawPoint, nextCellDrawPoint, t / max);
                player.setPoint(point);
            }

            private void moveAlongSnake(double max) {
                Point point = AnimationsLib.getHelixCoordinates(startCellDrawPoint, nextCellDrawPoint, t / max);
                player.setPoint(point);
            }


        };
        baseSequentialAnimations.add(entityAnimation);

        return baseSequentialAnimations;
    }
}
