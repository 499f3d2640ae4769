// Stand-in for the consent SDK's listener of a successful consent info update.
package consent;

public interface InfoUpdateListener {
    void onInfoUpdated();
}
