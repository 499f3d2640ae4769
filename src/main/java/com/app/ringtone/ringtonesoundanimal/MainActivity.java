/*
 * Shows the ringtone list for one category and runs the screen's audio, volume and ad behaviour.
 * onCreate loads the category's tones from an asset JSON file into the shared `tones` list, then
 * marks tones from index 60 onwards as locked, builds the adapter, and starts the banner and
 * rewarded ad loads. The static `instance` is set in onCreate, and `findItem` reads the list
 * through it. Tokens are read from the application's preferences whenever the menu is prepared. At
 * zero tokens, the tokens menu item opens a dialog whose OK action uses the rewarded ad. An
 * interstitial is shown on every few resumes.
 */
package com.app.ringtone.ringtonesoundanimal;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.AdRequest.Builder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.ringtone.tones.AppState;
import app.ringtone.tones.BackCallback;
import app.ringtone.tones.RefreshTask;
import app.ringtone.tones.RewardedAdListener;
import app.ringtone.tones.InterstitialLoadCallback;
import app.ringtone.tones.RewardedLoadCallback;
import app.ringtone.tones.VolumeSeekListener;
import app.ringtone.tones.DividerItemDecoration;
import app.ringtone.tones.ToneAdapter;
import app.ringtone.tones.RingtoneItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import downloads.DownloadRegistry;

import dialog.DialogClickListener;
import dialog.InfoDialog;

