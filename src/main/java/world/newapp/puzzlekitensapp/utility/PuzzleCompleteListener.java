package world.newapp.puzzlekitensapp.utility;

/**
 * Told by a puzzle layout when a swap has put every piece in its place.
 */
public interface PuzzleCompleteListener {
    /**
     * Called from the click handler, after the level's picture index has advanced.
     */
    void onPuzzleCompleted();
}
