/*
 * Receives a Surah and a position for list clicks and bookmark clicks.
 */
package com.galmelia.interfaces;

import com.galmelia.AppObjects.Surah;

public interface AyatClickListner {
    void ayatListClick(Surah surahChapter, int position);
    void bookMarkClick(Surah surahChapter, int position);
}
