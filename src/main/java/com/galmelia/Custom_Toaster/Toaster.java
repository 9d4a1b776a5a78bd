/*
 * Shows a message in an inflated custom toast layout; the activity passed to the constructor
 * supplies both the layout inflater and the context for the Toast.
 */
package com.galmelia.Custom_Toaster;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelia.AlQuranUrdu.R;

public class Toaster {
    private Activity mContext;

    public Toaster(Activity context) {
        this.mContext = context;
    }


    public void Custom_Toast(String msg) {         // message to be set in custom toast view

        LayoutInflater inflater = mContext.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) mContext.findViewById(R.id.toast_layout_root));
        TextView tv = layout.findViewById(R.id.text);
        tv.setText(msg);
        // The Toast is built with its constructor and given the inflated view through setView, so
        // the custom layout is shown instead of a plain text toast.
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
