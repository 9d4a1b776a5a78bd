/*
 * A one-method callback asking the implementer to refresh its Ayat list.
 */
package com.galmelia.interfaces;

public interface AyatNotifier {
    void notifyAyatList();
}
