/*
 * Represents a participant with a name, a human or AI type, an id and the board value it stands
 * on. Only the name and the board value can change after construction.
 */
package in.vellelix.snakesnladders.game.models;

public class Player {

    private String name;
    private PlayerType playerType;
    private int boardValue;
    private int playerId;

    public Player(String name, PlayerType playerType, int boardValue,int playerId) {
        this.name = name;
        this.playerType = playerType;
        this.boardValue = boardValue;
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }


    public int getBoardValue() {
        return boardValue;
    }

    /**
     * Stores any int without a range check, so keeping it a real cell value is up to the caller.
     */
    public void setBoardValue(int boardValue) {
        this.boardValue = boardValue;
    }

    public enum PlayerType {HUMAN, AI}

    /**
     * Prints only the id, so two players with the same id print the same.
     */
    @Override
    public String toString() {
        return "Player : ["+playerId+"]";
    }
}
