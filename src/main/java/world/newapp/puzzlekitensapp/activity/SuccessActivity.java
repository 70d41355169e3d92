/*
 * Completion screen for an EasyActivity level: it shows a 50-high banner ad, the image of the
 * solved puzzle, and either a next button or a finish button. The image comes from EasyActivity's
 * static imageIndex and puzzleImageIds, which onCreate reads, so both must be set before this
 * screen starts. The ad callbacks swap the status label and the banner container through
 * setStatusText, and onDestroy releases the banner.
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

public class SuccessActivity extends Activity implements AdListener {
	private TextView completedButton;
	private ImageView levelImage;
	private TextView nextButton;
	private AdView adView;
	private LinearLayout bannerContainer;
	private TextView statusLabel;

	/**
	 * The views are looked up here, so this must run after setContentView and before any
	 * setStatusText call.
	 */
	private void loadBannerAd() {
		this.statusLabel = (TextView) findViewById(R.id.bannerStatusLabel);

		this.bannerContainer = (LinearLayout) findViewById(R.id.mainLayoutTop);

		// Destroy the old banner, if any.
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}

		// Set status text to loading.
		setStatusText(getString(R.string.loading_status));

		this.adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_HEIGHT_50);

		// Add the new banner to the container.
		this.bannerContainer.addView(this.adView);

		// Set the listener and load a new ad.
		this.adView.setAdListener(this);
		this.adView.loadAd();
	}

	/**
	 * Empty text shows the banner and hides the label; any other text does the reverse, so the
	 * banner stays hidden from the loading message until onAdLoaded passes "".
	 */
	private void setStatusText(String text) {
		this.statusLabel.setText(text);
		if (text.isEmpty()) {
			this.bannerContainer.setVisibility(View.VISIBLE);
			this.statusLabel.setVisibility(View.GONE);
		} else {
			this.bannerContainer.setVisibility(View.GONE);
			this.statusLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Callbacks from any banner other than the current adView are ignored.
		if (ad == this.adView) {
			setStatusText("");
		}
	}

	/**
	 * Yes opens StartActivity with CLEAR_TOP, which finishes activities above an existing
	 * StartActivity in the task, and then finishes this one. No only dismisses the dialog.
	 */
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("Are you sure want to quit the game");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Intent intent = new Intent(
								SuccessActivity.this, StartActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SuccessActivity.this.startActivity(intent);
						SuccessActivity.this.finish();
					}
				}

		);
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

		);
		builder.create().show();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.success_activity);
		loadBannerAd();

		this.levelImage = (ImageView) findViewById(R.id.imgg);
		this.nextButton = (TextView) findViewById(R.id.next);
		this.nextButton.setBackgroundResource(R.drawable.next);

		// The array is read at imageIndex minus one: an imageIndex of 3 shows puzzleImageIds[2],
		// and an imageIndex below 1 makes the lookup throw.
		this.levelImage.setImageResource(EasyActivity.puzzleImageIds[EasyActivity.imageIndex - 1]);
		this.completedButton = (TextView) findViewById(R.id.completed);
		// When imageIndex is 10 (array position 9), the completed button is shown and the next
		// button is removed.
		if ((EasyActivity.imageIndex - 1) == 9) {
			this.completedButton.setVisibility(View.VISIBLE);
			this.nextButton.setVisibility(View.GONE);
		}
		this.completedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(SuccessActivity.this,
						StartActivity.class);
				// Clears the task down to StartActivity and then finishes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SuccessActivity.this.startActivity(intent);
				SuccessActivity.this.finish();
			}
		});

		this.nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SuccessActivity.this,
						EasyActivity.class);
				// This screen is not finished here; CLEAR_TOP removes it only when an EasyActivity
				// instance already sits below it in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SuccessActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Releases the banner before the base class tears the activity down.
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}

		super.onDestroy();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		if (ad == this.adView) {
			// The error text replaces the banner area, which stays hidden.
			setStatusText("Ad failed to load: " + error.getErrorMessage());
		}
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
