/*
 * Checks the ad banner flow on the home screen and the nine level and result screens, built in
 * Robolectric. Each screen starts with the loading text and a hidden container. Once the main
 * looper runs the error that AdView.loadAd posts, it shows the failure message. It ignores a load
 * reported for any other ad, and it swaps its status label for the container only when its own
 * banner loads.
 */
package world.newapp.puzzlekitensapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import world.newapp.puzzlekitensapp.R;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void everyScreenShowsLoadingThenErrorAndOnlyItsOwnBannerShows() {
        // The picture indexes are static and are read when a level's grid is built, so they are
        // fixed before any screen is created.
        EasyActivity.imageIndex = 1;
        MediumActivity.imageIndex = 1;
        HardActivity.imageIndex = 1;
        Class<?>[] screens = {StartActivity.class, EasyActivity.class, MediumActivity.class,
                HardActivity.class, SuccessActivity.class, SuccessMediumActivity.class,
                SuccessHardActivity.class, FailActivity.class, MediumFailActivity.class,
                HardFailActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class))
                    .create().get();
            // The home screen keeps its status label and banner container under different ids from
            // the other nine screens.
            boolean home = activity instanceof StartActivity;
            TextView status = (TextView) activity.findViewById(
                    home ? R.id.native_ad_status : R.id.bannerStatusLabel);
            ViewGroup container = (ViewGroup) activity.findViewById(
                    home ? R.id.bannerAdContainer : R.id.mainLayoutTop);
            assertEquals(activity.getString(R.string.loading_status), status.getText().toString());
            assertEquals(View.GONE, container.getVisibility());

            // loadAd only posts its error, so the text changes only once the looper runs; it then
            // reads the fixed prefix followed by the AdError message.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Ad failed to load: No ad network is available here",
                    status.getText().toString());
            assertEquals(View.GONE, container.getVisibility());

            AdListener listener = (AdListener) activity;
            // A fresh AdView that is not in the container must leave both the label and the
            // container as they were.
            listener.onAdLoaded(new AdView(activity, "other", AdSize.BANNER_HEIGHT_50));
            assertEquals(View.VISIBLE, status.getVisibility());
            assertEquals(View.GONE, container.getVisibility());

            // The container's first child is the screen's own banner; its load hides the status
            // label and shows the container.
            listener.onAdLoaded((AdView) container.getChildAt(0));
            assertEquals(View.GONE, status.getVisibility());
            assertEquals(View.VISIBLE, container.getVisibility());
        }
    }
}
