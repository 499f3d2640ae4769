/*
 * Robolectric tests cover picker mode, where the category screen is started with
 * ACTION_RINGTONE_PICKER and a chosen tone is returned to the caller as a result instead of
 * opening the detail screen. Two system properties set before the class make the content resolver
 * record MediaStore calls, and they are cleared after it. dogs() creates the named tone files,
 * starts the category screen with the given intent and opens the Dogs list; row() returns a list
 * row's view holder; assertPicked() checks the returned URI against the recorded insert and that
 * both screens finish.
 */
package com.app.ringtone.ringtonesoundanimal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import app.ringtone.tones.RingtoneViewHolder;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerModeTest {
    // Robolectric's fake media provider refuses deletes matching no row: record MediaStore calls.
    private static final String[] PROPS = {"robolectric.installFakeMediaProvider", "robolectric.useLegacyContentProviderOpenOutputStream"};
    /**
     * The ringtone picker action that puts the category screen into picker mode.
     */
    private static final Intent PICK = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
    private CategoryActivity category;
    private MainActivity main;

    @BeforeClass
    public static void recordMediaStore() {
        System.setProperty(PROPS[0], "false");
        System.setProperty(PROPS[1], "true");
    }

    @AfterClass
    public static void restore() {
        for (String p : PROPS) System.clearProperty(p);
    }

    // Opens Dogs from the category screen started with the intent; the named tones are downloaded.
    private void dogs(Intent start, String... downloaded) throws Exception {
        // An empty file is enough for the list to treat a tone as downloaded.
        for (String id : downloaded) new File(MyApplication.getInstance().toneDir, id + ".mp3").createNewFile();
        category = Robolectric.buildActivity(CategoryActivity.class, start).setup().get();
        idleMainLooper();
        ((GridView) category.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
        idleMainLooper();
    }

    private RingtoneViewHolder row(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Scrolling first is needed because a RecyclerView has view holders only for laid-out
        // rows; row 60 would otherwise be null.
        list.scrollToPosition(position);
        idleMainLooper();
        return (RingtoneViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void assertPicked(String title) {
        assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
        Object uri = shadowOf(category).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        InsertStatement insert = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        // The returned URI must be a child of the URI the first recorded insert went to, and that
        // insert must carry the tone's display title.
        assertTrue(uri.toString().startsWith(insert.getUri() + "/"));
        assertEquals(title, insert.getContentValues().getAsString("title"));
        assertTrue(category.isFinishing() && main.isFinishing());
    }

    @Test
    public void selectButtonReturnsTheDownloadedTone() throws Exception {
        dogs(PICK, "dog_1");
        // Picker mode hides the category screen's action bar.
        assertFalse(category.getSupportActionBar().isShowing());
        RingtoneViewHolder row = row(0);
        assertEquals(R.drawable.ic_select_ringtone, shadowOf(row.selectButton.getBackground()).getCreatedFromResId());
        row.selectButton.performClick();
        assertPicked("Dog 1");
    }

    @Test
    public void missingToneReturnsNothingAndLockedRowTakesAToken() throws Exception {
        dogs(PICK, "dog_61");
        // dog_2 is deleted so its row is surely missing its file.
        new File(MyApplication.getInstance().toneDir, "dog_2.mp3").delete();
        row(1).itemView.performClick();
        // A missing tone only toasts and leaves no result set on the category screen.
        assertEquals(main.getString(R.string.file_not_downloade_external), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(category).getResultIntent());
        row(60).itemView.performClick();
        // Row 60 is locked, so picking it spends a token: 5 becomes 4.
        assertEquals(4, MyApplication.getInstance().prefs.getInt("TOKENS_KEY", 5));
        assertPicked("Dog 61");
    }

    @Test
    public void launcherStartLeavesPickerMode() throws Exception {
        // A picker start followed by a launcher start must clear picker mode again.
        dogs(PICK);
        dogs(new Intent(Intent.ACTION_MAIN), "dog_1");
        assertTrue(category.getSupportActionBar().isShowing());
        row(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // Outside picker mode a row click opens the detail screen with the tone id as item_id.
        assertEquals("dog_1", next.getStringExtra("item_id"));
    }
}
