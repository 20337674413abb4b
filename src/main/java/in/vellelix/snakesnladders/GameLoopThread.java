package in.vellelix.snakesnladders;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the game view's frames on its surface at a steady rate until it is stopped.
 */
public class GameLoopThread extends Thread {
    private static final long FPS = 30;
    private final GameView view;
    /**
     * Volatile so that a stop set from another thread is seen by the loop on its next check.
     */
    private volatile boolean running = false;

    public GameLoopThread(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        // In integer division 1000 / 30 is 33 ms per frame, so the loop draws at about 30 frames a
        // second.
        long ticksPerFrame = 1000 / FPS;
        SurfaceHolder holder = view.getHolder();
        while (running) {
            long startTime = System.currentTimeMillis();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.onDraw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // This goes negative when a frame takes longer than 33 ms. The 10 ms floor below still
            // pauses the thread, so the loop never spins without rest.
            long sleepTime = ticksPerFrame - (System.currentTimeMillis() - startTime);
            try {
                sleep(Math.max(sleepTime, 10));
            } catch (InterruptedException e) {
                // surfaceDestroyed interrupts the wait, so the loop ends at once.
                return;
            }
        }
    }
}
