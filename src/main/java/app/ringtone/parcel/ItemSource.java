/*
 * Declares one accessor through which an implementer hands back its source object.
 */
package app.ringtone.parcel;

public interface ItemSource {
  Object getSource();
}
