package in.vellelix.snakesnladders.game;

/**
 * For example, [9][0] is 1, [8][0] is 20 and [7][0] is 21. Stepping from 20 to 21 moves straight
 * up a row with no change of column.
 */
public class Constants {

    /**
     * Cell values by [row][column], row 0 at the top: 1 is at the bottom left and each row runs the
     * other way from the one below it, so 100 is at the top left.
     */
    public static final int[][] boardValueMatrix = {
            {100, 99, 98, 97, 96, 95, 94, 93, 92, 91},
            {81, 82, 83, 84, 85, 86, 87, 88, 89, 90},
            {80, 79, 78, 77, 76, 75, 74, 73, 72, 71},
            {61, 62, 63, 64, 65, 66, 67, 68, 69, 70},
            {60, 59, 58, 57, 56, 55, 54, 53, 52, 51},
            {41, 42, 43, 44, 45, 46, 47, 48, 49, 50},
            {40, 39, 38, 37, 36, 35, 34, 33, 32, 31},
            {21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
            {20, 19, 18, 17, 16, 15, 14, 13, 12, 11},
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}
    };
}
