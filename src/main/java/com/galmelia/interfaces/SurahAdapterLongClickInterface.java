/*
 * A callback that passes the long-pressed Surah and its adapter position.
 */
package com.galmelia.interfaces;

import com.galmelia.AppObjects.Surah;

public interface SurahAdapterLongClickInterface
{
    void surahAdapterLongClick(Surah surah, int position);

}
