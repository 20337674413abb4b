/*
 * Pairs a Player with an icon and a draw point. The player is final and the icon has no setter,
 * while the point can be replaced through setPoint.
 */
package in.vellelix.snakesnladders.game.models;

public class DrawablePlayer {
    private final Player player;
    private int icon;
    private Point point;

    public DrawablePlayer(Player player, int icon, Point point)
    {
        this.player = player;
        this.icon = icon;
        this.point = point;
    }


    public Point getPoint() {
        return point;
    }

    public Player getPlayer() {
        return player;
    }

    public int getIcon() {
        return icon;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
