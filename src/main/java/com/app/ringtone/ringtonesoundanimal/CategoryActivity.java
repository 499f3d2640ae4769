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

import androidx.appcompat.widget.y_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.e0_2;
import androidx.fragment.app.l0_2;
import androidx.fragment.app.u0_2;

import b4.s0_2;
import b4.w0_2;

import e.m_2;
import e.v0_2;

import e5.e_2;

import h0.l1_2;

import i.o_2;

import app.ringtone.tones.AlbumsFragment;
import app.ringtone.tones.Product;
import app.ringtone.tones.ConsentRequestAction;
import app.ringtone.tones.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import o2.f_2;
import o2.g_2;
import o2.i_2;

import org.json.JSONArray;
import org.json.JSONObject;

import x1.k_2;

public class CategoryActivity extends m_2 {

    public static Boolean isRingtonePicker = Boolean.FALSE;

    public static CategoryActivity instance = null;

    public static synchronized CategoryActivity getInstance() {
        return instance;
    }

    public static CategoryActivity activeActivity = null;

    public AlbumsFragment mainFragment;

    public w0_2 consentInfo;

    public final AtomicBoolean loading = new AtomicBoolean(false);

    public FrameLayout bannerContainer;
    public i_2 adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        CategoryActivity.instance = this;
        AppState appState = AppState.getInstance();
        try {
            Context context = MyApplication.getContext();
            String json;
            try {
                InputStream stream = context.getAssets().open("summary.json");
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                // If reading or parsing fails, the error is only printed. Products already added
                // before a bad entry stay in the list.
                json = null;
            }
            JSONArray array = new JSONArray(json);
            // The list is replaced rather than extended, so each onCreate starts from an empty
            // product list.
            appState.products = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.getJSONObject(index);
                Product product = new Product(jsonObject);
                appState.products.add(product);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mainFragment = new AlbumsFragment();
        u0_2 ft = ((e0_2) this.F.o).Q;
        a_2 increment = new a_2(ft);
        increment.b = R.anim.zoom_enter;
        increment.c = R.anim.zoom_exit;
        increment.d = 0;
        increment.e = 0;
        increment.e(R.id.container_body, mainFragment, mainFragment.getClass().getSimpleName(), 2);
        if (!increment.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        increment.g = true;
        increment.i = null;
        increment.d(false);
        // isRingtonePicker is static and a null action does not reset it, so a value left by an
        // earlier picker launch carries over.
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
        // The action bar may be absent. Picker mode and normal mode configure it differently.
        if (s() != null) {
            if (isRingtonePicker) {
                v0_2 actionBar = s();
                if (!actionBar.F) {
                    actionBar.F = true;
                    actionBar.L(false);
                }
            } else
                s().I(false);
        }
        e_2 builder = new e_2();
        builder.a = true;
        e_2 params = new e_2(builder);
        w0_2 consentInformation = (w0_2) ((s0_2) b4.c_2.c(this).l).a_5();
        consentInfo = consentInformation;
        ConsentRequestAction successListener = new ConsentRequestAction(this);
        h0.h_2 failureListener = new h0.h_2(7);
        synchronized (consentInformation.d) {
            consentInformation.f = true;
        }
        consentInformation.h = params;
        k_2 requester = consentInformation.b;
        // The consent request runs on the requester's executor, not inline, so the listeners are
        // called after onCreate continues.
        l1_2 task = new l1_2(requester, this, params, successListener, failureListener, 3, 0);
        ((Executor) requester.e).execute(task);

        bannerContainer = findViewById(R.id.album_banner_view);
        adView = new i_2(this);
        adView.setAdUnitId(getString(R.string.album_banner_id));
        bannerContainer.addView(adView);
        g_2 adSize = getAdSize();
        adView.setAdSize(adSize);
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        // Each banner load sends a new random collapsible_request_id.
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        o2.e_2 requestBuilder = (o2.e_2) new o2.e_2().a(extras);
        f_2 adRequest = new f_2(requestBuilder);
        adView.b(adRequest);
        k().a(this, new l0_2(this, true, 1));
    }

    @Override
    public final void onPause() {
        // adView stays null if onCreate stopped before creating it, so every lifecycle call checks
        // first.
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.d();
        }
        super.onResume();
    }


    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    /**
     * Returns a size whose width is in dp. For example, 1080 px at density 2.75 gives 392 dp,
     * because the fraction is truncated.
     */
    private g_2 getAdSize() {
        WindowMetrics windowMetrics = null;
        Rect bounds = null;
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = getWindowManager().getCurrentWindowMetrics();
        }

        // bounds is only set on API 30 and above. Below that it stays null, and the display
        // metrics width is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        // The container reports width 0 until it has been laid out. This is called during
        // onCreate, before layout.
        float widthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (widthPixels == 0) {
            widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        return g_2.a(this, adWidth);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        MenuItem itemMore = menu.findItem(R.id.action_more);
        // consentInfo is assigned in onCreate, so the menu relies on onCreate having run first.
        // The item is shown only when the consent status is REQUIRED.
        itemMore.setVisible(consentInfo.a() == e5.d_2.REQUIRED);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The view whose id matches the menu item anchors the popup.
        View view = findViewById(item.getItemId());

        int itemId = item.getItemId();

        // The privacy item opens its own screen and never builds the popup.
        if (itemId == R.id.privacy_webview) {
            startActivity(new Intent(this, PrivacyPolicy.class));
            return true;
        }

        y_2 popupMenu = new y_2(this, view);
        new h.i_2((Context) popupMenu.p).inflate(R.menu.popup_menu, (o_2) popupMenu.q);
        i.y_2 popupHelper = (i.y_2) popupMenu.s;
        boolean shown = true;
        if (!popupHelper.b()) {
            if (popupHelper.f == null) {
                shown = false;
            } else {
                popupHelper.d(0, 0, false, false);
            }
        }
        // Throws when the popup was not already showing and could not be shown.
        if (!shown) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        // The listener is attached only after the popup has been shown.
        popupMenu.t = new ConsentRequestAction(this);

        // Every item other than the privacy one still reaches the superclass after showing the
        // popup.
        return super.onOptionsItemSelected(item);
    }

}
