package com.galmelia;

import android.content.Context;

import com.galmelia.ConnectionUtils.UrlSetting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Points every link at a port on this machine where nothing listens: the server is down. */
@Implements(UrlSetting.class)
public class UnreachableServer {

    @Implementation
    public static String getUrl(Context c, int code) {
        return "https://localhost:1/down/";
    }
}
