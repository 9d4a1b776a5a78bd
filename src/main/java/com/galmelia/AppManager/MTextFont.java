/*
 * Loads typefaces from file paths and caches them by path, so each file is read only once.
 */
package com.galmelia.AppManager;

import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class MTextFont {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(String name) {
        // On failure the error is logged and null is returned without caching, so the next call
        // for the same path tries to read the file again.
        synchronized(cache) {
            if(!cache.containsKey(name))
            {
                try
                {
                    Typeface t = Typeface.createFromFile(name);
                    cache.put(name, t);
                }
                catch (Exception e)
                {
                    Log.e("Typefaces", "Could not get typeface '"+name+"' because "+e.getMessage());
                    return null;
                }
            }
            return cache.get(name);
        }
    }

    private static final String TAG = "Typefaces";
}
