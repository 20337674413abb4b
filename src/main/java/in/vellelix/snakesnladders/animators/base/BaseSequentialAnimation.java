/*
 * Base for animations that play one at a time. SequentialAnimationQueue calls doAnimation only on
 * the head item each frame and removes that item once it returns true. The animating flag and
 * listener list match the parallel base class. The sequential queue never calls
 * onAnimationComplete, so these listeners fire only when a subclass or another caller invokes it.
 */
package in.vellelix.snakesnladders.animators.base;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSequentialAnimation {

    List<AnimationCompleteListener> animationCompleteListeners = new ArrayList<AnimationCompleteListener>();
    boolean isAnimating = false;

    public boolean isAnimating() {
        return isAnimating;
    }

    public void setAnimating(boolean animating) {
        isAnimating = animating;
    }

    public void addAnimationCompleteListener(AnimationCompleteListener animationCompleteListener){
        this.animationCompleteListeners.add(animationCompleteListener);
    }

    /**
     * @return returns if the animation is complete or not. If complete, returns TRUE else FALSE
     * */
    public abstract boolean doAnimation(Canvas canvas);

    public void onAnimationComplete(){
        if(!this.animationCompleteListeners.isEmpty()){
            for(AnimationCompleteListener item: animationCompleteListeners){
                item.onAnimationComplete();
            }
            // Listeners are dropped after firing, so each registration runs at most once.
            this.animationCompleteListeners.clear();
        }
    }
}
