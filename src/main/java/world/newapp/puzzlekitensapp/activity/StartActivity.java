/*
 * Home screen with three buttons that open EasyActivity, MediumActivity and HardActivity, a
 * navigation drawer with link, privacy and share items, and a rectangle banner ad. onCreate sets
 * the layout and wires the buttons, which also starts the ad load. It then installs the toolbar
 * and builds the drawer around it. The activity is its own ad listener: the loading text stands in
 * for the banner until a callback about the current adView swaps the two views. Back press asks
 * before finishing.
 */
package world.newapp.puzzlekitensapp.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import world.newapp.puzzlekitensapp.R;
import world.newapp.puzzlekitensapp.utility.AdIds;

public class StartActivity extends AppCompatActivity implements
		View.OnClickListener, AdListener {
	private Button startButton;
	private Button galleryButton;
	private Button moreButton;
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private View headerView;
	NavigationView navigationView;
	/**
	 * The one current banner, replaced in loadBannerAd, released in onDestroy and compared by
	 * reference in the ad callbacks.
	 */
	private AdView adView;
	private LinearLayout bannerAdContainer;
	private TextView statusText;

	/**
	 * An empty string shows the banner container and hides the label; any other text, such as the
	 * loading or error message, hides the banner and shows the label.
	 */
	private void setStatusText(String text) {
		this.statusText.setText(text);
		if (text.isEmpty()) {
			this.bannerAdContainer.setVisibility(View.VISIBLE);
			this.statusText.setVisibility(View.GONE);
		} else {
			this.bannerAdContainer.setVisibility(View.GONE);
			this.statusText.setVisibility(View.VISIBLE);
		}
	}

	private void initButtons() {
		this.startButton = (Button) findViewById(R.id.llyStart);
		this.startButton.setOnClickListener(this);
		this.galleryButton = (Button) findViewById(R.id.llyGallery);
		this.galleryButton.setOnClickListener(this);
		this.moreButton = (Button) findViewById(R.id.btnMore);
		this.moreButton.setOnClickListener(this);

		// The ad load starts here, before onCreate sets up the toolbar and drawer.
		loadBannerAd();
	}

	private void loadBannerAd() {

		// Both views are found here rather than in onCreate, so setStatusText cannot run before
		// this method has run once.
		this.statusText = (TextView) findViewById(R.id.native_ad_status);

		this.bannerAdContainer = (LinearLayout) findViewById(R.id.bannerAdContainer);

		// Destroy the old banner, if any.
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}

		// Set status text to loading.
		setStatusText(getString(R.string.loading_status));

		this.adView = new AdView(this, AdIds.rectangleAdId, AdSize.RECTANGLE_HEIGHT_250);

		// Add the new banner to the container.
		this.bannerAdContainer.addView(this.adView);

		// Set the listener and load a new ad.
		this.adView.setAdListener(this);
		// Loading is asynchronous; the result comes back through onAdLoaded or onError on this
		// activity.
		this.adView.loadAd();
	}

	public void setupNavigationDrawer() {

		// NavigationView Initialization
		this.navigationView = (NavigationView) findViewById(R.id.navigation_view);
		this.navigationView
				.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

					// This method will trigger on item Click of navigation
					// menu
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {

						// Check to see which item was being clicked and perform
						// appropriate action
						switch (menuItem.getItemId()) {

						case R.id.home:
							drawerLayout.closeDrawers();
							return true;
						// Opens AdIds.moreAppsUrl and, if no installed app can handle that URI,
						// falls back to AdIds.moreAppsWebUrl.
						case R.id.more:
							try {
								startActivity(
										new Intent(Intent.ACTION_VIEW, Uri
												.parse(AdIds.moreAppsUrl)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(AdIds.moreAppsWebUrl)));
							}
							return true;

						// This launch has no try block, so an ActivityNotFoundException from
						// startActivity propagates.
						case R.id.pri:
							Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(AdIds.privacyPolicyUrl));
							startActivity(privacyIntent);
							return true;

						// Builds a plain-text share with the app link in its body and opens the
						// system chooser. Any exception is swallowed, and the drawer closes either
						// way.
						case R.id.share:
							try {
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								String shareBody = "\nLet me recommend you this application\n\n";
								shareBody = shareBody + AdIds.shareAppUrl + "\n\n";
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,
										"My application name");
								shareIntent.putExtra(Intent.EXTRA_TEXT,
										shareBody);
								startActivity(Intent.createChooser(shareIntent,
										"choose one"));
							} catch (Exception e) {
								// sharing failed; just close the drawer
							}
							drawerLayout.closeDrawers();
							return true;

						// Other items are still reported as handled but leave the drawer open.
						default:

							return true;

						}
					}
				});

		this.headerView = this.navigationView.getHeaderView(0);
		// Initializing Drawer Layout and ActionBarToggle
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		// The toggle binds the drawer to this.toolbar, so onCreate must assign the toolbar before
		// calling this method.
		android.support.v7.app.ActionBarDrawerToggle actionBarDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
				this, this.drawerLayout, this.toolbar, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};

		// Setting the actionbarToggle to drawer layout
		this.drawerLayout.addDrawerListener(actionBarDrawerToggle);

		actionBarDrawerToggle.syncState();
	}

	/**
	 * YES finishes this activity; NO only dismisses the dialog.
	 */
	public void showExitDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("Are you sure, You want to exit from App.");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}

		);
		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}

		);
		builder.create().show();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// A callback from an earlier, destroyed banner is ignored.
		if (ad == this.adView) {
			setStatusText("");
		}
	}

	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Matches the clicked view by reference against the three buttons; any other view returns
	 * without starting anything.
	 */
	public void onClick(View view) {
		Intent intent;
		if (view == this.startButton) {
			intent = new Intent(this, EasyActivity.class);
		} else if (view == this.galleryButton) {
			intent = new Intent(this, MediumActivity.class);

		} else if (view == this.moreButton) {

			intent = new Intent(this, HardActivity.class);
		} else {
			return;
		}
		startActivity(intent);

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set first, because initButtons and the lookups below use
		// findViewById.
		setContentView(R.layout.testmani);
		initButtons();

		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);

		setupNavigationDrawer();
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
		// The error text takes the banner's place, and the banner container stays hidden.
		if (ad == this.adView) {
			setStatusText("Ad failed to load: " + error.getErrorMessage());
		}
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
