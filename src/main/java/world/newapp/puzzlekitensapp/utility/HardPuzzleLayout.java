/*
 * Binds the shared grid view to HardActivity's static fields. The constructor asks PuzzleLayout
 * for five columns, and the overrides read the picture list and read and write the picture index.
 * A solved puzzle therefore moves HardActivity.imageIndex on for the next game.
 */
package world.newapp.puzzlekitensapp.utility;

import android.content.Context;
import android.util.AttributeSet;

import world.newapp.puzzlekitensapp.activity.HardActivity;

/**
 * The hard level's game view: a 5 x 5 grid of HardActivity's current picture.
 */
public class HardPuzzleLayout extends PuzzleLayout {

    public HardPuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 5);
    }

    @Override
    protected int[] pictureIds() {
        return HardActivity.puzzleImageIds;
    }

    @Override
    protected int imageIndex() {
        return HardActivity.imageIndex;
    }

    @Override
    protected void setImageIndex(int index) {
        HardActivity.imageIndex = index;
    }
}
