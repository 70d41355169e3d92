/*
 * Runs the hard puzzle round with a 30-second limit, using HardPuzzleLayout and the
 * hard_activity_main layout. The puzzle layout reports completion back through onPuzzleCompleted.
 * There the timer is cancelled and SuccessHardActivity opens; if the timer runs out first,
 * HardFailActivity opens instead. A banner ad loads into the top container, and a status label
 * stands in for it until loading succeeds or fails. The static picture array and index are read
 * directly by HardFailActivity.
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
import world.newapp.puzzlekitensapp.utility.HardPuzzleLayout;
import world.newapp.puzzlekitensapp.utility.PuzzleCompleteListener;

public class HardActivity extends Activity implements AdListener, PuzzleCompleteListener {

    /**
     * Ten drawable ids for the hard pictures, exposed statically so HardFailActivity can show the
     * current one.
     */
    public static int[] puzzleImageIds = {R.drawable.imgh1, R.drawable.imgh2,
            R.drawable.imgh3, R.drawable.imgh4, R.drawable.imgh5,
            R.drawable.imgh6, R.drawable.imgh7, R.drawable.imgh8,
            R.drawable.imgh9, R.drawable.imgh10
    };
    /**
     * Index into puzzleImageIds, valid only from 0 to 9, since HardFailActivity uses it unchecked.
     */
    public static int imageIndex = 0;
    private TextView countdownText;
    private HardCountdown countdownTimer;
    private AdView adView;
    private LinearLayout topLayout;
    private TextView bannerStatusText;

    /**
     * An empty string shows the ad container and hides the label. Any other text does the opposite
     * and displays that text.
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
     * Must be called after setContentView so the two views can be found. An old AdView is
     * destroyed first, so at most one banner exists in adView.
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
        // Stopping the timer before leaving keeps onFinish from also opening the fail screen.
        countdownTimer.cancel();
        Intent successIntent = new Intent(HardActivity.this, SuccessHardActivity.class);
        this.startActivity(successIntent);
        countdownText.setText("done! from here");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks from any AdView other than the current one.
        if (ad == adView) {
            showStatus("");
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                HardActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builderSingle.setMessage("Are you sure want to exit?");

        builderSingle.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is nulled so onDestroy, which runs after finish(), does not
                        // cancel again.
                        countdownTimer.cancel();
                        countdownTimer = null;
                        dialog.dismiss();
                        HardActivity.this.finish();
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
        setContentView(R.layout.hard_activity_main);
        setupBannerAd();
        countdownText = (TextView) this.findViewById(R.id.txv_countdown);
        HardPuzzleLayout gameLayout = (HardPuzzleLayout) findViewById(R.id.id_gameview);
        gameLayout.setPuzzleCompleteListener(this);
        // 30 * 1000 = 30000 ms with a 10 ms tick interval. For example, 29990 ms left shows as
        // "Left: 29".
        countdownTimer = new HardCountdown(30 * 1000, 1 * 10);
        countdownTimer.start();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Skipped when the back dialog has already cancelled and cleared the timer.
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
     * An inner class so that its callbacks can reach countdownText, the countdownTimer field and
     * the enclosing activity.
     */
    public class HardCountdown extends CountDownTimer {

        public HardCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cancels through the outer field before the fail screen starts.
            countdownTimer.cancel();
            Intent failIntent = new Intent(HardActivity.this, HardFailActivity.class);
            HardActivity.this.startActivity(failIntent);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so the label reads 0 during the final second.
            countdownText.setText("Left: " + (millisUntilFinished / 1000));
        }
    }


}
