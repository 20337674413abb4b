/*
 * Plays every queued animation in the same frame and hands each the same progress value,
 * ticks/maxTicks. Each performAnimation call draws all items and then advances ticks by 20. Once
 * ticks passes maxTicks, every item's onAnimationComplete fires and the queue empties. Items added
 * through add also remove themselves on completion through a listener.
 */
package in.vellelix.snakesnladders.animators.base;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This queue holds all the parallel animations and
 * executes them parallelly.
 */
public class ParallelAnimationQueue {

    private static String TAG = ParallelAnimationQueue.class.getName();
    List<BaseParallelAnimation> queue = new ArrayList<BaseParallelAnimation>();
    private float maxTicks;
    private float ticks;

    public ParallelAnimationQueue(float maxTicks){
        this.maxTicks = maxTicks;
        reset();
    }

    public void reset(){
        queue.clear();
        ticks = 0;
    }

    public boolean isAnimating(){
        return !queue.isEmpty();
    }

    public void add(final BaseParallelAnimation animation){
        queue.add(animation);
        animation.addAnimationCompleteListener(new AnimationCompleteListener() {
            @Override
            public void onAnimationComplete() {
                animation.setAnimating(false);
                queue.remove(animation);
            }
        });
    }

    public void performAnimation(Canvas canvas){
        Iterator<BaseParallelAnimation> iterator = queue.iterator();
        while (iterator.hasNext()){
            BaseParallelAnimation item = iterator.next();
            item.setAnimating(true);
            item.doAnimation(canvas, ticks / maxTicks);
        }
        // Example with maxTicks 100: frames draw at progress 0, 0.2, 0.4, 0.6, 0.8 and 1.0, then
        // ticks becomes 120 and the batch completes. ticks goes back to 0 only in reset.
        ticks += 20;
        if(ticks > maxTicks){
            // Iterates a copy because the completion listeners remove items from queue, and
            // removing from the live list during iteration would break the loop.
            List<BaseParallelAnimation> clone = new ArrayList<BaseParallelAnimation>();
            clone.addAll(this.queue);
            iterator = clone.iterator();
            while (iterator.hasNext()){
                BaseParallelAnimation item = iterator.next();
                item.onAnimationComplete();
            }
            queue.clear();
        }
    }

    public void addAll(List<BaseParallelAnimation> animations) {
        // Unlike add, this registers no completion listener, so these items leave only when the
        // tick limit or reset clears the queue.
        this.queue.addAll(animations);
    }
}
