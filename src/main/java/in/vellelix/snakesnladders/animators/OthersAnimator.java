/*
 * Builds the single-step BaseSequentialAnimation lists for the dice roll and for text and image
 * announcements. Each animation keeps its own frame counter and returns true from doAnimation once
 * that counter passes a fixed limit, so the limit sets how many frames it lasts. The dice
 * animation only updates the supplied DrawableDice and draws nothing itself. The announcements
 * draw straight onto the canvas using paints from GlobalCache.
 */
package in.vellelix.snakesnladders.animators;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import in.vellelix.snakesnladders.R;
import in.vellelix.snakesnladders.animators.base.BaseSequentialAnimation;
import in.vellelix.snakesnladders.common.AnimationsLib;
import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.game.GlobalCache;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.DrawableDice;
import in.vellelix.snakesnladders.game.models.DrawablePlayer;
import in.vellelix.snakesnladders.game.models.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OthersAnimator {
    private static final String TAG = OthersAnimator.class.getName();

    public List<BaseSequentialAnimation> generateDiceAnimation(View view, int currentDiceValue, DrawableDice drawableDice) {

        Log.d(TAG, "generating dice animation ");
        // currentDiceValue must be 1 to 6, because it indexes this array as currentDiceValue - 1
        // once the roll settles.
        int diceList[] = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};

        List<BaseSequentialAnimation> animations = new ArrayList<>();
        final Random random = new Random();

        // The start point lies within the left 90 percent of the width and the top 20 percent of
        // the height, and stays fixed for the whole roll.
        final Point start = new Point(
                (int) (view.getWidth() * 0.9f * Math.random()),
                (int) (view.getHeight() * 0.2f * Math.random()));


        animations.add(new BaseSequentialAnimation() {
            double t = 0;
            int maxT = 50;

            @Override
            public boolean doAnimation(Canvas canvas) {

                // The end point is recomputed each frame from the view's current size, at 70
                // percent across and 60 percent down.
                Point end = new Point((int) (view.getWidth() * 0.7f), (int) (view.getHeight() * 0.6f));

                // the dice rolls during the first half, then rests showing the actual value
                double tRatio = maxT * 0.5;
                // With maxT 50 the rolling phase covers t = 0 to 24. At t = 10, progress is 0.4
                // and rotation is 144 degrees. From t = 25 progress stays at 1, so the dice rests
                // at the end point showing the real value.
                double progress = t < tRatio ? t / tRatio : 1;
                Point coOrdinates = AnimationsLib.getHelixCoordinates(start, end, progress);
                Float diceRotation = null;
                int icon;

                if (t < tRatio) {
                    diceRotation = (float) (360 * (t / tRatio));
                    icon = diceList[random.nextInt(diceList.length)];
                } else {
                    icon = diceList[currentDiceValue - 1];
                }

                drawableDice.setCoordinates(coOrdinates);
                drawableDice.setIcon(icon);
                // Once rolling ends, diceRotation is still null, so null is passed here.
                drawableDice.setRotation(diceRotation);

                // The comparison uses t before the increment, so the call with t = 51 returns
                // true, giving 52 frames in all.
                return t++ > maxT;
            }
        });
        return animations;
    }

    public List<BaseSequentialAnimation> generateEntityAnnouncement(
            View view, BoardConnectorEntity snakeOrLadder) {

        int[] scoreBoardCoords = GameLib.getStatusBoardCoordinates();
        final float x = scoreBoardCoords[0] + GameLib.getSquareSize() * 0.6f;
        final float y = scoreBoardCoords[1] + GameLib.getSquareSize() * 3.3f;
        final float[] coords = {x, y};

        String text = "";
        // Any entity type other than SNAKE or LADDER leaves the text empty.
        switch (snakeOrLadder.getEntityType()) {

            case SNAKE:
                text = "Player was bitten by a snake";
                break;
            case LADDER:
                text = "Player got a ladder";
                break;
        }

        List<BaseSequentialAnimation> animations = new ArrayList<>();
        final String finalText = text;
        animations.add(new BaseSequentialAnimation() {
            int t = 0;
            @Override
            public boolean doAnimation(Canvas canvas) {
                canvas.drawText(finalText, coords[0], coords[1], GlobalCache.getStatusBoardPaint());
                // This returns true on the twelfth call, when t was 11 before the increment, so
                // the message stays up for twelve frames.
                return t++ > 10;
            }
        });
        return animations;
    }

    public List<BaseSequentialAnimation> generateKeepsHisTurnAnnouncement(View view, DrawablePlayer drawablePlayer) {
        List<BaseSequentialAnimation> animations = new ArrayList<>();
        // The position is taken from the view size when the animation is built, not on each frame.
        final float coords[] = {view.getWidth() * 0.65f, view.getHeight() * 0.55f};

        animations.add(new BaseSequentialAnimation() {
            int t = 0;

            @Override
            public boolean doAnimation(Canvas canvas) {
                canvas.drawText(drawablePlayer.getPlayer().getName() + "'s keeps his turn", coords[0], coords[1], GlobalCache.getPaint());
                return t++ > 10;
            }
        });

        return animations;
    }

    public List<BaseSequentialAnimation> generateGameOverAnimation(View view, DrawablePlayer drawablePlayer) {
        List<BaseSequentialAnimation> animations = new ArrayList<>();

        // The bitmap's origin is 2.5 squares in on each axis and the text sits at 6.5 squares. The
        // bitmap is 11 by 5 squares, and both stay on screen for 32 frames.
        final float gx = GameLib.getSquareDistance(2.5f);
        final float gy = GameLib.getSquareDistance(2.5f);


        final float tx = GameLib.getSquareDistance(6.5f);
        final float ty = GameLib.getSquareDistance(6.5f);

        animations.add(new BaseSequentialAnimation() {
            int t = 0;

            @Override
            public boolean doAnimation(Canvas canvas) {
                Bitmap gameOverBmp = GlobalCache.get(view.getResources(), R.drawable.gameover, GameLib.getSquareDistance(11f), GameLib.getSquareDistance(5f));
                canvas.drawBitmap(gameOverBmp, gx, gy, GlobalCache.getPaint());
                canvas.drawText(drawablePlayer.getPlayer().getName() + " Won the game !!! ", tx, ty, GlobalCache.getStatusBoardPaint());
                return t++ > 30;
            }
        });

        return animations;
    }
}
