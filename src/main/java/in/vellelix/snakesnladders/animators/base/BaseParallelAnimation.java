/*
 * Base for animations that are all drawn in the same frame.
 * ParallelAnimationQueue.performAnimation drives them and passes each one the same progress
 * fraction. onAnimationComplete fires the listeners added through addAnimationCompleteListener.
 * The queue registers one such listener to clear the animating flag and drop the animation.
 */
package in.vellelix.snakesnladders.animators.base;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseParallelAnimation {

    List<AnimationCompleteListener> animationCompleteListeners = new ArrayList<AnimationCompleteListener>();
    boolean isAnimating = false;

    public boolean isAnimating() {
        return this.isAnimating;
    }

    public void setAnimating(boolean animating) {
        isAnimating = animating;
    }

    public void addAnimationCompleteListener(AnimationCompleteListener animationCompleteListener){
        this.animationCompleteListeners.add(animationCompleteListener);
    }

    public abstract void doAnimation(Canvas canvas, float currentTicks);

    public void onAnimationComplete(){
        if(!this.animationCompleteListeners.isEmpty()){
            for(AnimationCompleteListener item: animationCompleteListeners){
                item.onAnimationComplete();
            }
            // Clearing makes each listener one-shot: a second call fires nothing unless new
            // listeners are added.
            this.animationCompleteListeners.clear();
        }
    }
}
