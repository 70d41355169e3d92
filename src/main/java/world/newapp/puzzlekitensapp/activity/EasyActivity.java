/*
 * Runs the easy puzzle round with a 30-second limit. onCreate inflates the layout, starts loading
 * a banner ad, registers this activity as the puzzle layout's completion listener and starts the
 * countdown. Whichever happens first decides the next screen. A completed puzzle cancels the timer
 * and opens SuccessActivity, while a timer that runs out opens FailActivity. The static image
 * array and index are shared state, so the fail screen can show the same picture without passing
 * it in the Intent.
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
import world.newapp.puzzlekitensapp.utility.PuzzleCompleteListener;
import world.newapp.puzzlekitensapp.utility.StrarPuzzleLayout;

public class EasyActivity extends Activity implements AdListener, PuzzleCompleteListener {


    /**
     * Ten drawable ids for the easy pictures, read by FailActivity through the static field rather
     * than from an Intent extra.
     */
    public static int[] puzzleImageIds = {R.drawable.img1, R.drawable.img2,
            R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8,
            R.drawable.img9, R.drawable.img10
    };

    /**
     * Position in puzzleImageIds. It must stay between 0 and 9, because FailActivity indexes the
     * array with it directly.
     */
    public static int imageIndex = 0;
    private TextView countdownText;
    private EasyCountdown countdownTimer;
    private AdView adView;
    private LinearLayout topLayout;
    private TextView bannerStatusText;

    @Override
    public void onPuzzleCompleted() {
        // Cancelled first so the countdown cannot later reach onFinish and open the fail screen on
        // top of the success screen.
        countdownTimer.cancel();

        Intent successIntent = new Intent(EasyActivity.this, SuccessActivity.class);
        this.startActivity(successIntent);
        countdownText.setText("done! from here");

    }

    /**
     * An empty status means the ad has loaded, so the ad container is shown and the label hidden.
     * Any other text hides the container and shows the text in its place.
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
     * Must run after setContentView, since it looks up the label and container in the inflated
     * layout. Any earlier AdView is destroyed before a new one is added, so only the newest banner
     * is kept in adView.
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
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Comparing with the current field ignores callbacks from an AdView that has since been
        // replaced.
        if (ad == adView) {
            showStatus("");
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                EasyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builderSingle.setMessage("Are you sure want to exit?");

        builderSingle.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nulling the timer here lets onDestroy skip a second cancel after
                        // finish().
                        countdownTimer.cancel();
                        countdownTimer = null;
                        dialog.dismiss();
                        EasyActivity.this.finish();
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
        setContentView(R.layout.activity_main);
        setupBannerAd();
        countdownText = (TextView) this.findViewById(R.id.txv_countdown);
        StrarPuzzleLayout gameLayout = (StrarPuzzleLayout) findViewById(R.id.id_gameview);
        gameLayout.setPuzzleCompleteListener(this);
        // 30 * 1000 = 30000 ms in total, with a tick every 10 ms. onTick's integer division turns
        // a value such as 29990 ms into "Left: 29".
        countdownTimer = new EasyCountdown(30 * 1000, 1 * 10);
        countdownTimer.start();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Null when the back dialog has already cancelled it.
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
     * An inner class so that its callbacks can update countdownText and start activities from the
     * enclosing screen.
     */
    public class EasyCountdown extends CountDownTimer {

        public EasyCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent failIntent = new Intent(EasyActivity.this, FailActivity.class);
            EasyActivity.this.startActivity(failIntent);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Dividing by 1000 truncates, so 999 ms left already shows "Left: 0".
            countdownText.setText("Left: " + (millisUntilFinished / 1000));
        }
    }


}
