/*
 * Holds the item list and the selected position in one shared instance, which getInstance creates
 * on first use under a class lock.
 */
package app.ringtone.tones;

import java.util.ArrayList;

public final class AppState {
    public static AppState instance;
    public ArrayList<Product> items;
    public int selectedPosition;


    public AppState() {
        selectedPosition = 0;
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

}
