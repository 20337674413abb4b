/*
 * Draws and drives a whole game on a surface. A GameLoopThread is started when the surface is
 * created and stopped when it is destroyed. Frames are drawn by onDraw, which holds the same lock
 * as onClick, so taps and frames change game state one at a time. Each frame first plays the
 * board's intro animation, then draws the board, the status box and the snakes or ladders, and
 * advances at most one animation queue in a fixed priority order. When every queue is idle, an AI
 * player rolls at once and a human player gets waitForClick. rollDice changes the player's board
 * value right away and only queues the movement; the turn change and game over are settled when
 * those queues finish.
 */
package in.vellelix.snakesnladders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import in.vellelix.snakesnladders.animators.BoardCellAnimator;
import in.vellelix.snakesnladders.animators.OthersAnimator;
import in.vellelix.snakesnladders.animators.PlayerMoveAnimator;
import in.vellelix.snakesnladders.animators.base.BaseSequentialAnimation;
import in.vellelix.snakesnladders.animators.base.ParallelAnimationQueue;
import in.vellelix.snakesnladders.animators.base.SequentialAnimationQueue;
import in.vellelix.snakesnladders.common.GameLib;
import in.vellelix.snakesnladders.common.Lib;
import in.vellelix.snakesnladders.game.Constants;
import in.vellelix.snakesnladders.game.Engine;
import in.vellelix.snakesnladders.game.GlobalCache;
import in.vellelix.snakesnladders.game.models.Board;
import in.vellelix.snakesnladders.game.models.BoardConnectorEntity;
import in.vellelix.snakesnladders.game.models.Cell;
import in.vellelix.snakesnladders.game.models.DrawableDice;
import in.vellelix.snakesnladders.game.models.DrawablePlayer;
import in.vellelix.snakesnladders.game.models.Player;
import in.vellelix.snakesnladders.game.models.PlayerTurn;
import in.vellelix.snakesnladders.game.models.Point;

import java.util.List;
import java.util.Random;

public class GameView extends SurfaceView {
    private PlayerMoveAnimator playerMoveAnimator = new PlayerMoveAnimator();
    private OthersAnimator otherAnimator = new OthersAnimator();
    private BoardCellAnimator boardCellAnimator = new BoardCellAnimator();

    /**
     * Set only when the current player is human and no queue is animating; a tap then rolls the
     * dice and clears it.
     */
    private boolean waitForClick = false;
    /**
     * Set when the game-over animation finishes; it stops automatic rolls in onDraw and lets the
     * next tap reset the board.
     */
    private boolean gameOverWaitForClick = false;
    /**
     * Extra status line, set during game over and cleared by resetBoard.
     */
    private String messageText = null;

    private Engine engine = new Engine();
    private Board board = new Board();
    private DrawableDice drawableDice = new DrawableDice();
    private GameLoopThread gameLoopThread = new GameLoopThread(this);
    /**
     * Last roll, 1 to 6; read when a move ends to decide whether the turn passes.
     */
    private int currentDiceValue;
    /**
     * Holds the cell and entity appear animations that resetBoard queues; while it runs, onDraw
     * draws nothing else.
     */
    private ParallelAnimationQueue onlyOnceAnimation = new ParallelAnimationQueue(700);
    /**
     * onDraw advances only the first of the dice, walk, game-over, message and snake-or-ladder
     * queues that is animating, so later queues wait for earlier ones.
     */
    private SequentialAnimationQueue playerAnimationQueue = new SequentialAnimationQueue();
    private SequentialAnimationQueue diceAnimationQueue = new SequentialAnimationQueue();
    private SequentialAnimationQueue playerSnakeLadderAnimationQueue = new SequentialAnimationQueue();
    private SequentialAnimationQueue messageAnnouncerQueue = new SequentialAnimationQueue();
    private SequentialAnimationQueue gameOverAnimationQueue = new SequentialAnimationQueue();

