/*
 * Inflates a dropdown menu of five buttons and handles every click in one onClick that compares
 * the clicked view with each stored button. The rate and more-apps buttons open store links
 * through ACTION_VIEW intents, the like button shares the app's store page as text, and the
 * privacy button opens a web page. Each of those four then reports the click to the host activity
 * through OnDropdownButtonclicklistener, while the settings button only reports the click.
 */
package com.galmelia.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.DataBases.SqliteHelper;

public class DropDownFragment extends Fragment implements View.OnClickListener
{
    private SqliteHelper db;
    private DataManager dataManager;
    private View setting_btn,rateus_btn,moreapp_btn,fblike_btn;
    private OnDropdownButtonclicklistener buttonclicklistener;
    private View privacy_policy;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataManager = new DataManager(getActivity());
        db = new SqliteHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.drop_down_menu,container,false);
        AcessViews(rootview);
        return rootview;
    }

    private void AcessViews(View rootview)
    {
        setting_btn = rootview.findViewById(R.id.dropdown_Settings_btn);
        rateus_btn = rootview.findViewById(R.id.dropdown_Rate_us_btn);
        moreapp_btn= rootview.findViewById(R.id.dropdown_moreapp_btn);
        fblike_btn= rootview.findViewById(R.id.dropdown_Like_us_btn);
        privacy_policy= rootview.findViewById(R.id.privacy_policy_btn);

        // The fragment itself is the listener for all five buttons, so onClick tells them apart by
        // reference.
        setting_btn.setOnClickListener(this);
        rateus_btn.setOnClickListener(this);
        moreapp_btn.setOnClickListener(this);
        fblike_btn.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnDropdownButtonclicklistener, or the cast throws
        // ClassCastException when the fragment attaches.
        buttonclicklistener = (OnDropdownButtonclicklistener)activity;
    }

    public interface OnDropdownButtonclicklistener
    {
        void onSettingClick();
        void onratesClick();
        void onmoreappClick();
        void onfblikeClick();
        void onPrivacyPolicyClick();
    }

    @Override
    public void onClick(View view)
    {
        // These are identity comparisons against the views stored in AcessViews, and a view that
        // matches none of them does nothing.
        if(view == setting_btn)
        {
            buttonclicklistener.onSettingClick();
        } else if(view == rateus_btn)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
            // startActivity throws ActivityNotFoundException if no app handles the market scheme.
            // The host callback runs only after startActivity returns.
            startActivity(i);
            buttonclicklistener.onratesClick();
        } else if(view == moreapp_btn)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            String devicetitle = "pub:SampleStudio";
            i.setData(Uri.parse("market://search?q="+devicetitle));
            startActivity(i);
            buttonclicklistener.onmoreappClick();
        }else if(view == fblike_btn)
        {
            shareMsg("https://play.google.com/store/apps/details?id="+getActivity().getPackageName());
            buttonclicklistener.onfblikeClick();
        }else if(view == privacy_policy)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://policy.example/privacy.html")));
            buttonclicklistener.onPrivacyPolicyClick();
        }
    }

    public void shareMsg(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The shared text is the URL, then a "Send from:" line, then the app name string. The
        // chooser lets the user pick the target app.
        intent.putExtra(Intent.EXTRA_TEXT, url + "\nSend from:\n" + getResources().getString(R.string.app_name) + " by SampleStudio");
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
