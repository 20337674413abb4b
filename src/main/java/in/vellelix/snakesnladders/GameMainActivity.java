/*
 * Hosts the game screen: onCreate calls Lib.keepAwake and shows one lazily built GameView, and
 * onDestroy clears GlobalCache.
 */
package in.vellelix.snakesnladders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import in.vellelix.snakesnladders.common.Lib;
import in.vellelix.snakesnladders.game.GlobalCache;

public class GameMainActivity extends Activity {
    private static final String TAG = GameMainActivity.class.getName();
    private View gameView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lib.keepAwake(this);
        setContentView(getGameView());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalCache.clearAll();
    }
    
    /**
     * Creates the view on the first call and returns that same instance on every later call.
     */
    public View getGameView() {
        if (gameView == null) {
            gameView = new GameView(this);
        }
        return gameView;
    }
}
