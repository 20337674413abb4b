package in.vellelix.snakesnladders.animators.base;

/**
 * This is a listener to inform the whole sequence of animation is complete
 */
public interface SequentialAnimationListener {

    /**
     * Called once the whole sequence has played.
     */
    public void complete();
}
