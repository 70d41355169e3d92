/*
 * Binds the shared grid view to EasyActivity's static fields. The constructor asks PuzzleLayout
 * for three columns, and the overrides read the picture list and read and write the picture index.
 * A solved puzzle therefore moves EasyActivity.imageIndex on for the next game.
 */
package world.newapp.puzzlekitensapp.utility;

import android.content.Context;
import android.util.AttributeSet;

import world.newapp.puzzlekitensapp.activity.EasyActivity;

/**
 * The easy level's game view: a 3 x 3 grid of EasyActivity's current picture.
 */
public class StrarPuzzleLayout extends PuzzleLayout {

    public StrarPuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 3);
    }

    @Override
    protected int[] pictureIds() {
        return EasyActivity.puzzleImageIds;
    }

    @Override
    protected int imageIndex() {
        return EasyActivity.imageIndex;
    }

    @Override
    protected void setImageIndex(int index) {
        EasyActivity.imageIndex = index;
    }
}
