/*
 * Shows the losing screen for the easy level. It reuses the success layout and swaps the button
 * background to the try-again image. The picture it shows is chosen by EasyActivity's static array
 * and imageIndex. A banner ad loads with the same status-label swap the game screens use. The
 * button restarts EasyActivity, and the back key, after confirmation, returns to StartActivity.
 */
package world.newapp.puzzlekitensapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import world.newapp.puzzlekitensapp.R;
import world.newapp.puzzlekitensapp.utility.AdIds;

public class FailActivity extends Activity implements AdListener {
    private ImageView resultImage;
    private TextView retryButton;
    private AdView adView;
    private LinearLayout topLayout;
    private TextView bannerStatusText;


    /**
     * Needs the layout already inflated, because both views come from findViewById. A previous
     * AdView is destroyed before a new one is created and added to the container.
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

    /**
     * "" means the ad is ready: the ad container is shown and the label hidden. Any non-empty text
     * hides the container and shows the message instead.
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

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for an AdView that is no longer the current one are ignored.
        if (ad == adView) {
            showStatus("");
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                FailActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builderSingle.setMessage("Are you sure want to quit the game");

        builderSingle.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(FailActivity.this,
                                StartActivity.class);
                        // CLEAR_TOP removes the activities above an existing StartActivity in the
                        // task, so game and result screens are not left on the back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FailActivity.this.startActivity(i);
                        FailActivity.this.finish();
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
        setContentView(R.layout.success_activity);
        setupBannerAd();
        resultImage = (ImageView) this.findViewById(R.id.imgg);
        retryButton = (TextView) this.findViewById(R.id.next);
        // The same layout serves success and failure, and only this background marks the screen as
        // a failure.
        retryButton.setBackgroundResource(R.drawable.tryagain);

        // Reads shared static state from EasyActivity. An index outside 0 to 9 would throw here.
        resultImage.setImageResource(EasyActivity.puzzleImageIds[EasyActivity.imageIndex]);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(FailActivity.this,EasyActivity.class);
                // If an EasyActivity is still in the task, CLEAR_TOP drops everything above it,
                // including this screen, so a retry does not pile up fail screens.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);

            }
        });
    }
    @Override
    public void onDestroy() {
        // The banner is destroyed together with the screen and the field cleared.
        if (adView != null) {
            adView.destroy();
            adView = null;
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
}
