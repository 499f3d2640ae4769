/*
 * Handles taps on a tone row for ToneAdapter, and action picks the behaviour. Actions 0 and 1 hand
 * the tone back as the picked ringtone: it is published to MediaStore, its uri is set as the
 * result on the category screen, that screen finishes and the main screen goes back. Any other
 * action opens DetailActivity for the item's key. Rows of viewType 1 first need
 * ToneAdapter.useToken to return true for the item's key; other view types never call it.
 */
package app.ringtone.tones;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.ringtone.ringtonesoundanimal.CategoryActivity;
import com.app.ringtone.ringtonesoundanimal.DetailActivity;
import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

public final class ItemActionListener implements View.OnClickListener {
    public final int action;
    public final ToneAdapter adapter;
    public final int viewType;
    public final RingtoneItem item;

    public ItemActionListener(ToneAdapter adapter, RingtoneItem item, int viewType, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
        this.viewType = viewType;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (!this.item.isDownloaded()) {
                    Toast.makeText(MyApplication.getInstance(), R.string.file_not_downloade_external, Toast.LENGTH_SHORT).show();
                } else if (this.viewType != 1 || ToneAdapter.useToken(this.adapter, this.item.key)) {

                    // A failed permission check stops here with a toast, and both picker actions
                    // pass request code 1.
                    if (!MyApplication.getInstance().checkAndRequestPermissions(MainActivity.getInstance(), 1)) {
                        Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
                    } else {

                        // The tone is published to MediaStore, and its uri goes back as the picked
                        // ringtone with RESULT_OK.
                        Uri uri = this.item.publishToMediaStore();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("android.intent.extra.ringtone.PICKED_URI", uri);
                        // The result is set on CategoryActivity.activeActivity, and
                        // isRingtonePicker is cleared to FALSE before the screens close.
                        CategoryActivity.activeActivity.setResult(Activity.RESULT_OK, resultIntent);
                        CategoryActivity.isRingtonePicker = Boolean.FALSE;
                        Activity categoryActivity;
                        // The instance is read while holding the CategoryActivity class monitor,
                        // whereas action 1 gets it through getInstance().
                        synchronized (CategoryActivity.class) {
                            categoryActivity = CategoryActivity.instance;
                        }
                        categoryActivity.finish();
                        MainActivity.getInstance().onBackPressed();
                    }
                }
                return;
            case 1:
                if (!this.item.isDownloaded()) {
                    Toast.makeText(MyApplication.getInstance(), R.string.file_not_downloade_external, Toast.LENGTH_SHORT).show();
                } else if (this.viewType != 1 || ToneAdapter.useToken(this.adapter, this.item.key)) {

                    if (!MyApplication.getInstance().checkAndRequestPermissions(MainActivity.getInstance(), 1)) {
                        Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
                    } else {

                        Uri uri = this.item.publishToMediaStore();
                        Intent intent = new Intent();
                        intent.putExtra("android.intent.extra.ringtone.PICKED_URI", uri);
                        CategoryActivity.activeActivity.setResult(Activity.RESULT_OK, intent);
                        CategoryActivity.isRingtonePicker = Boolean.FALSE;
                        CategoryActivity.getInstance().finish();

                        MainActivity.getInstance().onBackPressed();
                    }
                }
                return;
            default:
                // In the detail branch the token check comes before the download check, so a
                // viewType 1 row calls useToken even while its file is still downloading.
                if (this.viewType != 1 || ToneAdapter.useToken(this.adapter, this.item.key)) {
                    if (!this.item.isDownloaded()) {
                        Toast.makeText(MyApplication.getInstance(), R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent detailIntent = new Intent(MainActivity.getInstance(), DetailActivity.class);
                    // DetailActivity receives the item key in the item_id extra.
                    detailIntent.putExtra("item_id", this.item.key);
                    MainActivity.getInstance().startActivity(detailIntent);
                    return;
                }
                return;
        }
    }

    /**
     * This three-argument form always sets action 2, which falls to the default branch and opens
     * the detail screen.
     */
    public ItemActionListener(ToneAdapter adapter, int viewType, RingtoneItem item) {
        this.action = 2;
        this.adapter = adapter;
        this.viewType = viewType;
        this.item = item;
    }

}
