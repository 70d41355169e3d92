/*
 * Plays each of the three levels end to end through Robolectric: solving a picture, solving the
 * tenth, running out of time, tapping pieces, and backing out of level and result screens. A Level
 * bundles a level's play, success and fail screens with its grid size and countdown seconds, and
 * reads its static fields by reflection. Each test sets the static index first, because the grid
 * is cut from the picture it names. Screens are chained by passing the intent one screen started
 * to the next buildActivity, and countdowns only advance as idleFor moves the main looper's clock.
 */
package world.newapp.puzzlekitensapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import world.newapp.puzzlekitensapp.R;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /** One level's screens, its grid size and its countdown. */
    private static class Level {
        final Class<? extends Activity> play;
        final Class<? extends Activity> success;
        final Class<? extends Activity> fail;
        final int columns;
        final int seconds;

        Level(Class<? extends Activity> play, Class<? extends Activity> success,
                Class<? extends Activity> fail, int columns, int seconds) {
            this.play = play;
            this.success = success;
            this.fail = fail;
            this.columns = columns;
            this.seconds = seconds;
        }

        int index() throws Exception {
            // imageIndex is static, so it is read with a null target; getField finds it only
            // because it is public.
            return play.getField("imageIndex").getInt(null);
        }

        void setIndex(int index) throws Exception {
            play.getField("imageIndex").setInt(null, index);
        }

        int picture(int index) throws Exception {
            // Returns the resource id of the level's picture at index, from the static
            // puzzleImageIds array.
            return ((int[]) play.getField("puzzleImageIds").get(null))[index];
        }
    }

    /**
     * Easy has 3 columns and 30 seconds, medium 4 and 20, hard 5 and 30. The countdown test
     * derives its expected label from these seconds.
     */
    private static final Level[] LEVELS = {
            new Level(EasyActivity.class, SuccessActivity.class, FailActivity.class, 3, 30),
            new Level(MediumActivity.class, SuccessMediumActivity.class, MediumFailActivity.class,
                    4, 20),
            new Level(HardActivity.class, SuccessHardActivity.class, HardFailActivity.class, 5, 30),
    };

    @Test
    public void solvingShowsSolvedPictureAndNextOpensTheNextOne() throws Exception {
        for (Level level : LEVELS) {
            // Solving picture 3 moves the index to 4, yet the success screen shows picture 3, the
            // one just solved.
            Activity success = solveLevel(level, 3);
            assertEquals(level.picture(3), shownPicture(success));
            // The completed button is for the tenth picture only; here Next is the offered choice.
            assertEquals(View.GONE, success.findViewById(R.id.completed).getVisibility());
            success.findViewById(R.id.next).performClick();
            Intent next = shadowOf(success).getNextStartedActivity();
            assertEquals(level.play.getName(), next.getComponent().getClassName());

            // Building the level from the Next intent, with the index now 4, shows that the new
            // grid is cut from picture 4.
            Activity again = Robolectric.buildActivity(level.play, next).setup().get();
            assertCutFrom(level.picture(4),
                    (ViewGroup) again.findViewById(R.id.id_gameview), level.columns);
        }
    }

    @Test
    public void solvingTheTenthCompletesAndTheLevelStartsOver() throws Exception {
        for (Level level : LEVELS) {
            // Picture 9 is the tenth. After it the success screen hides Next, and completed goes
            // home and finishes the screen.
            Activity success = solveLevel(level, 9);
            assertEquals(level.picture(9), shownPicture(success));
            assertEquals(View.GONE, success.findViewById(R.id.next).getVisibility());
            success.findViewById(R.id.completed).performClick();
            assertEquals(StartActivity.class.getName(),
                    shadowOf(success).getNextStartedActivity().getComponent().getClassName());
            assertTrue(success.isFinishing());

            // The index now reads 10, which is past the picture list, so PuzzleLayout's
            // constructor wraps it to 0 before cutting.
            Activity restarted = Robolectric.buildActivity(level.play).setup().get();
            assertEquals(0, level.index());
            assertCutFrom(level.picture(0),
                    (ViewGroup) restarted.findViewById(R.id.id_gameview), level.columns);
        }
    }

    @Test
    public void timeRunningOutShowsFailureAndTryAgainReplaysThePicture() throws Exception {
        for (Level level : LEVELS) {
            level.setIndex(2);
            Activity play = Robolectric.buildActivity(level.play).setup().get();
            TextView countdown = (TextView) play.findViewById(R.id.txv_countdown);
            // After 1.5 seconds the label reads two below the level's seconds, for example "Left:
            // 28" for 30 seconds and "Left: 18" for 20, and no screen has been started yet.
            idleFor(1500);
            assertEquals("Left: " + (level.seconds - 2), countdown.getText().toString());
            assertNull(shadowOf(play).getNextStartedActivity());

            // Another full countdown of simulated time carries the clock past the end, so the fail
            // screen is started.
            idleFor(level.seconds * 1000);
            Intent timedOut = shadowOf(play).getNextStartedActivity();
            assertEquals(level.fail.getName(), timedOut.getComponent().getClassName());

            Activity fail = Robolectric.buildActivity(level.fail, timedOut).setup().get();
            // A timeout leaves the index at 2, so the fail screen shows picture 2 and its Next
            // button starts the same level again.
            assertEquals(level.picture(2), shownPicture(fail));
            fail.findViewById(R.id.next).performClick();
            Intent retry = shadowOf(fail).getNextStartedActivity();
            assertEquals(level.play.getName(), retry.getComponent().getClassName());
            assertEquals(2, level.index());
        }
    }

    @Test
    public void tappingTheSelectedPieceAgainClearsItWithoutSwapping() throws Exception {
        // Uses the easy grid at picture 0 to check selection without depending on piece order.
        EasyActivity.imageIndex = 0;
        Activity play = Robolectric.buildActivity(EasyActivity.class).setup().get();
        ViewGroup grid = (ViewGroup) play.findViewById(R.id.id_gameview);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        Object firstPiece = first.getTag();
        Object secondPiece = second.getTag();

        first.performClick();
        // The selected piece is drawn at half alpha.
        assertTrue(first.getAlpha() < 1f);
        first.performClick();
        assertEquals(1f, first.getAlpha(), 0f);
        assertEquals(firstPiece, first.getTag());

        // Tapping second and then first swaps the two pieces, and the fade is cleared from the
        // piece selected first.
        second.performClick();
        first.performClick();
        assertEquals(secondPiece, first.getTag());
        assertEquals(firstPiece, second.getTag());
        assertEquals(1f, second.getAlpha(), 0f);
    }

    @Test
    public void backOnLevelStopsTheCountdownAndLeaves() throws Exception {
        for (Level level : LEVELS) {
            level.setIndex(0);
            Activity play = Robolectric.buildActivity(level.play).setup().get();
            // Confirming the back dialog finishes the level. Running the clock past a full
            // countdown must then start no fail screen, which shows the countdown was stopped.
            play.onBackPressed();
            answer(DialogInterface.BUTTON_POSITIVE);
            assertTrue(play.isFinishing());
            idleFor(level.seconds * 1000 + 1000);
            assertNull(shadowOf(play).getNextStartedActivity());
        }
    }

    @Test
    public void destroyingALevelStopsItsCountdown() throws Exception {
        for (Level level : LEVELS) {
            level.setIndex(0);
            // Destroying right after setup must also stop the countdown before it reaches the fail
            // screen.
            Activity play = Robolectric.buildActivity(level.play).setup().destroy().get();
            idleFor(level.seconds * 1000 + 1000);
            assertNull(shadowOf(play).getNextStartedActivity());
        }
    }

    @Test
    public void backOnResultScreensReturnsHome() throws Exception {
        for (Level level : LEVELS) {
            level.setIndex(1);
            for (Class<? extends Activity> screen : new Class[] {level.success, level.fail}) {
                Activity result = Robolectric.buildActivity(screen).setup().get();
                // The negative answer keeps each result screen open; the positive one goes home
                // and finishes it.
                result.onBackPressed();
                answer(DialogInterface.BUTTON_NEGATIVE);
                assertFalse(result.isFinishing());

                result.onBackPressed();
                answer(DialogInterface.BUTTON_POSITIVE);
                assertEquals(StartActivity.class.getName(),
                        shadowOf(result).getNextStartedActivity().getComponent().getClassName());
                assertTrue(result.isFinishing());
            }
        }
    }

    /** Plays the level on the given picture and solves it; returns the success screen opened. */
    private static Activity solveLevel(Level level, int index) throws Exception {
        level.setIndex(index);
        Activity play = Robolectric.buildActivity(level.play).setup().get();
        ViewGroup grid = (ViewGroup) play.findViewById(R.id.id_gameview);
        // The fresh grid is checked before solving, so every piece is known to come from the
        // picture at index.
        assertCutFrom(level.picture(index), grid, level.columns);
        solve(grid);
        // The solving swap advances the index by exactly one before the success screen is started.
        assertEquals(index + 1, level.index());
        Intent solved = shadowOf(play).getNextStartedActivity();
        assertEquals(level.success.getName(), solved.getComponent().getClassName());
        // The success screen is built from the very intent the level started, with whatever extras
        // the level put in it.
        return Robolectric.buildActivity(level.success, solved).setup().get();
    }

    /** Taps pieces pairwise until each grid position holds its own piece. */
    private static void solve(ViewGroup grid) {
        for (int position = 0; position < grid.getChildCount(); position++) {
            for (int other = position + 1; other < grid.getChildCount(); other++) {
                // For each position, the later child holding that piece is swapped in with two
                // taps; tags [2,0,1] become [0,2,1], then [0,1,2]. Since a grid never opens
                // solved, at least one swap happens, and the last swap fires completion.
                if ((Integer) grid.getChildAt(other).getTag() == position) {
                    grid.getChildAt(position).performClick();
                    grid.getChildAt(other).performClick();
                }
            }
        }
    }

    /** Each piece shows its own square of the picture, and the grid fills the view's width. */
    private static void assertCutFrom(int pictureId, ViewGroup grid, int columns) {
        assertEquals(columns * columns, grid.getChildCount());
        // A first child as wide as the grid width over columns shows that onMeasure's square cells
        // fill the width.
        assertEquals(grid.getWidth() / columns, grid.getChildAt(0).getWidth());
        Bitmap picture = BitmapFactory.decodeResource(grid.getResources(), pictureId);
        int side = picture.getWidth() / columns;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView view = (ImageView) grid.getChildAt(i);
            int piece = (Integer) view.getTag();
            // Crops the square that the piece number names, at column piece % columns and row
            // piece / columns. For example, piece 7 of a 3-column grid is at column 1, row 2;
            // sameAs compares the pixels.
            Bitmap expected = Bitmap.createBitmap(picture, piece % columns * side,
                    piece / columns * side, side, side);
            assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
        }
    }

    private static int shownPicture(Activity screen) {
        // Reads the resource id that the screen's imgg image was loaded from, through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) screen.findViewById(R.id.imgg)).getDrawable())
                .getCreatedFromResId();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis, running every task and timer due in that
        // span; this is how the countdowns are driven.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
