/*
 * An item key wrapping one int position, fixed at construction.
 */
package app.ringtone.tones;

import model.ItemKey;

public final class PositionKey implements ItemKey {
    public final int position;

    public PositionKey(int position) {
        this.position = position;
    }
}
