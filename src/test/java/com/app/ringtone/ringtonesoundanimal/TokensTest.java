/*
 * Robolectric tests cover the token system: rows from position 60 of the Dogs list are locked,
 * clicking one spends a token from the count stored under TOKENS_KEY, and with none left a dialog
 * offers a rewarded video. setUp resets static fields and writes dog_61.mp3 so the first locked
 * row has its file. open() goes from the launcher through the Dogs tile to a visible tone list;
 * the other helpers read the tokens menu title, dialog texts and the colour filter on a dialog
 * button's background.
 */
package com.app.ringtone.ringtonesoundanimal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        CategoryActivity.isRingtonePicker = false;
        MainActivity.interstitialCounter = 1;
        prefs = MyApplication.getInstance().prefs;
        // A single zero byte is enough for dog_61 to count as downloaded.
        Files.write(new File(MyApplication.getInstance().toneDir, "dog_61.mp3").toPath(), new byte[1]);
    }

    private ActivityController<MainActivity> open() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        ((GridView) category.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(category).getNextStartedActivity();
        // Made visible so the action bar's tokens item has a view that findViewById and
        // performClick can reach.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(MainActivity activity) {
        return activity.tokensMenuItem.getTitle().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static ColorFilter tint(Dialog dialog, int button) {
        // The button background is a layer list; the tint sits on its first layer.
        return ((LayerDrawable) dialog.findViewById(button).getBackground()).getDrawable(0).getColorFilter();
    }

    @Test
    public void firstStartSeedsFiveTokensShownAndKept() {
        // The count is 5 before any activity starts, so the application seeds it on start.
        assertEquals(5, prefs.getInt("TOKENS_KEY", -1));
        assertEquals("Tokens :5", title(open().get()));
        prefs.edit().putInt("TOKENS_KEY", 3).apply();
        // Starting the application again keeps the stored 3, so seeding does not overwrite an
        // existing count.
        MyApplication.getInstance().onCreate();
        assertEquals("Tokens :3", title(open().get()));
    }

    @Test
    public void lockedRowTakesOneTokenOnceAndOpensTone() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // View type 0 is an open row and 1 a locked one; 59 is the last open position.
        assertEquals(0, row(activity, 59).getItemViewType());
        RecyclerView.ViewHolder locked = row(activity, 60);
        assertEquals(1, locked.getItemViewType());
        locked.itemView.performClick();
        // The tokens item is animated on the click, while the deduction lands after the looper
        // runs.
        assertNotNull(activity.findViewById(R.id.menu_tokens).getAnimation());
        ShadowLooper.idleMainLooper();
        assertEquals(4, prefs.getInt("TOKENS_KEY", -1));
        // The unlock is stored under the tone's id, which keeps the row open on later visits.
        assertTrue(prefs.getBoolean("dog_61", false));
        assertEquals("Tokens :4", title(activity));
        assertEquals("dog_61", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));

        // Pausing and resuming rebuilds the rows, so row 60 now comes back unlocked.
        controller.pause().resume();
        RecyclerView.ViewHolder unlocked = row(activity, 60);
        assertEquals(0, unlocked.getItemViewType());
        unlocked.itemView.performClick();
        // A second click on the unlocked row still opens the tone and spends nothing.
        assertEquals(4, prefs.getInt("TOKENS_KEY", -1));
        assertEquals("dog_61", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));
    }

    @Test
    public void outOfTokensDialogEarnsRewardOrSaysNoVideo() {
        prefs.edit().putInt("TOKENS_KEY", 0).apply();
        MainActivity activity = open().get();
        row(activity, 60).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Out of tokens", text(dialog, R.id.dialog_title));
        assertEquals("Watch a video to win tokens.", text(dialog, R.id.dialog_message));
        assertEquals(R.drawable.dialog_icon, shadowOf(((ImageView) dialog.findViewById(R.id.dialog_icon)).getDrawable()).getCreatedFromResId());
        // Both buttons are tinted with the info colour in SRC_IN mode, which replaces the layer's
        // colour while keeping its shape.
        ColorFilter info = new PorterDuffColorFilter(activity.getColor(R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        assertEquals("OK", text(dialog, R.id.dialog_ok));
        assertEquals("Cancel", text(dialog, R.id.dialog_cancel));
        assertEquals(info, tint(dialog, R.id.dialog_ok));
        assertEquals(info, tint(dialog, R.id.dialog_cancel));
        // While the dialog is up the locked tone is not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Watching the video credits the reward amount on top of zero.
        assertEquals(RewardedAd.REWARD_AMOUNT, prefs.getInt("TOKENS_KEY", -1));
        assertEquals("Tokens :" + RewardedAd.REWARD_AMOUNT, title(activity));

        prefs.edit().putInt("TOKENS_KEY", 0).apply();
        // Rebuilds the menu so its title shows the reset count of 0.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        // Clearing the ad lets the next steps check that a new one is loaded.
        activity.rewardedAd = null;
        activity.findViewById(R.id.menu_tokens).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
        ShadowLooper.idleMainLooper();
        // Cancelling dismisses without a toast, yet a new rewarded ad is still loaded.
        assertNotNull(activity.rewardedAd);
        activity.rewardedAd = null;

        activity.findViewById(R.id.menu_tokens).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // With no ad loaded, OK only toasts, and a reload is started.
        assertEquals("Rewarded video is not available", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.rewardedAd);
        // No video was watched, so the count stays 0.
        assertEquals(0, prefs.getInt("TOKENS_KEY", -1));
    }
}
