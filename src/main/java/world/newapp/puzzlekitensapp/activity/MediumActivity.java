/*
 * Runs the medium puzzle round with a 20-second limit, shorter than the 30 seconds the easy and
 * hard screens in this package use. It inflates medium_activity_main and registers itself as
 * MediumPuzzleLayout's completion listener. A finished puzzle cancels the timer and opens
 * SuccessMediumActivity, while a timeout opens MediumFailActivity. A banner ad loads at the top,
 * with a status label shown until it loads or fails. MediumFailActivity reads the static picture
 * array and index.
 */
package world.newapp.puzzlekitensapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import world.newapp.puzzlekitensapp.R;
import world.newapp.puzzlekitensapp.utility.AdIds;
import world.newapp.puzzlekitensapp.utility.MediumPuzzleLayout;
import world.newapp.puzzlekitensapp.utility.PuzzleCompleteListener;

public class MediumActivity extends Activity implements AdListener, PuzzleCompleteListener {

    /**
     * Ten drawable ids for the medium pictures, read statically by MediumFailActivity.
     */
    public static int[] puzzleImageIds = {R.drawable.imgm1, R.drawable.imgm2,
            R.drawable.imgm3, R.drawable.imgm4, R.drawable.imgm5,
            R.drawable.imgm6, R.drawable.imgm7, R.drawable.imgm8,
            R.drawable.imgm9, R.drawable.imgm10
    };
    /**
     * Must stay between 0 and 9, because MediumFailActivity indexes puzzleImageIds with it
     * directly.
     */
    public static int imageIndex = 0;
    private TextView countdownText;
    private MediumCountdown countdownTimer;
    private AdView adView;
    private LinearLayout topLayout;
    private TextView bannerStatusText;

    /**
     * "" reveals the ad container and hides the label. Any other string hides the container and
     * shows the string.
     */
    private void showStatus(String status) {
        bannerStatusText.setText(status);
        if (status.isEmpty()) {
            topLayout.setVisibility(View.VISIBLE);
            bannerStatusText.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            bannerStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after setContentView, because it finds its views in that layout. Any existing AdView
     * is destroyed before a fresh one is created, attached and loaded.
     */
    private void setupBannerAd() {
        bannerStatusText = (TextView) findViewById(R.id.bannerStatusLabel);
        topLayout = (LinearLayout) findViewById(R.id.mainLayoutTop);

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        showStatus(getString(R.string.loading_status));
        adView = new AdView(this, AdIds.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        topLayout.addView(adView);
        adView.setAdListener(this);
        adView.loadAd();
    }

    @Override
    public void onPuzzleCompleted() {
        // Cancelling here prevents onFinish from later pushing the fail screen over the success
        // screen.
        countdownTimer.cancel();
        Intent successIntent = new Intent(MediumActivity.this, SuccessMediumActivity.class);
        this.startActivity(successIntent);
        countdownText.setText("done! from here");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A callback from a replaced AdView does not change the display.
        if (ad == adView) {
            showStatus("");
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                MediumActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builderSingle.setMessage("Are you sure want to exit?");

        builderSingle.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the field means onDestroy, which follows finish(), sees null
                        // and skips its own cancel.
                        countdownTimer.cancel();
                        countdownTimer = null;
                        dialog.dismiss();
                        MediumActivity.this.finish();
                    }
                });


        builderSingle.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builderSingle.create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medium_activity_main);
        setupBannerAd();
        countdownText = (TextView) this.findViewById(R.id.txv_countdown);
        MediumPuzzleLayout gameLayout = (MediumPuzzleLayout) findViewById(R.id.id_gameview);
        gameLayout.setPuzzleCompleteListener(this);
        // 20 * 1000 = 20000 ms with a 10 ms tick. For example, 19990 ms left displays as "Left:
        // 19".
        countdownTimer = new MediumCountdown(20 * 1000, 1 * 10);
        countdownTimer.start();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Null if the back dialog already stopped the timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad == adView) {
            // Ad failed to load.
            showStatus("Ad failed to load: " + adError.getErrorMessage());
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * An inner class so that its callbacks can use the activity's fields and start the next screen
     * from it.
     */
    public class MediumCountdown extends CountDownTimer {

        public MediumCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cancels through the outer field before handing over to the fail screen.
            countdownTimer.cancel();
            Intent failIntent = new Intent(MediumActivity.this, MediumFailActivity.class);
            MediumActivity.this.startActivity(failIntent);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by truncating division, so any time under 1000 ms reads as 0.
            countdownText.setText("Left: " + (millisUntilFinished / 1000));
        }
    }


}
