/*
 * Checks the activity's lifecycle through GameView's surface callbacks. A created surface starts a
 * loop thread that posts frames to GameLauncher's screen holder. A destroyed surface ends that
 * thread, and no more frames follow. A second creation starts a fresh thread, and destroying the
 * activity empties GlobalCache's image map. Private fields are read by reflection, so renaming
 * gameLoopThread or imageMap breaks the test.
 */
package in.vellelix.snakesnladders;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import in.vellelix.snakesnladders.game.GlobalCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameLauncher.Screen.class)
public class GameMainActivityTest {

    @Test
    public void startShowsTheGameAndTheSurfaceRunsTheLoop() throws Exception {
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertSame(activity.getGameView(), content.getChildAt(0));

        GameView view = (GameView) activity.getGameView();
        GameLauncher.ScreenHolder holder = (GameLauncher.ScreenHolder) ((SurfaceView) view).getHolder();
        surface(holder, true);
        Thread first = (Thread) field(view, "gameLoopThread");
        awaitFrames(holder, 3);
        surface(holder, false);
        // The thread must already be finished when the destroy callbacks return, since isAlive is
        // checked with no wait.
        assertFalse(first.isAlive());
        int frames = holder.frames;
        // 200 ms spans several 33 ms frame periods, so a loop that was still running would have
        // posted more frames.
        Thread.sleep(200);
        assertEquals(frames, holder.frames);

        surface(holder, true);
        Thread second = (Thread) field(view, "gameLoopThread");
        // Each surface creation needs a new Thread object, because a finished Thread cannot be
        // started again.
        assertNotSame(first, second);
        awaitFrames(holder, frames + 3);
        surface(holder, false);

        // imageMap is static, so the owner is null. It must hold bitmaps loaded by the frames
        // above before destroy clears it.
        Map<?, ?> cache = (Map<?, ?>) field(null, GlobalCache.class, "imageMap");
        assertFalse(cache.isEmpty());
        controller.destroy();
        assertTrue(cache.isEmpty());
    }

    private static void surface(GameLauncher.ScreenHolder holder, boolean created) {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private static void awaitFrames(GameLauncher.ScreenHolder holder, int frames) throws InterruptedException {
        // Polls every 50 ms, at most 600 times (about 30 seconds), then asserts, so a stalled loop
        // fails the test instead of hanging it.
        for (int wait = 0; wait < 600 && holder.frames < frames; wait++) {
            Thread.sleep(50);
        }
        assertTrue("the loop thread draws frames", holder.frames >= frames);
    }

    private static Object field(Object owner, String name) throws Exception {
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
