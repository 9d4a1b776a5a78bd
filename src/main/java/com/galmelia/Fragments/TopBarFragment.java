/*
 * Top bar whose bookmark, qari and more buttons each relay their click to a single listener set
 * through setOnTopbarButtonClicklistener; while no listener is set, clicks are dropped.
 */
package com.galmelia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galmelia.AlQuranUrdu.R;

public class TopBarFragment extends Fragment implements View.OnClickListener {

	private LinearLayout qari_btn ;
	private LinearLayout more_app_btn;
	private LinearLayout bookmark_btn;
	private OnTopBarButtonClickListener mbuttonclicklistener;
	
	
	public interface OnTopBarButtonClickListener
	{
		public void onQariSelectionClick();
		public void onMoreclick();
		public void onBookmarkclick();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.frag_topbar, container, false);
		AccessView(view);
		return view;
	}

	private void AccessView(View view) {
		
		bookmark_btn = view.findViewById(R.id.topbar_bookmark_btn);
		qari_btn = view.findViewById(R.id.topbar_qari_btn);
		more_app_btn = view.findViewById(R.id.topbar_more_btn);
		
		bookmark_btn.setOnClickListener(this);
		more_app_btn.setOnClickListener(this);
		qari_btn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View view) {
		
		// Buttons are matched by identity against the views found in AccessView, and each branch
		// calls exactly one listener method.
		if(view==bookmark_btn)
		{
			if(mbuttonclicklistener!=null){
				mbuttonclicklistener.onBookmarkclick();
			}
		}
		else if(view==more_app_btn)
		{
			if(mbuttonclicklistener!=null){
				mbuttonclicklistener.onMoreclick();
			}
		}
		else if(view==qari_btn)
		{
			if(mbuttonclicklistener!=null){
				mbuttonclicklistener.onQariSelectionClick();
			}
		}
		
	}

	
	/**
	 * This can be called before or after the view exists, since onClick reads the field only at
	 * click time; passing null stops the relaying.
	 */
	public void setOnTopbarButtonClicklistener(OnTopBarButtonClickListener onTopBarButtonClickListener){
		this.mbuttonclicklistener = onTopBarButtonClickListener;
	}
}
