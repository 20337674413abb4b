/*
 * Builds the board's intro animations. Each cell, and each snake or ladder, gets its own
 * BaseParallelAnimation that moves its bitmap along a quadratic Bezier curve from a random point
 * near the top-left toward its draw point. The random start and control points are chosen once per
 * item when the list is built. So all frames of one item follow the same curve, while different
 * items take different paths.
 */
package in.vellelix.snakesnladders.animators;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import in.vellelix.snakesnladders.animators.base.BaseParallelAnimation;
import in.vellelix.snakesnladders.common.AnimationsLib;
import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.game.GlobalCache;
import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;

import java.util.ArrayList;
import java.util.List;

public class BoardCellAnimator {

    /**
     * Creates one animation per cell, in the order of cells. squareSize sets the bitmap's width
     * and height. w and h bound the random start to the first 30 percent of each axis and the
     * control point to the first 50 percent. An empty cells list gives an empty list.
     */
    public List<BaseParallelAnimation> createBoardCellAnimation(View view, List<Cell> cells, int squareSize, int w, int h) {
        List<BaseParallelAnimation> list = new ArrayList<>();

        for (final Cell cell : cells) {
            // These are picked here rather than inside doAnimation so the curve stays fixed for
            // every frame of this cell; picking them per frame would make the bitmap jump about.
            final int benzierX = (int) (Math.random() * w * 0.5);
            final int benzierY = (int) (Math.random() * h * 0.5);

            final int startX = (int) (Math.random() * w * 0.3);
            final int startY = (int) (Math.random() * h * 0.3);


            BaseParallelAnimation baseParallelAnimation = new BaseParallelAnimation() {

                @Override
                public void doAnimation(Canvas canvas, float t) {

                    // cosine easing from 0 to 1 over the animation progress
                    double easeOutProgress = (1.0 + Math.cos(t * Math.PI + Math.PI)) / 2;

                    int[] coordinates = AnimationsLib.getBenzierCoordinates(
                            startX, startY, cell.getDrawPoint().getX(), cell.getDrawPoint().getY(),
                            benzierX, benzierY,
                            easeOutProgress);

                    // The bitmap is requested from GlobalCache on every frame, at squareSize by
                    // squareSize, for the cell's icon.
                    Bitmap cellback = GlobalCache.get(
                            view.getResources(), cell.getIcon(), squareSize, squareSize);
                    canvas.drawBitmap(cellback, coordinates[0], coordinates[1], GlobalCache.getPaint());

                }
            };

            list.add(baseParallelAnimation);
        }

        return list;
    }

    /**
     * Builds one animation per snake or ladder on the board. An entity of any other type gets
     * none, so the list can be shorter than the board's entity list.
     */
    public List<BaseParallelAnimation> createEntityAppearAnimation(View view, Board board, int w, int h) {
        List<BaseParallelAnimation> list = new ArrayList<>();

        List<BoardConnectorEntity> connectorEntities = board.getConnectorEntities();

        for (final BoardConnectorEntity entity : connectorEntities) {

            final int benzierX = (int) (Math.random() * w * 0.5);
            final int benzierY = (int) (Math.random() * h * 0.5);

            final int startX = (int) (Math.random() * w * 0.3);
            final int startY = (int) (Math.random() * h * 0.3);

            if (entity.getEntityType() == BoardConnectorEntity.EntityType.SNAKE) {
                BaseParallelAnimation baseParallelAnimation = new BaseParallelAnimation() {

                    @Override
                    public void doAnimation(Canvas canvas, float t) {

                        double easeOutProgress = (1.0 + Math.cos(t * Math.PI + Math.PI)) / 2;

                        int[] coordinates = AnimationsLib.getBenzierCoordinates(
                                startX, startY, entity.getDrawPoint().getX(), entity.getDrawPoint().getY(),
                                benzierX, benzierY,
                                easeOutProgress);

                        // snakes wiggle along a random spiral on top of the bezier path
                        int[] spiralCoordinates = AnimationsLib.getSpiralCoordinates(((float) (Math.random() * h * 0.1f)), easeOutProgress);
                        // The size comes from the entity's block width and height, converted by
                        // GameLib.getSquareDistance, so an entity spanning several blocks is drawn
                        // across that span.
                        Bitmap entityImage = GlobalCache.get(
                                view.getResources(),
                                entity.getImageId(),
                                GameLib.getSquareDistance(entity.getBlockWidth()),
                                GameLib.getSquareDistance(entity.getBlockHeight()));
                        // The spiral offset is added to the Bezier position. Its radius is drawn
                        // afresh each frame, so the offset differs from frame to frame.
                        float x = spiralCoordinates[0] + coordinates[0];
                        float y = spiralCoordinates[1] + coordinates[1];
                        canvas.drawBitmap(entityImage, x, y, GlobalCache.getPaint());

                    }
                };

                list.add(baseParallelAnimation);
            } else if (entity.getEntityType() == BoardConnectorEntity.EntityType.LADDER) {
                BaseParallelAnimation baseParallelAnimation = new BaseParallelAnimation() {

                    @Override
                    public void doAnimation(Canvas canvas, float t) {

                        double easeOutProgress = (1.0 + Math.cos(t * Math.PI + Math.PI)) / 2;

                        int[] coordinates = AnimationsLib.getBenzierCoordinates(
                                startX, startY, entity.getDrawPoint().getX(), entity.getDrawPoint().getY(),
                                benzierX, benzierY,
                                easeOutProgress);


                        Bitmap entityImage = GlobalCache.get(
                                view.getResources(),
                                entity.getImageId(),
                                GameLib.getSquareDistance(entity.getBlockWidth()),
                                GameLib.getSquareDistance(entity.getBlockHeight()));
                        // Ladders follow the plain Bezier path with no spiral offset.
                        canvas.drawBitmap(entityImage, coordinates[0], coordinates[1], GlobalCache.getPaint());

                    }
                };

                list.add(baseParallelAnimation);
            }
        }


        return list;
    }
}
