/*
 * Keeps a board choice, a picked string and a farm number in static fields that outlive any one
 * screen; board and picked are Compose snapshot state, while farm is a plain field.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/** Process-wide memory of the chosen board, the picked slot and the farm. */
final class BoardMemory {
    /**
     * Not snapshot state, so setFarm triggers no recomposition; starts null.
     */
    private static Integer farm;
    public static final BoardMemory INSTANCE = new BoardMemory();
    /**
     * Starts at FORING; under structural equality, writing an equal value notifies no reader.
     */
    private static final MutableState<Board> board = SnapshotStateKt.mutableStateOf(Board.FORING, SnapshotStateKt.structuralEqualityPolicy());
    private static final MutableState<String> picked = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

    private BoardMemory() {}

    public final MutableState<Board> getBoard() {
        return board;
    }

    public final Integer getFarm() {
        return farm;
    }

    public final MutableState<String> getPicked() {
        return picked;
    }

    public final void setFarm(Integer farm) {
        BoardMemory.farm = farm;
    }
}