    public GameView(Context context) {
        super(context);
        initSurfaceHolder();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onClick(event);
                return true;
            }
        });
    }

    private void initSurfaceHolder() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A finished Thread cannot be started again, so a surface created again after
                // surfaceDestroyed needs a new loop thread.
                if (gameLoopThread.getState() == Thread.State.TERMINATED) {
                    gameLoopThread = new GameLoopThread(GameView.this);
                }
                gameLoopThread.setRunning(true);
                gameLoopThread.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The loop is stopped, then joined; the join is retried after any
                // InterruptedException, so the method returns only after the thread has ended.
                boolean retry = true;
                gameLoopThread.setRunning(false);
                while (retry) {
                    try {
                        gameLoopThread.interrupt();
                        gameLoopThread.join();
                        retry = false;
                    } catch (InterruptedException e) {
                        Lib.e("Exception in surface destroyed", e);
                    }
                }
            }
        });
    }

    private synchronized void onClick(MotionEvent event) {
        // Taps only count while a human roll or a game-over restart is awaited; taps during
        // animations are ignored. A tap waits for the loop thread's frame in progress to end.
        if (waitForClick && event.getAction() == MotionEvent.ACTION_DOWN) {
            waitForClick = false;
            rollDice(engine.getCurrentPlayer());
        } else if (gameOverWaitForClick && event.getAction() == MotionEvent.ACTION_DOWN) {
            gameOverWaitForClick = false;
            resetBoard();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        // Runs every frame: it keeps GameLib's screen size current and builds the board only on
        // the first frame.
        initBoardFirstTime();
        if (onlyOnceAnimation.isAnimating()) {
            onlyOnceAnimation.performAnimation(canvas);
            // Board, players and dice are not drawn until the intro animation has finished.
            if (onlyOnceAnimation.isAnimating()) {
                return;
            }
        }
        drawSquares(canvas);
        drawStatusBoard(canvas);
        drawBoardConnectorEntities(canvas);
        DrawablePlayer currentDrawablePlayer = engine.getCurrentPlayer();
        Player currentPlayerModel = currentDrawablePlayer.getPlayer();
        // Looked up from the board value that rollDice has already set, so a snake or ladder at
        // the landing cell is known while the dice still spins.
        BoardConnectorEntity snakeOrLadder = engine.checkSnakesOrLadders(board, currentPlayerModel);
        if (diceAnimationQueue.isAnimating()) {
            diceAnimationQueue.performAnimation(canvas);
            // True only on the frame the dice animation ends: the board value jumps to the
            // entity's end cell, and the slide and announcement are queued to play after the walk.
            if (!diceAnimationQueue.isAnimating() && snakeOrLadder != null) {
                currentPlayerModel.setBoardValue(snakeOrLadder.getEndCell().getValue());
                playerSnakeLadderAnimationQueue.addAll(playerMoveAnimator.generateEntityAnimationSequence(snakeOrLadder, currentDrawablePlayer));
                messageAnnouncerQueue.addAll(otherAnimator.generateEntityAnnouncement(this, snakeOrLadder));
            }
        } else if (playerAnimationQueue.isAnimating()) {
            playerAnimationQueue.performAnimation(canvas);
            // After a snake or ladder the turn passes once, when the slide ends.
            if (!playerAnimationQueue.isAnimating() && !playerSnakeLadderAnimationQueue.isAnimating()) {
                transferTurnIfNotSix();
            }
        } else if (gameOverAnimationQueue.isAnimating()) {
            gameOverAnimationQueue.performAnimation(canvas);
            if (!gameOverAnimationQueue.isAnimating()) {
                gameOverWaitForClick = true;
            }
            // The message is set on every frame of the game-over animation and stays until a new
            // game starts.
            messageText = "Tap to start a new game";
        } else if (messageAnnouncerQueue.isAnimating()) {
            messageAnnouncerQueue.performAnimation(canvas);
        } else if (playerSnakeLadderAnimationQueue.isAnimating()) {
            playerSnakeLadderAnimationQueue.performAnimation(canvas);
            if (!playerSnakeLadderAnimationQueue.isAnimating()) {
                transferTurnIfNotSix();
            }
        } else if (!gameOverWaitForClick) {
            // No queue is animating: an AI player rolls on this frame, and a human player is asked
            // to tap.
            if (currentPlayerModel.getPlayerType() != Player.PlayerType.HUMAN) {
                waitForClick = false;
                rollDice(currentDrawablePlayer);
            } else {
                waitForClick = true;
            }
        }
        drawAllPlayers(canvas);
        drawDice(canvas);
    }

    private void drawStatusBoard(Canvas canvas) {
        int[] scoreBoardCoords = GameLib.getStatusBoardCoordinates();
        Bitmap scoreBoardMap = GlobalCache.get(getResources(), R.drawable.statusboard, GameLib.getSquareDistance(6), GameLib.getSquareDistance(4));
        canvas.drawBitmap(scoreBoardMap, scoreBoardCoords[0], scoreBoardCoords[1], GlobalCache.getPaint());
        DrawablePlayer currentPlayer = engine.getPlayerTurn().getCurrentPlayer();
        String playerName = currentPlayer.getPlayer().getName();
        // The icon sits 0.7 square in from the left; each text line is 0.6 square below the one
        // before, and the tap prompt and message lines are stacked only when present.
        float x = scoreBoardCoords[0] + GameLib.getSquareSize() * 0.7f;
        float y = scoreBoardCoords[1] + GameLib.getSquareDistance(2) * 0.6f;
        int playerIcon = currentPlayer.getIcon();
        Bitmap playerIconMap = GlobalCache.get(getResources(), playerIcon, (int) (GameLib.getSquareSize() * 1.2f), (int) (GameLib.getSquareSize() * 1.2f));
        canvas.drawBitmap(playerIconMap, x, y, GlobalCache.getPaint());
        y += GameLib.getSquareSize() * 0.6f;
        canvas.drawText("It's " + playerName + "'s turn", (GameLib.getSquareSize() * 1.3f) + x, y, GlobalCache.getStatusBoardPaint());
        if (waitForClick) {
            y += (GameLib.getSquareSize() * 0.6f);
            canvas.drawText("Tap anywhere to roll the dice", x, y, GlobalCache.getStatusBoardPaint());
        }
        if (messageText != null) {
            y += GameLib.getSquareSize() * 0.6f;
            canvas.drawText(messageText, x, y, GlobalCache.getStatusBoardPaint());
        }
    }

    private void drawDice(Canvas canvas) {
        // Nothing is drawn while the dice has no icon; a null rotation uses the unrotated cache
        // lookup.
        if (drawableDice.getIcon() != null) {
            Bitmap dice;
            if (drawableDice.getRotation() == null) {
                dice = GlobalCache.getRaw(getResources(), drawableDice.getIcon(), GameLib.getDiceSize(), GameLib.getDiceSize());
            } else {
                dice = GlobalCache.getRaw(getResources(), drawableDice.getIcon(), GameLib.getDiceSize(), GameLib.getDiceSize(), drawableDice.getRotation().floatValue());
            }
            canvas.drawBitmap(dice, drawableDice.getCoordinates().getX(), drawableDice.getCoordinates().getY(), GlobalCache.getPaint());
        }
    }

    private void transferTurnIfNotSix() {
        // A six keeps the turn and queues an announcement, unless the game-over animation is
        // running.
        if (currentDiceValue != 6) {
            engine.getPlayerTurn().gotoNextPlayer();
        } else if (!gameOverAnimationQueue.isAnimating()) {
            messageAnnouncerQueue.addAll(otherAnimator.generateKeepsHisTurnAnnouncement(this, engine.getCurrentPlayer()));
        }
    }

    private void drawAllPlayers(Canvas canvas) {
        List<DrawablePlayer> players = engine.getPlayers();
        for (DrawablePlayer player : players) {
            drawSinglePlayer(canvas, player);
        }
    }

    private void drawSinglePlayer(Canvas canvas, DrawablePlayer player) {
        Point drawPoint = player.getPoint();
        Bitmap playerImg = GlobalCache.get(getResources(), player.getIcon(), GameLib.getSquareSize(), GameLib.getSquareSize());
        canvas.drawBitmap(playerImg, drawPoint.getX(), drawPoint.getY(), GlobalCache.getPaint());
    }

    private void rollDice(DrawablePlayer drawablePlayer) {
        Player currentPlayer = drawablePlayer.getPlayer();
        // Each value from 1 to 6 is equally likely.
        currentDiceValue = new Random().nextInt(6) + 1;
        diceAnimationQueue.addAll(otherAnimator.generateDiceAnimation(this, currentDiceValue, drawableDice));
        // The board value is committed below before any animation runs; the queues only show the
        // move.
        int newValue = currentPlayer.getBoardValue() + currentDiceValue;
        //Overshooting 100: move up to 100, then bounce back by the excess
        if (newValue > 100) {
            Cell cell = board.getCellByValue(currentPlayer.getBoardValue());
            // Worked example from 97 with a 5: newValue is 102, distanceToMax is 3, distanceBack
            // is -2 and the final value is 98; the walk goes three cells up to 100, then -2 from
            // cell 100.
            int distanceBack = 100 - newValue;
            int distanceToMax = 100 - currentPlayer.getBoardValue();
            newValue = 200 - newValue;
            List<BaseSequentialAnimation> animationTillEnd = playerMoveAnimator.generateAnimationSequence(cell, distanceToMax, board, drawablePlayer);
            List<BaseSequentialAnimation> bounceBackAnimation = playerMoveAnimator.generateAnimationSequence(board.getCellByValue(100), distanceBack, board, drawablePlayer);
            playerAnimationQueue.addAll(animationTillEnd);
            playerAnimationQueue.addAll(bounceBackAnimation);
            // A bounce lands on 200 minus a value above 100, which is always below 100, so it
            // never ends the game.
            currentPlayer.setBoardValue(newValue);
        } else {
            //Moving within board
            Cell cell = board.getCellByValue(currentPlayer.getBoardValue());
            List<BaseSequentialAnimation> generatedSequence = playerMoveAnimator.generateAnimationSequence(cell, currentDiceValue, board, drawablePlayer);
            currentPlayer.setBoardValue(newValue);
            playerAnimationQueue.addAll(generatedSequence);
            // Only an exact landing on 100 queues the game over, and it plays after the walk
            // because onDraw checks the walk queue first.
            if (newValue == 100) {
                gameOverAnimationQueue.addAll(otherAnimator.generateGameOverAnimation(this, drawablePlayer));
            }
        }
    }

    private void drawBoardConnectorEntities(Canvas canvas) {
        for (BoardConnectorEntity item : board.getConnectorEntities()) {
            int blockWidth = item.getBlockWidth();
            int blockHeight = item.getBlockHeight();
            Point drawPoint = item.getDrawPoint();
            // Each snake or ladder bitmap is scaled to its block width and height in square
            // distances and drawn at its draw point.
            Bitmap entityImage = GlobalCache.get(getResources(), item.getImageId(), GameLib.getSquareDistance(blockWidth), GameLib.getSquareDistance(blockHeight));
            canvas.drawBitmap(entityImage, drawPoint.getX(), drawPoint.getY(), GlobalCache.getPaint());
        }
    }

    private void drawSquares(Canvas canvas) {
        int squareSize = GameLib.getSquareSize();
        int textOffsetY = (int) (squareSize * 0.65);
        for (Cell cell : board.getCells()) {
            Bitmap drawnSquare;
            // A random wobble is chosen on every frame: about 0.8% of cells get rotation 8, about
            // 4% get -8, and the rest use the plain cached bitmap.
            if (Math.random() > 0.8 && Math.random() > 0.8 && Math.random() > 0.8) {
                drawnSquare = GlobalCache.getRaw(getResources(), cell.getIcon(), squareSize, squareSize, 8);
            } else if (Math.random() > 0.8 && Math.random() > 0.8) {
                drawnSquare = GlobalCache.getRaw(getResources(), cell.getIcon(), squareSize, squareSize, -8);
            } else {
                drawnSquare = GlobalCache.get(getResources(), cell.getIcon(), squareSize, squareSize);
            }
            Point cellDrawPoint = cell.getDrawPoint();
            canvas.drawBitmap(drawnSquare, cellDrawPoint.getX(), cellDrawPoint.getY(), GlobalCache.getPaint());
            int textOffsetX;
            // Shorter numbers are shifted further right inside the square: 0.05 square for 100,
            // 0.35 for one digit and 0.25 for two.
            if (cell.getValue() >= 100) {
                textOffsetX = (int) (squareSize * 0.05);
            } else if (cell.getValue() < 10) {
                textOffsetX = (int) (squareSize * 0.35);
            } else {
                textOffsetX = (int) (squareSize * 0.25);
            }
            canvas.drawText(cell.getValue() + "", cellDrawPoint.getX() + textOffsetX, cellDrawPoint.getY() + textOffsetY, GlobalCache.getPaint());
        }
    }

    private void initBoardFirstTime() {
        // Refreshed on every frame, so GameLib sizes follow the current view size.
        GameLib.setScreenWidth(getWidth());
        GameLib.setScreenHeight(getHeight());
        // Cells are built only here and are kept across games; resetBoard does not rebuild them.
        if (board.getCells().isEmpty()) { //first time
            int squareSize = GameLib.getSquareSize();
            int squareGap = GameLib.getSquareGap();
            int y = squareGap;
            int[] cellBackIcons = new int[]{R.drawable.cellback1, R.drawable.cellback2, R.drawable.cellback3, R.drawable.cellback4, R.drawable.cellback5};
            Random r = new Random();
            for (int rowWalker = 0; rowWalker < 10; rowWalker++) {
                int x = squareGap;
                for (int colWalker = 0; colWalker < 10; colWalker++) {
                    // Positions step by gap plus size from a one-gap margin, the printed value
                    // comes from Constants.boardValueMatrix rather than row and column, and each
                    // cell gets a random background out of five.
                    Cell cell = new Cell(new Point(x, y), colWalker, rowWalker, Constants.boardValueMatrix[rowWalker][colWalker], cellBackIcons[r.nextInt(cellBackIcons.length)]);
                    x += squareGap + squareSize;
                    board.addCell(cell);
                }
                y += squareGap + squareSize;
            }
            // Must run after the cells exist, because resetBoard looks up cell 1 and animates
            // every cell.
            resetBoard();
        }
    }

    private void resetBoard() {
        // Starts a new game on the existing cells: entities and players are replaced, the message
        // is cleared and the intro animation is queued again.
        board.clearAllEntities();
        engine.getPlayerTurn().clear();
        messageText = null;
        // Entities are generated before the entity appear animation is built from the board.
        engine.generateEntities(board);
        onlyOnceAnimation.reset();
        onlyOnceAnimation.addAll(boardCellAnimator.createBoardCellAnimation(this, board.getCells(), GameLib.getSquareSize(), getWidth(), getHeight()));
        onlyOnceAnimation.addAll(boardCellAnimator.createEntityAppearAnimation(this, board, getWidth(), getHeight()));
        PlayerTurn playerTurn = engine.getPlayerTurn();
        // Player1 is human and Player2 is an AI; both start at cell 1's draw point and are added
        // in that order.
        Player player1 = new Player("Player1", Player.PlayerType.HUMAN, 1, 1);
        Player player2 = new Player("Player2", Player.PlayerType.AI, 1, 2);
        Point cell1Point = board.getCellByValue(1).getDrawPoint();
        DrawablePlayer drawablePlayer1 = new DrawablePlayer(player1, R.drawable.player1, cell1Point);
        DrawablePlayer drawablePlayer2 = new DrawablePlayer(player2, R.drawable.player2, cell1Point);
        playerTurn.getPlayers().add(drawablePlayer1);
        playerTurn.getPlayers().add(drawablePlayer2);
    }

    private void drawBackground(Canvas canvas) {
        // A black fill comes first, then the background bitmap is stretched over the whole view.
        canvas.drawColor(Color.BLACK);
        Bitmap background = GlobalCache.get(getResources(), R.drawable.boardback);
        canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), GlobalCache.getPaint());
    }
}
