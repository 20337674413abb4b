package in.vellelix.snakesnladders.game.models;

/**
 * The dice as drawn: its face icon (null before the first roll), its rotation in degrees (null once
 * it has settled) and its draw position.
 */
public class DrawableDice {

    private Integer icon;
    /**
     * Boxed so that null can stand for "no face yet" and "not spinning". A primitive would have no
     * such state.
     */
    private Float rotation;
    private Point coordinates;

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Float getRotation() {
        return rotation;
    }

    public void setRotation(Float rotation) {
        this.rotation = rotation;
    }

    public Point getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Point coordinates) {
        this.coordinates = coordinates;
    }
}
