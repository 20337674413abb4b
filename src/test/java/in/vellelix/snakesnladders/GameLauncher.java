package in.vellelix.snakesnladders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the game under Robolectric, the game's host: README's start command runs this. It does
 * the host's part (the screen and its surface) and the player's (a tap every half second), and
 * saves the screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = GameLauncher.Screen.class)
public class GameLauncher {

    /**
     * Stand-in for the device's screen: Robolectric's own SurfaceView holder hands out no canvas,
     * so this one hands out a canvas on a 1920x1080 bitmap, and keeps a copy of each posted frame.
     */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, so every getHolder call returns the same object. The tests
         * cast it to ScreenHolder.
         */
        private final ScreenHolder holder = new ScreenHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    public static class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * 1920x1080 matches the configured qualifiers, since at mdpi one dp is one pixel.
         */
        private final Bitmap surface = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        Bitmap posted;
        /**
         * Volatile so the test thread sees counts written by the loop thread.
         */
        volatile int frames;

        @Override
        public Canvas lockCanvas() {
            // Every lock wraps the same bitmap, so each frame is drawn over the one before.
            return new Canvas(surface);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            posted = surface.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }

        synchronized void save(File file) throws IOException {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // This needs at least one posted frame, because posted is null until then.
                posted.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void play() throws Exception {
        // The run length comes from the play.seconds system property and defaults to 30.
        int seconds = Integer.parseInt(System.getProperty("play.seconds", "30"));
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        ScreenHolder holder = (ScreenHolder) ((SurfaceView) activity.getGameView()).getHolder();
        File screens = new File("target/screens");
        screens.mkdirs();
        // Calling surfaceCreated here plays the host's part and starts the loop thread.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        for (int halfSeconds = 1; halfSeconds <= seconds * 2; halfSeconds++) {
            Thread.sleep(500);
            long now = SystemClock.uptimeMillis();
            MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0);
            activity.getGameView().dispatchTouchEvent(tap);
            tap.recycle();
            // Saves every tenth half second, that is every 5 seconds, named by seconds: half
            // second 20 writes screen-010.png.
            if (halfSeconds % 10 == 0) {
                holder.save(new File(screens, String.format("screen-%03d.png", halfSeconds / 2)));
            }
        }
        holder.save(new File(screens, "final.png"));
        // Ends the loop before the frame count is printed.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        System.out.println("Drew " + holder.frames + " frames; screens saved in " + screens.getAbsolutePath());
    }
}
