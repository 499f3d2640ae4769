/*
 * Hosts the category screen. On creation it parses a JSON array asset into Product objects on the
 * shared AppState and shows an AlbumsFragment. It also works out from the launch intent whether it
 * is acting as a ringtone picker, requests a consent-info update and loads an adaptive collapsible
 * banner ad. The static instance and activeActivity fields point at the most recently created
 * activity. The ad view is paused, resumed and destroyed along with the activity, and the options
 * menu reads consentInfo, which onCreate sets.
 */
package com.app.ringtone.ringtonesoundanimal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import app.ringtone.tones.AlbumsFragment;
import app.ringtone.tones.BackCallback;
import app.ringtone.tones.NoOpConsentListener;
import app.ringtone.tones.Product;
import app.ringtone.tones.ConsentRequestAction;
import app.ringtone.tones.AppState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import consent.ConsentRequestParameters;
import consent.PrivacyOptionsStatus;
import consentcore.ConsentComponents;
import consentcore.ConsentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Process-wide flag: set true for ACTION_RINGTONE_PICKER, reset to false for any other
     * non-null action, and left unchanged when the action is null.
     */
    public static Boolean isRingtonePicker = Boolean.FALSE;

    public static CategoryActivity instance = null;

    public static synchronized CategoryActivity getInstance() {
        return instance;
    }

    public static CategoryActivity activeActivity = null;

    public AlbumsFragment mainFragment;

    public ConsentInfo consentInfo;

    public final AtomicBoolean loading = new AtomicBoolean(false);

    public FrameLayout bannerContainer;
    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Published as the static instance before the fragment, consent listeners and back
        // callback are created.
        CategoryActivity.instance = this;
        AppState appState = AppState.getInstance();
        // Any read or parse failure is printed and swallowed, so items keeps its earlier value or
        // holds only the products parsed before the failure.
        try {
            Context context = MyApplication.getInstance();
            String json;
            try {
                InputStream stream = context.getAssets().open("summary.json");
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                json = null;
            }
            JSONArray array = new JSONArray(json);
            appState.items = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                Product product = new Product(jsonObject);
                appState.items.add(product);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mainFragment = new AlbumsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only enter and exit animations are set; the pop animations are 0, meaning none.
        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit, 0, 0);
        transaction.replace(R.id.container_body, mainFragment, mainFragment.getClass().getSimpleName());
        // Adding the replace to the back stack lets it be popped later.
        transaction.addToBackStack(null);
        transaction.commit();
        String action = getIntent().getAction();
        if (action == null) {
            activeActivity = this;
        } else if (action.equalsIgnoreCase(RingtoneManager.ACTION_RINGTONE_PICKER)) {
            isRingtonePicker = Boolean.TRUE;
            activeActivity = this;
        } else {
            isRingtonePicker = Boolean.FALSE;
            activeActivity = this;
        }
        if (getSupportActionBar() != null) {
            if (isRingtonePicker) {
                getSupportActionBar().hide();
            } else
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // The request is marked for a user under the age of consent; ConsentRequestAction runs on
        // success and NoOpConsentListener on failure.
        builder.tagForUnderAgeOfConsent = true;
        ConsentRequestParameters params = new ConsentRequestParameters(builder);
        ConsentInfo consentInformation = ConsentComponents.from(this).consentInfoProvider.get();
        consentInfo = consentInformation;
        ConsentRequestAction successListener = new ConsentRequestAction(this);
        NoOpConsentListener failureListener = new NoOpConsentListener();
        consentInformation.requestConsentInfoUpdate(this, params, successListener, failureListener);

        bannerContainer = findViewById(R.id.album_banner_view);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.album_banner_id));
        bannerContainer.addView(adView);
        // The container may not be laid out yet in onCreate, in which case getAdSize falls back to
        // the window width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        // These network extras ask for a banner that collapses toward the bottom, with a new
        // random request id on each creation.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(extras);
        AdRequest adRequest = new AdRequest(requestBuilder);
        adView.loadAd(adRequest);
        // Registers an enabled back callback that is bound to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, true, 1));
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }


    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns an anchored adaptive banner size in dp: the container's pixel width, or the window
     * width when that is zero, divided by the screen density and truncated. For example, 1080 px
     * at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        WindowMetrics windowMetrics = null;
        Rect bounds = null;
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = getWindowManager().getCurrentWindowMetrics();
        }

        // This second check guards the dereference, since windowMetrics stays null below API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        float widthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (widthPixels == 0) {
            // Below API 30 bounds is null, so the display metrics width is used.
            widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        MenuItem itemMore = menu.findItem(R.id.action_more);
        // The more item is shown only when privacy options are required, which reads the
        // consentInfo set in onCreate.
        itemMore.setVisible(consentInfo.getPrivacyOptionsStatus() == PrivacyOptionsStatus.REQUIRED);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The view whose id matches the menu item is used as the popup anchor.
        View view = findViewById(item.getItemId());

        int itemId = item.getItemId();

        // The privacy item opens PrivacyPolicy and consumes the event.
        if (itemId == R.id.privacy_webview) {
            startActivity(new Intent(this, PrivacyPolicy.class));
            return true;
        }

        // Every other item opens the popup menu, whose clicks are handled by a
        // ConsentRequestAction, and then returns the superclass result.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new ConsentRequestAction(this));

        return super.onOptionsItemSelected(item);
    }

}
