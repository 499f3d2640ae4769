/*
 * Builds a grid of the shared item list held by AppState, choosing two or four columns from
 * orientation and multi-window mode. The chosen column count and a per-column pixel width are
 * stored in static fields. The inflated view is kept in rootView and reused on later calls. Clicks
 * on grid items go to ItemClickHandler with kind 0.
 */
package app.ringtone.tones;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import adapters.GridAdapter;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;

public class AlbumsFragment extends Fragment {
    public GridView gridView;
    public GridAdapter adapter;

    public static int columnWidth;
    public static int columnCount;

    public  View rootView=null;



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is returned when no adapter exists yet or the adapter has rows. Only an
        // existing adapter with zero items makes the method inflate and wire up a fresh view.
        if (rootView !=null){
            if (adapter==null || adapter.getCount()>0) {
                return rootView;
            }
        }
        rootView = inflater.inflate(R.layout.fragment_albums, container, false);
        gridView =  rootView .findViewById(R.id.gridView);
        DisplayMetrics metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        // Physical size on each axis is pixels divided by dots per inch, so 1080 px wide at 432
        // dpi is 2.5 inches.
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt((xInches * xInches) + (yInches * yInches));
        // Any orientation other than landscape, including an undefined one, counts as portrait
        // here.
        boolean isPortrait = MyApplication.getInstance().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        boolean isInMultiWindowMode;
        if (Build.VERSION.SDK_INT >= 24){
            // Unwrap the context until the hosting activity is found
            Context context = getContext();
            Activity activity = null;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }else isInMultiWindowMode=false;
        // Multi-window mode forces two columns whatever the orientation.
        if (isInMultiWindowMode)
            columnCount = 2;
        else  columnCount = isPortrait ? 2 : 4;
        // Worked example: density 2.0 and width 1080 with 2 columns give margin = 10 and a column width
        // of 540 - 10 = 530.
        int margin=(int)(5 * metrics.density);
        columnWidth=((int) (screenWidth / columnCount)- margin);
        gridView.setNumColumns(columnCount);
        // The adapter is built from the list that AppState.getInstance().items holds when the view
        // is created.
        adapter = new GridAdapter(getActivity(),AppState.getInstance().items);
        gridView.setAdapter(adapter);

        // Kind 0 makes the handler record the clicked position and open MainActivity for it.
        gridView.setOnItemClickListener(new ItemClickHandler(0,this));
        return rootView;
    }


}