import ui.DialogDismisser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {

	public static MainActivity instance;

	public AdView            bannerAd;
	public FrameLayout       bannerContainer;
	public InterstitialAd    interstitialAd;
	public RewardedAd        rewardedAd;
	/**
	 * Counts resumes between interstitials; starts at 1 so the first check at 3 happens on the
	 * third resume.
	 */
	public static           int         interstitialCounter = 1;
	public final ArrayList<RingtoneItem> tones          = new ArrayList<>();
	public ToneAdapter toneAdapter;
	public       TextView    volumeText;
	public AudioManager audioManager = null;
	/**
	 * Tones at this index and above get a locked flag in preferences; those below are never given
	 * one.
	 */
	public final int firstLockedIndex = 60;
	public final Handler handler                                     = new Handler(Looper.getMainLooper());
	public       MenuItem  tokensMenuItem;
	public       final RefreshTask refreshTask  = new RefreshTask( 15, this );
	public int tokens;
	public int categoryPosition = 0;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MainActivity getInstance() {
		return instance;
	}

	/**
	 * Linear scan of the current activity's list by key, skipping null entries; returns the first
	 * match or null. It needs onCreate to have set `instance` first.
	 */
	public static RingtoneItem findItem(String key) {
		MainActivity activity = MainActivity.getInstance();
		ArrayList<RingtoneItem>
				tones = activity.tones;
		for (RingtoneItem item : tones) {
			if (item != null && item.key.equals(key))
				return item;
		}
		return null;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Focus-loss codes are negative and gains positive, so any loss stops playback while gains
		// are ignored.
		if (focusChange <= 0) {
			if (toneAdapter.player != null) {
				// The selected item is read before the player is released so its icon can be
				// refreshed afterwards.
				RingtoneItem
						item = toneAdapter.selectedItem;
				toneAdapter.releasePlayer();
				item.updateIcon();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView( R.layout.activity_main );
		Intent intent = getIntent();
		// Chooses which category's asset file readJsonFromAssets opens. It is separate from
		// AppState.selectedPosition, which sets the title and the registered download id.
		categoryPosition = intent.getIntExtra("wallposition", 0);

		audioManager = (AudioManager) getSystemService( Context.AUDIO_SERVICE );
		audioManager.requestAudioFocus( this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );

		if ((getSupportActionBar() != null))
			getSupportActionBar().setDisplayHomeAsUpEnabled(!CategoryActivity.isRingtonePicker);
		AppState appState = AppState.getInstance();
		setTitle( appState.items.get( appState.selectedPosition ).name );

		volumeText = findViewById( R.id.textview3 );

		try {
			SeekBar volumeBar = findViewById( R.id.seekBar1 );
			volumeBar.setMax( audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) );
			volumeBar.setProgress( audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) );
			volumeBar.getProgressDrawable().setColorFilter( new PorterDuffColorFilter( 0xffffffff, PorterDuff.Mode.MULTIPLY ) );
			volumeBar.getThumb().setColorFilter( 0xffffffff, PorterDuff.Mode.SRC_IN );
			// Percentage example: volume 7 of max 15 gives 46.67, and Math.ceil makes it 47.0,
			// shown as "47.0 %" because ceil returns a double.
			int initVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
			double result = ((double) initVolume / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC )) * 100;
			volumeText.setText( Math.ceil( result ) + " %" );
			volumeBar.setOnSeekBarChangeListener( new VolumeSeekListener( this ) );
		} catch (Exception e) {
			e.printStackTrace();
		}

		RecyclerView listView = findViewById( R.id.recycler_view );
		listView.setHasFixedSize( false );
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( this );
		listView.setLayoutManager( layoutManager );
		try {
			// Each entry needs string fields "id", "name" and "duration"; the sound file name is
			// the id plus ".mp3". If parsing fails part way, the entries already added stay in the
			// list.
			String fileData = readJsonFromAssets();
			JSONObject jsonObject = new JSONObject( fileData );
			JSONArray ringtonesArray = jsonObject.getJSONArray( "data" );
			for (int index = 0; index < ringtonesArray.length(); index++) {
				JSONObject ringtone = ringtonesArray.getJSONObject( index );
				String id = ringtone.getString( "id" );
				String title = ringtone.getString( "name" );
				String fileName = id + ".mp3";
				String durationStr = ringtone.getString( "duration" );
				tones.add( new RingtoneItem( id, title, fileName, durationStr ) );
			}
		} catch (IOException | JSONException e) {
			Log.e( MainActivity.class.getName(), "Unable to parse JSON file.", e );
		}

		SharedPreferences preferences = MyApplication.getInstance().prefs;
		// Writes false only for keys that are absent, so a tone already unlocked keeps its stored
		// value across launches; with 60 or fewer tones the loop does nothing.
		for (int index = firstLockedIndex; index < tones.size(); index++) {
			RingtoneItem item = tones.get( index );
			if (!preferences.contains( item.key ))
				preferences.edit().putBoolean( item.key, false ).apply();
		}

		// The same selected category position is registered once for each tone already downloaded.
		int id = appState.selectedPosition;
		for (
				RingtoneItem item
				: tones) {
			if (item.isDownloaded())
				DownloadRegistry.register( id );
		}
		ToneAdapter adapter = new ToneAdapter( this, tones );
		toneAdapter = adapter;
		listView.setAdapter( toneAdapter );
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( this );
		listView.addItemDecoration( dividerItemDecoration );
		loadRewardedAd();
		bannerContainer = findViewById( R.id.main_banner_view );

		AdView adView = new AdView( this );
		bannerAd = adView;
		String bannerId = getString( R.string.main_banner_id );
		adView.setAdUnitId( bannerId );
		bannerContainer.addView( bannerAd );

		WindowMetrics windowMetrics = null;
		Rect bounds = null;
		// Window bounds exist only from API 30, so older devices fall back to display metrics
		// below.
		if (Build.VERSION.SDK_INT >= 30) {
			windowMetrics = getWindowManager().getCurrentWindowMetrics();
			bounds = windowMetrics.getBounds();
		}
		// The container usually has width 0 this early in onCreate. Example: 1080 px at density
		// 2.75 gives a 392 dp adaptive banner.
		float adWidthPixels = bannerContainer.getWidth();
		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0)
			adWidthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
		float density = getResources().getDisplayMetrics().density;
		int adWidth = (int) (adWidthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidth );
		bannerAd.setAdSize( adSize );

		// Create an extra parameter that aligns the bottom of the expanded ad to the
		// bottom of the bannerContainer.
		Bundle extras = new Bundle();
		extras.putString( "collapsible", "bottom" );
		// A fresh random id is generated for each collapsible banner request.
		extras.putString( "collapsible_request_id", UUID.randomUUID().toString() );

		Builder adRequestBuilder = new Builder().addNetworkExtrasBundle( extras );
		AdRequest adRequest = new AdRequest( adRequestBuilder );

		// Start loading the ad in the background.
		bannerAd.loadAd( adRequest );
		// The banner is requested while its container stays hidden; refreshTask is posted to run
		// on the main looper.
		bannerContainer.setVisibility( View.GONE );
		handler.post( refreshTask );

		// Registers one test device id in the global ad request configuration.
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		ArrayList<String> deviceIds = new ArrayList<>();
		deviceIds.add( "B3EEABB8EE11C2BE770B684D95219ECB" );
		MobileAds.setRequestConfiguration( builder.setTestDeviceIds( deviceIds ).build() );
		BackCallback onBackPressedCallback = new BackCallback( this, true, 2 );
		getOnBackPressedDispatcher().addCallback( this, onBackPressedCallback );
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.main_menu, menu );
		// Kept so onPrepareOptionsMenu can update its title with the token count.
		tokensMenuItem = menu.findItem( R.id.menu_tokens );
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		// Gives back the audio focus requested in onCreate and releases any playing tone.
		audioManager.abandonAudioFocus( this );
		toneAdapter.releasePlayer();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_tokens) {
			// `tokens` holds the value last read in onPrepareOptionsMenu; the dialog opens only at
			// zero and only on API 23 or later.
			if (tokens == 0) {
				if (Build.VERSION.SDK_INT >= 23)
					showOutOfTokensDialog();
			}
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public final void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		// Playback is stopped whenever the screen leaves the foreground.
		toneAdapter.releasePlayer();
		super.onPause();
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (tokensMenuItem != null) {
			SharedPreferences prefs = MyApplication.getInstance().prefs;
			// Defaults to 5, the same value MyApplication seeds when the key is missing.
			tokens = prefs.getInt( "TOKENS_KEY", 5 );
			tokensMenuItem.setTitle( getString( R.string.tokens ) + " :" + tokens );
		}
		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Rebinds all rows so state changed on other screens shows up on return.
		toneAdapter.notifyDataSetChanged();
		if (bannerAd != null) {
			bannerAd.resume();
		}
		// Trace: resumes 1 and 2 only increment; on resume 3 the counter reaches 3, so an ad load
		// starts if none is held. Once interstitialAd is non-null, the next check shows it and
		// resets the counter to 0, and the increment below makes it 1.
		if (interstitialCounter >= 3) {
			if (interstitialAd == null) {
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				AdRequest adRequest = new AdRequest( adRequestBuilder );
				String id = getString( R.string.interstitial_id );
				InterstitialLoadCallback callback = new InterstitialLoadCallback( this );
				InterstitialAd.load( this, id, adRequest, callback );
			} else {
				interstitialAd.show( this );
				interstitialCounter = 0;
			}
		}
		interstitialCounter++;
	}

	/**
	 * Called from onCreate and again from the out-of-tokens dialog when no rewarded ad is held.
	 * The callback is given this activity.
	 */
	public final void loadRewardedAd() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = new AdRequest( adRequestBuilder );
		String id = getString( R.string.rewarded_id );
		RewardedLoadCallback callback = new RewardedLoadCallback( this );
		RewardedAd.load( this, id, adRequest, callback );
	}

	/**
	 * Opens "<code>.json" for the entry at categoryPosition. Lines are joined without newlines, which
	 * JSON tolerates because raw newlines cannot occur inside its strings. The stream is closed
	 * even when reading fails.
	 */
	public final String readJsonFromAssets() throws IOException {
		StringBuilder stringBuilder = new StringBuilder();
		InputStream is = null;

		try {
			// `code` names the asset file, so the entry at categoryPosition must exist or get
			// throws.
			String name = AppState.getInstance().items.get( categoryPosition ).code;
			is = getAssets().open( name + ".json" );

			BufferedReader reader = new BufferedReader( new InputStreamReader( is, StandardCharsets.UTF_8 ) );

			// Read lines and append to string.
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append( line );
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return new String( stringBuilder );
	}

	/**
	 * Tries to load a rewarded ad first if none is held, so one may be ready by the time OK is
	 * pressed.
	 */
	public final void showOutOfTokensDialog() {
		if (rewardedAd == null)
			loadRewardedAd();

		InfoDialog alert = new InfoDialog( this );
		String title = alert.contentView.getContext().getString( R.string.out_of_tokens_title );
		TextView titleView = alert.titleView;
		if (titleView != null) {
			titleView.setText( title );
		}
		String message = alert.contentView.getContext().getString( R.string.win_tokens_message );
		TextView messageView = alert.messageView;
		if (messageView != null) {
			messageView.setText( message );
		}
		View view = alert.headerView;
		if (view != null) {
			view.getBackground().setColorFilter( ActivityCompat.getColor( alert.context, R.color.dialogInfoBackgroundColor ), PorterDuff.Mode.SRC_IN );
		}
		alert.setIcon( R.drawable.dialog_icon );
		alert.dialog.setCancelable( true );

		AppCompatActivity ctx = this;
		String yes = ctx.getString( R.string.button_ok );
		Button okButton = alert.okButton;
		if (okButton != null) {
			okButton.setText( yes );
			okButton.setVisibility( View.VISIBLE );
		}
		if (okButton != null) {
			okButton.getBackground().setColorFilter( ActivityCompat.getColor( alert.context, R.color.dialogInfoBackgroundColor ), PorterDuff.Mode.SRC_IN );
		}
		RewardedAdListener okAction = new RewardedAdListener( this );
		// OK runs the rewarded ad action through the dialog listener with index 0; cancel uses
		// index 1 below.
		okButton.setOnClickListener( new DialogClickListener( alert, okAction, 0 ) );
		String cancel = ctx.getString( R.string.button_cancel );
		Button cancelButton = alert.cancelButton;
		if (cancelButton != null) {
			cancelButton.setText( cancel );
			cancelButton.setVisibility( View.VISIBLE );
		}
		if (cancelButton != null) {
			cancelButton.getBackground().setColorFilter( ActivityCompat.getColor( alert.context, R.color.dialogInfoBackgroundColor ), PorterDuff.Mode.SRC_IN );
		}
		DialogDismisser cancelAction = new DialogDismisser( 8 );
		cancelButton.setOnClickListener( new DialogClickListener( alert, cancelAction, 1 ) );

		try {
			Context context = alert.context;
			boolean isFinishing;
			// The dialog is shown only when its context is not a finishing Activity, since Android
			// cannot attach a window to a finishing one. Any failure is logged instead of thrown.
			if ((context instanceof Activity)) {
				isFinishing = ((Activity) context).isFinishing();
			}
			else {
				isFinishing = false;
			}
			if (!isFinishing) {
				alert.dialog.show();
			}
		} catch (Exception e) {
			Log.e( "[AwSDialog:showAlert]", "Erro ao exibir alert" );
		}
	}

}
