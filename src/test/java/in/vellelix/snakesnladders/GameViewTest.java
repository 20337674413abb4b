/*
 * Drives GameView on the test thread. frame() calls onDraw with a Canvas whose drawText records
 * each string, tap() dispatches an ACTION_DOWN, and private fields such as engine, board, the
 * queues and the flags are read by reflection. Helpers run frames until waitForClick is set, or
 * until all six animation queues are idle while recording the cells Player1 stands on. The tests
 * then assert the intro, dice faces, hop order, turn passing, the bounce past 100, winning and the
 * restart. Rolls are random, so several tests retry until the roll they need comes up.
 */
package in.vellelix.snakesnladders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import in.vellelix.snakesnladders.animators.base.ParallelAnimationQueue;
import in.vellelix.snakesnladders.animators.base.SequentialAnimationQueue;
import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.game.Engine;
import in.vellelix.snakesnladders.game.GlobalCache;
import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;
import in.vellelix.snakesnladders.game.models.DrawableDice;
import in.vellelix.snakesnladders.game.models.DrawablePlayer;
import in.vellelix.snakesnladders.game.models.Point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Plays the real activity's GameView frame by frame, as its loop thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    /**
     * GameView's animation queue fields. animating() casts each one by its runtime type, so every
     * name here must be a ParallelAnimationQueue or a SequentialAnimationQueue.
     */
    private static final String[] QUEUES = {"onlyOnceAnimation", "diceAnimationQueue", "playerAnimationQueue",
            "gameOverAnimationQueue", "messageAnnouncerQueue", "playerSnakeLadderAnimationQueue"};

    /**
     * Every string drawn by frame(). runUntilIdle clears it first, so after a move it holds only
     * that move's messages.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Cell values Player1's point matched during runUntilIdle. A player resting on one cell for
     * several frames adds it once.
     */
    private final List<Integer> visited = new ArrayList<>();
    private GameView view;
    private Engine engine;
    private Board board;

    @Before
    public void setUp() throws Exception {
        // engine and board are GameView's own instances, so the changes the tests make to them act
        // on the game being drawn.
        view = (GameView) Robolectric.buildActivity(GameMainActivity.class).setup().get().getGameView();
        engine = (Engine) field("engine");
        board = (Board) field("board");
    }

    @Test
    public void newBoardLaysOutCellsAndRunsTheIntroAlone() throws Exception {
        frame();
        assertEquals(100, board.getCells().size());
        int step = GameLib.getSquareSize() + GameLib.getSquareGap();
        // Each row is {cell value, column, row}. Value 1 is at column 0 of the bottom row 9, 10 at
        // column 9 of it, 11 directly above 10, 91 at top right and 100 at top left. For example,
        // 11 with square size s and gap g is drawn at (g + 9(s+g), g + 8(s+g)).
        int[][] corners = {{1, 0, 9}, {10, 9, 9}, {11, 9, 8}, {20, 0, 8}, {91, 9, 0}, {100, 0, 0}};
        for (int[] corner : corners) {
            Cell cell = board.getCellByValue(corner[0]);
            assertEquals(new Point(GameLib.getSquareGap() + corner[1] * step, GameLib.getSquareGap() + corner[2] * step), cell.getDrawPoint());
            assertSame(cell, board.getCellByCoordinate(new Point(corner[1], corner[2])));
        }
        List<BoardConnectorEntity> entities = board.getConnectorEntities();
        // At most eight connectors. The loop fails only where a snake is directly followed by a
        // ladder, so all ladders must precede all snakes.
        assertTrue(entities.size() > 0 && entities.size() <= 8);
        for (int i = 1; i < entities.size(); i++) {
            assertFalse("ladders come first", entities.get(i - 1).getEntityType() == BoardConnectorEntity.EntityType.SNAKE
                    && entities.get(i).getEntityType() == BoardConnectorEntity.EntityType.LADDER);
        }
        // The frame() above counts as the first intro frame. The intro must last exactly 36
        // frames, and taps during it must neither enable input nor set a dice icon.
        int introFrames = 1;
        while (((ParallelAnimationQueue) field("onlyOnceAnimation")).isAnimating()) {
            tap();
            assertFalse((boolean) field("waitForClick"));
            assertNull(((DrawableDice) field("drawableDice")).getIcon());
            frame();
            introFrames++;
        }
        assertEquals(36, introFrames);
        assertTrue((boolean) field("waitForClick"));
    }

    @Test
    public void humanTapRollsTheDiceAndHopsCellByCell() throws Exception {
        runUntilWaiting();
        // With no snakes or ladders, the move is a plain walk, so the hop list can be predicted.
        board.clearAllEntities();
        texts.clear();
        frame();
        assertTrue(texts.containsAll(Arrays.asList("It's Player1's turn", "Tap anywhere to roll the dice")));
        // The roll is chosen by the tap itself, before any frame is drawn.
        tap();
        int roll = (int) field("currentDiceValue");
        assertTrue(roll >= 1 && roll <= 6);
        DrawableDice dice = (DrawableDice) field("drawableDice");
        frame();
        assertNotNull(dice.getRotation());
        // A tap while the dice spin must not change the roll, as the equality check after the move
        // shows.
        tap();
        runUntilIdle();
        assertEquals(roll, (int) field("currentDiceValue"));
        int[] faces = {R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};
        assertEquals(faces[roll - 1], (int) dice.getIcon());
        assertNull(dice.getRotation());
        // Player1 starts on 1 and must pass each cell in order. A roll of 4 gives [1, 2, 3, 4, 5].
        List<Integer> hops = new ArrayList<>();
        for (int value = 1; value <= 1 + roll; value++) {
            hops.add(value);
        }
        assertEquals(hops, visited);
        DrawablePlayer player1 = engine.getPlayers().get(0);
        assertEquals(1 + roll, player1.getPlayer().getBoardValue());
        assertEquals(board.getCellByValue(1 + roll).getDrawPoint(), player1.getPoint());
    }

    @Test
    public void computerRollsByItself() throws Exception {
        runUntilWaiting();
        // The second player rolls without a tap. After one frame, input is still closed, the dice
        // queue runs, and its board value already includes the roll before the animation plays.
        engine.getPlayerTurn().gotoNextPlayer();
        frame();
        assertFalse((boolean) field("waitForClick"));
        assertTrue(((SequentialAnimationQueue) field("diceAnimationQueue")).isAnimating());
        assertEquals(1 + (int) field("currentDiceValue"), engine.getPlayers().get(1).getPlayer().getBoardValue());
    }

    @Test
    public void snakeHeadOrLadderFootSlidesThePlayerAndTheTurnPassesOnce() throws Exception {
        // Each case gives the entity type, Player1's start cell, the shift from an entity's start
        // to its end, and the expected message. Entities are placed on every cell a roll can
        // reach. From 2, a roll of 3 climbs from 5 to 65; from 50, a 3 drops from 53 to 13.
        Object[][] cases = {{BoardConnectorEntity.EntityType.LADDER, 2, 60, "Player got a ladder"},
                {BoardConnectorEntity.EntityType.SNAKE, 50, -40, "Player was bitten by a snake"}};
        for (Object[] entityCase : cases) {
            int from = (int) entityCase[1];
            int roll = 6;
            // A six keeps Player1's turn, so moves are retried until a non-six comes up. After
            // that, the turn must belong to the second player.
            for (int tries = 0; roll == 6 && tries < 100; tries++) {
                runUntilWaiting();
                board.clearAllEntities();
                for (int start = from + 1; start <= from + 6; start++) {
                    BoardConnectorEntity entity = new BoardConnectorEntity((BoardConnectorEntity.EntityType) entityCase[0]);
                    entity.setStartCell(board.getCellByValue(start));
                    entity.setEndCell(board.getCellByValue(start + (int) entityCase[2]));
                    entity.setDrawPoint(entity.getStartCell().getDrawPoint());
                    entity.setImageId(R.drawable.ladder1);
                    entity.setBlockWidth(1);
                    entity.setBlockHeight(1);
                    board.getConnectorEntities().add(entity);
                }
                roll = humanRollFrom(from);
                int end = from + roll + (int) entityCase[2];
                DrawablePlayer player1 = engine.getPlayers().get(0);
                assertEquals(end, player1.getPlayer().getBoardValue());
                // The slide's path rounds down, so it may end a pixel short of the cell.
                Point endPoint = board.getCellByValue(end).getDrawPoint();
                assertTrue(Math.abs(endPoint.getX() - player1.getPoint().getX()) <= 1 && Math.abs(endPoint.getY() - player1.getPoint().getY()) <= 1);
                assertTrue(texts.contains(entityCase[3]));
            }
            assertSame(engine.getPlayers().get(1), engine.getCurrentPlayer());
        }
    }

    @Test
    public void aSixKeepsTheTurnAnyOtherRollPassesIt() throws Exception {
        boolean sawSix = false;
        boolean sawOther = false;
        // Moves from cell 10 repeat until both a six and a non-six have been seen. A six must keep
        // the turn with its message, and any other roll must pass the turn silently.
        for (int tries = 0; !(sawSix && sawOther) && tries < 200; tries++) {
            runUntilWaiting();
            board.clearAllEntities();
            int roll = humanRollFrom(10);
            boolean six = roll == 6;
            assertSame(engine.getPlayers().get(six ? 0 : 1), engine.getCurrentPlayer());
            assertEquals(six, texts.contains("Player1's keeps his turn"));
            sawSix |= six;
            sawOther |= !six;
        }
        assertTrue(sawSix && sawOther);
    }

    @Test
    public void aRollPastHundredWalksToHundredAndBouncesBack() throws Exception {
        int roll = 1;
        // A 1 from 99 lands exactly on 100 and wins, so the move is retried until a larger roll
        // comes up.
        for (int tries = 0; roll == 1 && tries < 100; tries++) {
            runUntilWaiting();
            board.clearAllEntities();
            roll = humanRollFrom(99);
        }
        // The walk goes up to 100 and then back. A 4 from 99 gives [99, 100, 99, 98, 97] and ends
        // on 101 - 4 = 97.
        List<Integer> expected = new ArrayList<>(Arrays.asList(99));
        for (int value = 100; value >= 101 - roll; value--) {
            expected.add(value);
        }
        assertEquals(expected, visited);
        assertEquals(101 - roll, engine.getPlayers().get(0).getPlayer().getBoardValue());
        assertFalse((boolean) field("gameOverWaitForClick"));
    }

    @Test
    public void exactlyHundredWinsAndATapStartsANewGame() throws Exception {
        int roll = 0;
        // Only a 1 from 99 reaches exactly 100, so the move is retried up to 200 times.
        for (int tries = 0; roll != 1 && tries < 200; tries++) {
            runUntilWaiting();
            board.clearAllEntities();
            roll = humanRollFrom(99);
        }
        assertTrue(texts.contains("Player1 Won the game !!! "));
        assertTrue((boolean) field("gameOverWaitForClick"));
        frame();
        assertTrue(texts.contains("Tap to start a new game"));
        // Copies taken before the restart. The cells must be unchanged, while each connector must
        // be new; contains compares by identity, since BoardConnectorEntity has no equals.
        List<BoardConnectorEntity> oldEntities = new ArrayList<>(board.getConnectorEntities());
        List<Cell> cells = new ArrayList<>(board.getCells());
        tapWhileTheLoopThreadDrawsAPlayer();
        assertEquals(cells, board.getCells());
        assertFalse(board.getConnectorEntities().isEmpty());
        for (BoardConnectorEntity entity : board.getConnectorEntities()) {
            assertFalse(oldEntities.contains(entity));
        }
        assertEquals(2, engine.getPlayers().size());
        for (DrawablePlayer player : engine.getPlayers()) {
            assertEquals(1, player.getPlayer().getBoardValue());
            assertEquals(board.getCellByValue(1).getDrawPoint(), player.getPoint());
        }
        assertSame(engine.getPlayers().get(0), engine.getCurrentPlayer());
        assertTrue(((ParallelAnimationQueue) field("onlyOnceAnimation")).isAnimating());
        // After the new intro, the old game-over prompt must no longer be drawn.
        runUntilWaiting();
        texts.clear();
        frame();
        assertFalse(texts.contains("Tap to start a new game"));
    }

    /**
     * Puts Player1 on a cell when its tap is awaited, taps, and plays the move out, with its
     * slide and messages, up to the frame where the turn is decided. Returns the roll.
     */
    private int humanRollFrom(int value) throws Exception {
        runUntilWaiting();
        assertSame(engine.getPlayers().get(0), engine.getCurrentPlayer());
        // Both the value and the drawn point are moved, so Player1 is shown on the cell it
        // logically occupies. The second player is put back on 1 each time.
        engine.getPlayers().get(0).getPlayer().setBoardValue(value);
        engine.getPlayers().get(0).setPoint(board.getCellByValue(value).getDrawPoint());
        engine.getPlayers().get(1).getPlayer().setBoardValue(1);
        tap();
        int roll = (int) field("currentDiceValue");
        runUntilIdle();
        return roll;
    }

    private void runUntilWaiting() throws Exception {
        // Stops after 2000 frames at most. A game-over screen waiting for a tap is tapped, so a
        // finished game restarts and play reaches the next awaited tap.
        for (int frames = 0; !(boolean) field("waitForClick") && frames < 2000; frames++) {
            if ((boolean) field("gameOverWaitForClick")) {
                tap();
            }
            frame();
        }
        assertTrue((boolean) field("waitForClick"));
    }

    private void runUntilIdle() throws Exception {
        texts.clear();
        visited.clear();
        // After each frame, Player1's point must equal a cell's draw point exactly to count.
        // Positions between cells during a hop are not recorded.
        for (int frames = 0; animating() && frames < 2000; frames++) {
            frame();
            Point point = engine.getPlayers().get(0).getPoint();
            for (Cell cell : board.getCells()) {
                // Compares only with the last entry, so a cell revisited later, as in the bounce
                // back from 100, is added again.
                if (cell.getDrawPoint().equals(point) && (visited.isEmpty() || visited.get(visited.size() - 1) != cell.getValue())) {
                    visited.add(cell.getValue());
                }
            }
        }
        assertFalse(animating());
    }

    private boolean animating() throws Exception {
        for (String queue : QUEUES) {
            Object animation = field(queue);
            if (animation instanceof ParallelAnimationQueue ? ((ParallelAnimationQueue) animation).isAnimating()
                    : ((SequentialAnimationQueue) animation).isAnimating()) {
                return true;
            }
        }
        return false;
    }

    private void frame() {
        // A new canvas each frame, as the surface hands out, so the host's draw history stays short.
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
    }

    /**
     * Taps on this thread while the loop thread is in mid-frame, drawing Player1; the frame must
     * end whole, with no player list changed under it.
     */
    private void tapWhileTheLoopThreadDrawsAPlayer() throws Exception {
        // The drawBitmap override matches this by identity, so it works only if GlobalCache hands
        // GameView the same bitmap object for this id and size.
        Bitmap player1 = GlobalCache.get(view.getResources(), R.drawable.player1, GameLib.getSquareSize(), GameLib.getSquareSize());
        CountDownLatch drawing = new CountDownLatch(1);
        CountDownLatch tapped = new CountDownLatch(1);
        // Holds any throwable from the drawing thread, since a failure on another thread does not
        // fail the JUnit test by itself.
        Throwable[] failure = new Throwable[1];
        Thread loop = new Thread(() -> {
            try {
                view.onDraw(new Canvas() {
                    @Override
                    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                        // Only the first Player1 draw blocks. It waits up to 300 ms for the tap,
                        // so the tap lands mid-frame, and a missed signal only delays the draw.
                        if (bitmap == player1 && drawing.getCount() > 0) {
                            drawing.countDown();
                            try {
                                tapped.await(300, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                throw new AssertionError(e);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        loop.start();
        // Taps only once the drawing thread is blocked inside the Player1 draw.
        assertTrue(drawing.await(10, TimeUnit.SECONDS));
        tap();
        tapped.countDown();
        loop.join();
        assertNull(failure[0]);
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        // The tap position is arbitrary; the game's prompt asks for a tap anywhere.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Object field(String name) throws Exception {
        // Looks fields up by name, so renaming one in GameView makes these tests fail with
        // NoSuchFieldException.
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }
}
