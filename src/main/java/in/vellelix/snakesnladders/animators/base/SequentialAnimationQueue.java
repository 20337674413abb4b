package in.vellelix.snakesnladders.animators.base;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * This queue holds a set of Sequential animations, It is responsible
 * for adding new sequential animations to the board and executing them sequentially.
 */
public class SequentialAnimationQueue {

    private static String TAG = SequentialAnimationQueue.class.getName();
    private List<BaseSequentialAnimation> queue = new ArrayList<BaseSequentialAnimation>();

    public boolean isAnimating(){
        return !queue.isEmpty();
    }

    public void add(final BaseSequentialAnimation animation){
        queue.add(animation);
    }

    /**
     * Only the head item is drawn each frame. The next one starts on the frame after the head
     * reports completion.
     */
    public void performAnimation(Canvas canvas){
        if(!queue.isEmpty()){
            BaseSequentialAnimation firstItemInQueue = queue.get(0);
            // Listeners on the item are not notified here; the item is only dropped from the
            // queue.
            boolean isComplete = firstItemInQueue.doAnimation(canvas);
            if(isComplete){
                firstItemInQueue.setAnimating(false);
                queue.remove(0);
            }
        }
    }

    public void addAll(List<BaseSequentialAnimation> list) {
        for(BaseSequentialAnimation item: list){
            add(item);
        }
    }

    public void clear() {
        this.queue.clear();
    }
}
