/*
 * Drives DialogClickHandler and DialogClickListener by kind with a null dialog and checks what
 * each does, reading started activities from Robolectric's record on the application.
 */
package app.ringtone.tones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sharing.ShareTarget;

@RunWith(RobolectricTestRunner.class)
public class DialogHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareBranchSharesTextThroughChooser() {
        // The intent that gets started is the chooser, not the send intent; the send intent
        // travels in the chooser's EXTRA_INTENT.
        new DialogClickHandler(1, new ShareTarget(app), "Dog ringtone").onClick(null, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Dog ringtone", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listenerStoresIndexRunsTargetOrOpensHelp() {
        AtomicInteger chosen = new AtomicInteger(-1);
        // Each kind expects its own target type: kind 1 an AtomicInteger for the clicked index,
        // kind 2 a Runnable, and kind 3 a ShareTarget to start the help page from.
        new DialogClickListener(1, chosen).onClick(null, 2);
        assertEquals(2, chosen.get());
        AtomicBoolean ran = new AtomicBoolean();
        new DialogClickListener(2, (Runnable) () -> ran.set(true)).onClick(null, 0);
        assertTrue(ran.get());
        new DialogClickListener(3, new ShareTarget(app)).onClick(null, 0);
        // getNextStartedActivity pops the oldest recorded start, so launches are read in the order
        // they happened.
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://support.google.com/dfp_premium/answer/7160685#push", help.getDataString());
    }
}
