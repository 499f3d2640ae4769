/*
 * Shows one ringtone item, looked up by the "item_id" extra. It plays a preview while holding
 * audio focus, and lets the user set the item as the standard, notification, alarm or contact
 * ringtone, or share it. onCreate finds the item, requests focus, loads a collapsible adaptive
 * banner sized to the screen width, starts a download if needed and wires every action row to a
 * DetailButtonListener. Permission replies come back through onRequestPermissionsResult with codes
 * 401 to 405, which lead to the contact picker (result code 400), assignRingtone or shareRingtone.
 * The shared MediaPlayer is released on pause and destroy. A focus loss resets the item's icon and
 * progress state, and updatePlayControls copies that state into the views.
 */
package com.app.ringtone.ringtonesoundanimal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ringtone.tones.AppState;
import app.ringtone.tones.DetailButtonListener;
import app.ringtone.tones.DialogClickHandler;
import app.ringtone.tones.DialogClickListener;
import app.ringtone.tones.DownloadCompleteReceiver;
import app.ringtone.tones.Product;
import app.ringtone.tones.RefreshTask;
import app.ringtone.tones.RingtoneItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.UUID;

/**
 * Implements the focus listener so that onAudioFocusChange receives the events that follow the
 * requestAudioFocus call in onCreate.
 */
public class DetailActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {
    public AdView adView;
    /**
     * May be null when no item matches the id; onCreate then hides the content layout and attaches
     * no action listeners.
     */
    public RingtoneItem ringtone;
    /**
     * Null whenever no preview player is held; releasePlayer resets it after release so the checks
     * in onPause and onAudioFocusChange skip it.
     */
    public MediaPlayer mediaPlayer;
    public ImageButton playButton = null;
    public ProgressBar playProgressBar = null;

    public final Boolean restoreVolume = false;
    public int savedVolume = 3;

    public final RefreshTask progressUpdater = new RefreshTask(14, this);
    /**
     * Created during construction on the main thread, so it uses that thread's Looper and its
     * posted work runs on the UI thread.
     */
    public final Handler handler = new Handler();
    public FrameLayout bannerContainer;
    public AudioManager audioManager;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 400 is the contact picker started from onRequestPermissionsResult; cancelled or
        // failed picks are ignored.
        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                try {

                    // The last path segment of the picked contact URI is written below as
                    // raw_contact_id.
                    String raw_id = contactData.getLastPathSegment();

                    // Any failure from here on is caught below and shown as a long toast with the
                    // exception message. For example, if the cursor is empty, moveToFirst returns
                    // false and the following getString throws.
                    Cursor cursor = getContentResolver()
                            .query(contactData,
                                    new String[] {
                                            Contacts._ID,
                                            Contacts.DISPLAY_NAME,
                                            Contacts.HAS_PHONE_NUMBER
                                    }, null, null, null);
                    cursor.moveToFirst();

                    String id_contact = cursor.getString(
                            cursor.getColumnIndexOrThrow(Contacts._ID));
                    String contact_name_string = cursor.getString(
                            cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

                    // The update targets this contact URI built from _ID, and the "_id=?"
                    // selection repeats the same id.
                    Uri contact_uri = Uri.withAppendedPath(
                            Contacts.CONTENT_URI, id_contact);
                    cursor.close();


                    // The item is published to the media store first, and the returned content Uri
                    // is stored as the contact's custom_ringtone string.
                    Uri ringUri = ringtone.publishToMediaStore();
                    ContentValues values = new ContentValues();
                    values.put("raw_contact_id", raw_id);
                    values.put("custom_ringtone", ringUri.toString());
                    getContentResolver().update(contact_uri, values, "_id=?", new String[] {id_contact});

                    Toast.makeText(this, getString(R.string.ringtone_assigned_to_contact) + contact_name_string, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // All focus-loss constants are negative (loss -1, transient -2, can-duck -3) and gains are
        // positive, so every kind of loss pauses playback. Only the item's state changes here; the
        // views update only when updatePlayControls runs.
        if (focusChange <= 0) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                ringtone.progressVisibility = View.GONE;
                ringtone.iconRes = R.drawable.play;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String stringId = getIntent().getStringExtra("item_id");
        ringtone = MainActivity.findItem(stringId);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once per activity instance and abandoned in onDestroy.
        audioManager.requestAudioFocus(DetailActivity.this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        AppState appState = AppState.getInstance();
        // The screen title is the name of the category at AppState.selectedPosition, not the
        // ringtone's own name.
        Product category = appState.items.get(appState.selectedPosition);
        setTitle(category.name);

        playButton = findViewById(R.id.playButton);
        playProgressBar = findViewById(R.id.playProgressBar);
        playButton.setOnClickListener(new DetailButtonListener(this, 0));

        bannerContainer = findViewById(R.id.detail_banner_view);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.detail_banner_id));
        bannerContainer.addView(adView);

        // getCurrentWindowMetrics exists only from API 30. On older versions bounds stays null,
        // and the width falls back to the display metrics.
        WindowMetrics metrics = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            metrics = getWindowManager().getCurrentWindowMetrics();
        }

        Rect bounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = metrics.getBounds();
        }

