/*
 * Callback an animation fires once it has finished playing.
 */
package in.vellelix.snakesnladders.animators.base;

public interface AnimationCompleteListener {
    public void onAnimationComplete();
}
