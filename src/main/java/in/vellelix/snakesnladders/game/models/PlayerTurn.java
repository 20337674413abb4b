/*
 * Keeps the ordered list of drawable players and the index of the player whose turn it is,
 * wrapping back to the first after the last.
 */
package in.vellelix.snakesnladders.game.models;

import java.util.ArrayList;
import java.util.List;

public class PlayerTurn {

    int currentPlayer = 0;

    List<DrawablePlayer> players = new ArrayList<>();

    public List<DrawablePlayer> getPlayers() {
        return players;
    }

    public DrawablePlayer getCurrentPlayer() {

        // Returns null for an empty list; otherwise returns the player at the current index, which
        // starts at 0.
        return players.isEmpty() ? null : players.get(currentPlayer);
    }

    /**
     * Moves the index forward before reading it. With three players at index 2, the next call
     * gives index 0, and the first call on a fresh list returns the second player.
     */
    public DrawablePlayer gotoNextPlayer() {

        DrawablePlayer drawablePlayer = null;
        if (players.isEmpty()) {
            return drawablePlayer;
        } else {
            currentPlayer++;

            if (currentPlayer >= players.size()) {
                currentPlayer = 0;
            }

            drawablePlayer = players.get(currentPlayer);

        }

        return drawablePlayer;
    }

    /**
     * Resets the index along with the list, so the first player added afterwards takes the first
     * turn.
     */
    public void clear(){
        players.clear();
        currentPlayer=0;
    }

}