        float widthPixels = bannerContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (widthPixels == 0) {
            widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        // The adaptive banner size needs the width in dp. For example, 1080 px at density 2.75
        // gives 392.7, which is truncated to 392.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize;
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        Bundle extras = new Bundle();
        // These network extras ask AdMob for a banner that collapses toward the bottom, and each
        // load sends a fresh random UUID as collapsible_request_id.
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(extras);
        AdRequest adRequest = new AdRequest(builder);
        adView.loadAd(adRequest);
        if (ringtone != null) {
            // The download starts only when the file is not already present; completion is
            // reported through downloadReceiver, which is registered at the end of this method.
            if (!ringtone.isDownloaded()) {
                ringtone.download();
            }

            TextView titleTextView = findViewById(R.id.ringtone_name_textview);
            titleTextView.setText(ringtone.title);

            // The item's icon state is refreshed before updatePlayControls copies it into the
            // button and progress bar.
            ringtone.updateIcon();
            updatePlayControls();

            View contentLayout = findViewById(R.id.contentLayout);
            if (contentLayout != null)
                contentLayout.setVisibility(View.VISIBLE);
        } else {
            View contentLayout = findViewById(R.id.contentLayout);
            if (contentLayout != null)
                contentLayout.setVisibility(View.GONE);
        }


        // The second DetailButtonListener argument tells the shared listener which control fired:
        // 0 is the play button, and 1 to 5 match the rows they are attached to.
        if (ringtone != null) {
            LinearLayout standard_LinearLayout = findViewById(R.id.standard_linearlayout);
            standard_LinearLayout.setOnClickListener(new DetailButtonListener(this, 1));

            LinearLayout contact_LinearLayout = findViewById(R.id.contact_linearlayout);
            contact_LinearLayout.setOnClickListener(new DetailButtonListener(this, 2));

            LinearLayout notification_LinearLayout = findViewById(R.id.notification_linearlayout);
            notification_LinearLayout.setOnClickListener(new DetailButtonListener(this, 3));

            LinearLayout alarm_LinearLayout = findViewById(R.id.alarm_linearlayout);
            alarm_LinearLayout.setOnClickListener(new DetailButtonListener(this, 4));

            LinearLayout share_LinearLayout = findViewById(R.id.share_linearlayout);
            share_LinearLayout.setOnClickListener(new DetailButtonListener(this, 5));

        }

        // The receiver is registered with the application-wide LocalBroadcastManager and
        // unregistered from the same instance in onDestroy.
        LocalBroadcastManager.getInstance(MyApplication.getInstance())
                .registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MyApplication.getInstance())
                .unregisterReceiver(downloadReceiver);
        audioManager.abandonAudioFocus(this);
        releasePlayer();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance instead of stacking
            // a new one.
            Intent upIntent = NavUtils.getParentActivityIntent(this);

            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            navigateUpTo(upIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // The preview stops whenever the activity leaves the foreground; the later call from
        // onDestroy then finds a null player and does nothing.
        if (mediaPlayer != null) {
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = allPermissionsGranted(grantResults);
        // Each code leads to the action that asked for the permission, and nothing happens unless
        // every result is granted.
        switch (requestCode) {
            case 401:
                if (isAllGranted) {
                    Intent contactPickerIntent =
                            new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    contactPickerIntent.setType(Contacts.CONTENT_TYPE);
                    startActivityForResult(contactPickerIntent, 400);
                }
                break;
            case 402:
                if (isAllGranted) {
                    assignRingtone("standard");
                }
                break;
            case 403:
                if (isAllGranted) {
                    assignRingtone("alarm");
                }
                break;
            case 404:
                if (isAllGranted) {
                    assignRingtone("notification");
                }
                break;
            case 405:
                if (isAllGranted) {
                    shareRingtone();
                }
        }
    }

    // True only when one to four results are present and all of them are granted.
    public static boolean allPermissionsGranted(int[] grantResults) {
        // An empty array, as delivered when a request is cancelled, returns false, and so does any
        // array of five or more entries. {GRANTED, DENIED} fails on its second entry.
        if (grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (grantResults.length == 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (grantResults.length == 3 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else return grantResults.length == 4 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                grantResults[3] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Field initializers run at construction, before onCreate, so the receiver exists when
     * onCreate registers it.
     */
    public final DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver(3, this);

    /**
     * Publishing and sharing share one try block, so an error in either one shows the share_failed
     * text followed by the exception message.
     */
    public final void shareRingtone() {
        try {
            Uri uri = ringtone.publishToMediaStore();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/mp3");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_title)));
        } catch (Exception e) {
            Toast.makeText(this,
                    getString(R.string.share_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void assignRingtone(String ringtoneType) {
        final String title;
        final String message;
        int requestCode = 0;
        // An unknown type returns silently with no dialog or toast. Each request code matches a
        // case in onRequestPermissionsResult, so a later grant calls this method again with the
        // same type.
        switch (ringtoneType) {
            case "alarm":
                title = getString(R.string.alarm_dialog_title);
                message = getString(R.string.alarm_dialog_description);
                requestCode = 403;
                break;
            case "notification":
                title = getString(R.string.notification_dialog_title);
                message = getString(R.string.notification_dialog_description);
                requestCode = 404;
                break;
            case "standard":
                title = getString(R.string.standard_dialog_title);
                message = getString(R.string.standard_dialog_description);
                requestCode = 402;
                break;
            default:
                return;
        }

        // Writing system ringtones needs the "modify system settings" permission;
        // if it is missing, the settings screen is opened instead.
        Context appContext = MyApplication.getInstance();
        Boolean hasSettingsPermission;
        // Before API 23 no write-settings grant exists, so it is treated as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                hasSettingsPermission = true;
            } else {
                // The settings page for this package is opened instead. Because
                // hasSettingsPermission stays false, the permission_error toast is also shown, and
                // the user must tap the action again after granting.
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is required because the settings screen is started from the application
                // context, not from this activity.
                appContext.startActivity(settingsIntent);
                hasSettingsPermission = false;
            }
        } else {
            hasSettingsPermission = true;
        }
        if (hasSettingsPermission) {
            // When this returns false, only the permission_error toast follows. A grant that
            // arrives in onRequestPermissionsResult with the same code re-enters this method.
            if (MyApplication.getInstance().checkAndRequestPermissions(this, requestCode)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(message);

                // The Yes handler receives ringtoneType so it knows which kind of ringtone to set;
                // the No button uses listener variant 0.
                DialogClickHandler yesListener = new DialogClickHandler(0, this, ringtoneType);

                builder.setPositiveButton(android.R.string.yes, yesListener);

                DialogClickListener dialogClickListener = new DialogClickListener(0, this);

                builder.setNegativeButton(android.R.string.no, dialogClickListener);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.create().show();
                return;
            }
        }
        Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the item's progress visibility and icon into the views. Callers must invoke it after
     * changing the item's state, because changes such as those in onAudioFocusChange do not update
     * the views on their own.
     */
    public final void updatePlayControls() {
        playProgressBar.setVisibility(ringtone.progressVisibility);
        playButton.setImageResource(ringtone.iconRes);
    }



    /**
     * Releases the player and clears the field, so repeated calls from onPause and onDestroy are
     * harmless.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (restoreVolume) {
                AudioManager audioManager = (AudioManager) MyApplication.getInstance()
                        .getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
            }
        }
    }
}
