/*
 * Drives CategoryActivity through consent, the More popup, category taps, the banner and back,
 * counting ads-SDK starts in MobileAds.starts. Before each test the ads threads are joined, the
 * counter is zeroed and the AppState singleton is cleared.
 */
package com.app.ringtone.ringtonesoundanimal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.ringtone.tones.AppState;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    private ActivityController<CategoryActivity> controller;
    private CategoryActivity activity;

    // Waits for the ads-start threads (the application's and the consent path's) to end.
    static void settle() throws InterruptedException {
        // Any thread with a default name is joined, for up to two seconds each, so an unrelated
        // thread with such a name also delays the test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Thread-")) t.join(2000);
    }

    @Before
    public void reset() throws InterruptedException {
        settle();
        MobileAds.starts.set(0);
        // Cleared so that no earlier test's selection carries over.
        AppState.instance = null;
    }

    private void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(CategoryActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Start-up work posted to the main looper runs before the ads threads are joined.
        ShadowLooper.idleMainLooper();
        settle();
        activity = controller.get();
    }

    private static SharedPreferences consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("consent", 0);
    }

    @Test
    public void firstStartShowsConsentFormAndStartsAdsOnce() throws Exception {
        launch();
        // With nothing stored, the first start shows the form, which leaves status 3, and the ads
        // SDK has started once.
        assertEquals(3, consent().getInt("consent_status", 0));
        assertEquals(1, MobileAds.starts.get());
        assertTrue(activity.findViewById(R.id.action_more).isShown());
    }

    @Test
    public void laterStartSkipsFormAndFailedRequestStartsNothing() throws Exception {
        consent().edit().putInt("consent_status", 3).commit();
        launch();
        // Nothing is logged under the ContentValues tag when status 3 is already stored.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").isEmpty());
        assertEquals(1, MobileAds.starts.get());
        consent().edit().clear().commit();
        // The activity is only created and then finished, so the consent request is expected to
        // fail. The count stays 1 from the first launch, since reset runs only before each test.
        CategoryActivity failed = Robolectric.buildActivity(CategoryActivity.class).create().get();
        failed.finish();
        ShadowLooper.idleMainLooper();
        settle();
        assertFalse(consent().contains("consent_status"));
        assertEquals(1, MobileAds.starts.get());
    }

    @Test
    public void moreOpensPopupWhosePrivacyItemShowsTheForm() throws Exception {
        launch();
        View more = activity.findViewById(R.id.action_more);
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's anchor is private in PopupWindow and is read here through reflection; it
        // must be the More button.
        assertSame(more, ReflectionHelpers.<WeakReference<View>>getField(popup, "mAnchor").get());
        ListView list = (ListView) popup.getContentView();
        assertEquals("Privacy settings", ((MenuItem) list.getAdapter().getItem(0)).getTitle().toString());
        consent().edit().putInt("consent_status", 2).commit(); // required again, until the form is shown
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        settle();
        // Showing the form again stores status 3, and the count is still 1, so this path adds no
        // ads start.
        assertEquals(3, consent().getInt("consent_status", 0));
        assertEquals(1, MobileAds.starts.get());
        shadowOf(activity).clickMenuItem(R.id.privacy_webview);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), started.getComponent().getClassName());
        // The intent from the menu is replayed to build PrivacyPolicy, whose WebView must load the
        // policy page.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, started).setup().get();
        WebView web = policy.findViewById(R.id.privacy_webview);
        assertEquals("https://policy.example/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tappingCategoryOpensItsTones() throws Exception {
        launch();
        GridView grid = activity.findViewById(R.id.gridView);
        // Clicks the second category, which must be stored in AppState and sent to MainActivity as
        // wallposition.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, AppState.getInstance().selectedPosition);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("wallposition", -1));
        assertEquals(R.anim.push_down_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_down_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void bannerFollowsTheActivity() throws Exception {
        launch();
        AdView banner = (AdView) ((FrameLayout) activity.findViewById(R.id.album_banner_view)).getChildAt(0);
        assertEquals(activity.getString(R.string.album_banner_id), banner.adUnitId);
        // Width matches screenWidthDp, so the banner size follows the current configuration.
        assertEquals(activity.getResources().getConfiguration().screenWidthDp, banner.adSize.width);
        assertEquals("bottom", banner.request.extras.getString("collapsible"));
        assertNotNull(banner.request.extras.getString("collapsible_request_id"));
        // The banner's pause, resume and destroy must track the controller's lifecycle steps.
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);
        controller.pause().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void backFinishesTheCategoryScreen() throws Exception {
        launch();
        // Back goes through the dispatcher, so whichever callback the activity registered decides,
        // and finishing is the expected result.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
