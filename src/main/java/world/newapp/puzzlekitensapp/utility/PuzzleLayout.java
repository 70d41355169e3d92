/*
 * Cuts the level's current picture into columns × columns pieces and shows one ImageView child per
 * grid position; the player swaps pieces with two taps. Subclasses supply the picture list and a
 * static picture index, which the constructor wraps to 0 once it runs past the list. Each child's
 * tag is the piece number it shows, so the grid is solved when child i holds piece i. onClick
 * checks this after every swap, advances the index, then calls the listener, which must be set
 * before the solving swap. onMeasure and onLayout make a square grid of square cells as wide as
 * the view.
 */
package world.newapp.puzzlekitensapp.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game view shared by the three levels: cuts the level's current picture into a square grid
 * of shuffled pieces that fills the view's width. A tap marks a piece, a tap on another swaps the
 * two, and the swap that puts every piece in its place advances the level's picture index and
 * tells the listener.
 */
public abstract class PuzzleLayout extends ViewGroup implements View.OnClickListener {
    private final int columns;
    private final Bitmap[] pieces;
    private ImageView selected;
    private PuzzleCompleteListener listener;

    protected PuzzleLayout(Context context, AttributeSet attrs, int columns) {
        super(context, attrs);
        this.columns = columns;
        // The abstract methods run here, before the subclass constructor body; the overrides work
        // at this point because they only touch static fields.
        int[] pictures = pictureIds();
        // Past the tenth picture the level starts again from the first.
        if (imageIndex() >= pictures.length) {
            setImageIndex(0);
        }
        Bitmap picture = BitmapFactory.decodeResource(getResources(), pictures[imageIndex()]);
        // Integer division drops any remainder: a 1000-pixel-wide picture at 3 columns gives
        // 333-pixel pieces, and the last pixel column is never shown.
        int width = picture.getWidth() / columns;
        int height = picture.getHeight() / columns;
        pieces = new Bitmap[columns * columns];
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < pieces.length; i++) {
            // Piece i is cut from column i % columns and row i / columns. For example, piece 6 of
            // a 4-column grid starts at column 2, row 1.
            pieces[i] = Bitmap.createBitmap(picture, i % columns * width, i / columns * height,
                    width, height);
            order.add(i);
        }
        // The order starts as 0..n-1, which is solved, so at least one shuffle runs; reshuffling
        // until some piece is out of place means a game never opens already solved.
        while (isSolved(order)) {
            Collections.shuffle(order);
        }
        // Children are added in grid-position order and never moved; only their tags and bitmaps
        // change, so child index always equals position.
        for (int piece : order) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setPadding(1, 1, 1, 1);
            show(view, piece);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    /** The level's pictures. */
    protected abstract int[] pictureIds();

    /** The level's current picture index. */
    protected abstract int imageIndex();

    protected abstract void setImageIndex(int index);

    public void setPuzzleCompleteListener(PuzzleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A first tap marks the piece at half alpha. A second tap on the same piece just clears
        // the mark. A tap on another piece swaps the two pieces' tags and bitmaps, not the views
        // themselves.
        ImageView piece = (ImageView) view;
        if (selected == null) {
            selected = piece;
            piece.setAlpha(0.5f);
            return;
        }
        ImageView first = selected;
        first.setAlpha(1f);
        selected = null;
        if (first == piece) {
            return;
        }
        int firstPiece = (Integer) first.getTag();
        show(first, (Integer) piece.getTag());
        show(piece, firstPiece);
        // Completion is checked after every swap. The index is advanced before the listener runs,
        // so the listener already sees the next picture's index.
        if (isSolved(currentOrder())) {
            setImageIndex(imageIndex() + 1);
            listener.onPuzzleCompleted();
        }
    }

    /**
     * Tag and bitmap are always set together, keeping the piece number in step with what is drawn.
     */
    private void show(ImageView view, int piece) {
        view.setTag(piece);
        view.setImageBitmap(pieces[piece]);
    }

    private List<Integer> currentOrder() {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            order.add((Integer) getChildAt(i).getTag());
        }
        return order;
    }

    private static boolean isSolved(List<Integer> order) {
        for (int i = 0; i < order.size(); i++) {
            // order.get(i) is unboxed against the int i, so piece numbers are compared by value.
            if (order.get(i) != i) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured as a square of width / columns, and the grid's height equals
        // columns of those squares. For example, a width of 1080 at 5 columns gives 216-pixel
        // cells and a height of 1080.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = width / columns;
        int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, side * columns);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places child i at column i % columns and row i / columns, the same order in which the
        // pieces were cut.
        int side = (right - left) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % columns * side;
            int y = i / columns * side;
            getChildAt(i).layout(x, y, x + side, y + side);
        }
    }
}
