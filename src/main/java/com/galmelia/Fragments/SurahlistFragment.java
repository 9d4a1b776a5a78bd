/*
 * Lists the surahs loaded once from SqliteHelper, filters them by the search box text and forwards
 * taps and long presses to the host activity, which must implement both listener interfaces.
 * Before forwarding, the pressed position is saved through DataManager. The position read back
 * once in onCreate is where the list scrolls each time the adapter is rebuilt. The adapter is
 * recreated in onStart and after each long press, and onResume clears the search text.
 */
package com.galmelia.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Surah;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.ListAdapters.SurahListAdapter;
import com.galmelia.interfaces.SurahAdapterClickInterface;
import com.galmelia.interfaces.SurahAdapterLongClickInterface;

import java.util.ArrayList;

public class SurahlistFragment extends Fragment implements SurahAdapterClickInterface, SurahAdapterLongClickInterface {

	public interface OnSurahlistClicklistener {
		public void onSurahlistclick(Surah s, int surahpos);
	}

	public interface OnSurahLongDeleteCLickListner {
		public void OnSurahLongCLick(Surah Delet_surah, int surah_pos);
	}

	private ListView SurahListView;
	private ArrayList<Surah> surahlist;
	private OnSurahlistClicklistener surahlistclicklistener;
	private SurahListAdapter listAdapter;
	private DataManager dataManager;
	/**
	 * Position read from DataManager in onCreate; -1 means there is none, so no scrolling happens.
	 */
	private int surahprevPos;
	EditText  search_box;
	private OnSurahLongDeleteCLickListner onSUrahlistDeleteClickListner;
	SqliteHelper  db;
	private AdView adview;
	
	@Override
	public void surahAdapterClick(Surah s, int position) {

		// The position is stored before the host is called, and only when a host listener exists.
		if (surahlistclicklistener != null) {
			dataManager.setSurahPos(position);
			surahlistclicklistener.onSurahlistclick(s, position);
		}

	}

	@Override
	public void surahAdapterLongClick(Surah s, int position) {
		if (onSUrahlistDeleteClickListner != null) {
			dataManager.setSurahPos(position);
			onSUrahlistDeleteClickListner.OnSurahLongCLick(s, position);
			// The adapter is rebuilt from the same surahlist after the host handles the long
			// click. The list then reflects any change the host made, scrolls back to the
			// position read in onCreate, and keeps the search box's filter.
			ManagListView();
			listAdapter.getFilter().filter(search_box.getText());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataManager = new DataManager(getActivity());
		db = new SqliteHelper(getActivity());
		// Loaded once per fragment instance; each adapter rebuild reuses this same list.
		surahlist = db.getSurahInfo();

		surahprevPos = dataManager.getSurahpos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_surahlist, container, false);
		AccessViews(view);
		return view;
	}

	private void AccessViews(View view) {
		SurahListView = view.findViewById(R.id.surah_listview);
		adview=view.findViewById(R.id.adview);
        AdRequest adrequest=new AdRequest.Builder().build();
        adview.loadAd(adrequest);

		search_box = view.findViewById(R.id.search_box);
		
		search_box.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {

		    	// Text changes can arrive before onStart has built the adapter, so they are
		    	// skipped until it exists.
		    	if(listAdapter!=null){
		    		if(s!=null){
		    			listAdapter.getFilter().filter(s);
		    		}
		    	}
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		    @Override
		    public void afterTextChanged(Editable s) { }
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts require the host activity to implement both interfaces; otherwise attaching
		// throws ClassCastException.
		surahlistclicklistener = (OnSurahlistClicklistener) activity;
		onSUrahlistDeleteClickListner = (OnSurahLongDeleteCLickListner) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilt on every start, so returning to this screen scrolls back to the position read in
		// onCreate.
		ManagListView();

	}

	private void ManagListView() {
		listAdapter = new SurahListAdapter(getActivity(), surahlist);
		SurahListView.setAdapter(listAdapter);
		listAdapter.setAdapterClick(this);
		listAdapter.setAdapterLongClick(this);

		if (surahprevPos != -1) {
			SurahListView.setSelection(surahprevPos);
			SurahListView.requestFocus();

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		if(search_box!=null){
			// Clearing the text triggers onTextChanged with an empty string, which passes an empty
			// filter to the adapter built in onStart.
			search_box.setText("");
		}
		
	}

}
