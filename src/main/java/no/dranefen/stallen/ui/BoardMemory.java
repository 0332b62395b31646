package no.dranefen.stallen.ui;

/** Process-wide memory of the chosen board, the picked slot and the farm. */
final class BoardMemory {
    /**
     * Null until a farm is set; lives for the whole process, not per screen.
     */
    private static Integer farm;
    public static final BoardMemory INSTANCE = new BoardMemory();
    /**
     * Starts on FORING, the first board.
     */
    private static final i2.e1_2 board = i2.v_2.w(Board.FORING);
    /**
     * Null means no slot is picked.
     */
    private static final i2.e1_2 picked = i2.v_2.w(null);

    private BoardMemory() {}

    public final i2.e1_2 getBoard() {
        return board;
    }

    public final Integer getFarm() {
        return farm;
    }

    public final i2.e1_2 getPicked() {
        return picked;
    }

    public final void setFarm(Integer farm) {
        BoardMemory.farm = farm;
    }
}
