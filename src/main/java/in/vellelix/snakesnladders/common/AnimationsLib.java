/*
 * Pure math helpers that turn an animation progress value into coordinates along a curve, a spiral
 * or a wobbling straight path.
 */
package in.vellelix.snakesnladders.common;

import in.vellelix.snakesnladders.game.models.Point;

public class AnimationsLib {

    /**
     * Quadratic Bezier with (benzierX, benzierY) as its control point: t 0 gives the start and t 1
     * the end. Example: start (0,0), control (10,0), end (10,10) and t 0.5 give (7.5, 2.5),
     * truncated to (7, 2).
     */
    public static int[] getBenzierCoordinates(float startX, float startY, float endX, float endY, float benzierX, float benzierY, double t) {
        int x = (int) ((1-t)*(1-t)*startX+2*(1-t)*t*benzierX+t*t*endX);
        int y = (int) ((1-t)*(1-t)*startY+2*(1-t)*t*benzierY+t*t*endY);
        return new int[]{x, y};
    }

    /**
     * The angle shrinks from spiralWidth to 0 as progress goes from 0 to 1, so the point spirals
     * inward to (0,0). x uses half the radius, which flattens the spiral horizontally.
     */
    public static int[] getSpiralCoordinates(float spiralWidth, double progress) {
        double theta = (1- progress) * spiralWidth;
        int x = (int) (theta/2 * Math.cos(theta));
        int y = (int) (Math.sin(theta) * theta);
        return new int[]{x, y};
    }

    /**
     * Moves linearly from start to end and adds a circular offset whose radius is 0.2 of the
     * horizontal distance. The offset is scaled by cos times sin of an angle that runs from 0 to
     * 90 degrees; that factor is near 0 at both ends and peaks at 0.5 at progress 0.5.
     */
    public static Point getHelixCoordinates(Point start, Point end, double progress){
        double theta = (float) Math.toRadians(90*progress);
        double x = (float)((1- progress) * start.getX() + end.getX() * progress);
        double y = (float)((1- progress) * start.getY() + end.getY() * progress);
        double wobble = Math.cos(theta)*Math.sin(theta);
        int helixSize = (int)(0.2 * Math.abs(start.getX() - end.getX()));
        int frequency = 20;
        x = x+helixSize*Math.sin(frequency*theta)*wobble;
        y = y+helixSize*Math.cos(frequency*theta)*wobble;
        return new Point((int)x, (int)y);
    }

    /**
     * Same as getHelixCoordinates, except the radius is 0.2 of the vertical distance and only y
     * oscillates, at frequency 25; x gets a single sin(theta) sweep.
     */
    public static Point getLadderCoordinates(Point start, Point end, double progress){
        double theta = (float) Math.toRadians(90*progress);
        double x = (float)((1- progress) * start.getX() + end.getX() * progress);
        double y = (float)((1- progress) * start.getY() + end.getY() * progress);
        double wobble = Math.cos(theta)*Math.sin(theta);
        int helixSize = (int)(0.2 * Math.abs(start.getY()-end.getY()));
        int frequency = 25;
        x = x+helixSize*Math.sin(theta)*wobble;
        y = y+helixSize*Math.cos(frequency*theta)*wobble;
        return new Point((int)x, (int)y);
    }
}
