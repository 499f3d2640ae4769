package app.ringtone.parcel;

import f4.m_2;

/**
 * Exposes one source object through getSource().
 */
public interface ItemSource {
  m_2 getSource();
}
