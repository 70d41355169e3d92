/*
 * Binds the shared grid view to MediumActivity's static fields. The constructor asks PuzzleLayout
 * for four columns, and the overrides read the picture list and read and write the picture index.
 * A solved puzzle therefore moves MediumActivity.imageIndex on for the next game.
 */
package world.newapp.puzzlekitensapp.utility;

import android.content.Context;
import android.util.AttributeSet;

import world.newapp.puzzlekitensapp.activity.MediumActivity;

/**
 * The medium level's game view: a 4 x 4 grid of MediumActivity's current picture.
 */
public class MediumPuzzleLayout extends PuzzleLayout {

    public MediumPuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    @Override
    protected int[] pictureIds() {
        return MediumActivity.puzzleImageIds;
    }

    @Override
    protected int imageIndex() {
        return MediumActivity.imageIndex;
    }

    @Override
    protected void setImageIndex(int index) {
        MediumActivity.imageIndex = index;
    }
}
