// Stand-in for the consent SDK's provider of its parts.
package consentcore;

public interface Provider<T> {
    T get();
}
