/*
 * Holds the screen size in static fields and derives board measures from the height. The setters
 * must run before any getter, because until then every size is 0.
 */
package in.vellelix.snakesnladders.common;

/**
 * Screen dimensions and the board sizes derived from them.
 */
public class GameLib {

    private static int screenWidth;
    private static int screenHeight;

    public static void setScreenWidth(int screenWidth) {
        GameLib.screenWidth = screenWidth;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        GameLib.screenHeight = screenHeight;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getSquareSize() {
        return GameLib.getScreenHeight()/11;
    }

    public static int getSquareGap() {
        return GameLib.getScreenHeight()/100;
    }

    public static int getSquareDistance(float noOfSquares) {
        // Covers n squares plus the n-1 gaps between them. Example with height 1100: square 100
        // and gap 11, so 3 squares give 300 + 22 = 322, the value getDiceSize uses.
        return (int) (GameLib.getSquareSize()*noOfSquares + GameLib.getSquareGap()*(noOfSquares-1));
    }

    public static int getDiceSize() {
        return getSquareDistance(3);
    }

    public static int[] getStatusBoardCoordinates(){
        int x = (int) (getScreenWidth()*0.62);
        int y = (int) (getScreenHeight()*0.075);
        return new int[]{x, y};
    }
}
