/*
 * A callback that passes the clicked Surah and its adapter position.
 */
package com.galmelia.interfaces;

import com.galmelia.AppObjects.Surah;

public interface SurahAdapterClickInterface {
    void surahAdapterClick(Surah surah, int position);
}
