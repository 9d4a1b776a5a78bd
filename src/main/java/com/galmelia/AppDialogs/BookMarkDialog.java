/*
 * Shows the stored bookmarks in a dialog and opens the bookmarked ayah when a row is tapped. The
 * list comes from DataManager once, when the dialog is built, and the same list object backs the
 * adapter, so removals show after notifyDataSetChanged. A tap opens AyathListActivity at once when
 * the surah's ayahs are already in SQLite. Otherwise it downloads them through RequestHandler,
 * stores them and then opens it. Removing a bookmark asks for confirmation, saves the shortened
 * list and tells the AyatNotifier so the caller can refresh.
 */
package com.galmelia.AppDialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelia.AlQuranUrdu.AyathListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.Common;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.Surah;
import com.galmelia.ConnectionUtils.RequestHandler;
import com.galmelia.ConnectionUtils.UrlSetting;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.interfaces.AyatNotifier;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BookMarkDialog extends Dialog implements OnItemClickListener {

	private Context mContext;
	/**
	 * Optional callback told after a bookmark is removed; a null value is allowed and skipped.
	 */
	private AyatNotifier ayatNotifier;
	private TextView dialogTitle;
	private ListView bookmarklistview;
	private DataManager dataManager;
	private ArrayList<Bookmark> bookmarklist;
	private BookMarkListAdapter listAdapter;
	private SqliteHelper db;
	private RequestHandler requesthandler;
	
	public BookMarkDialog(Context context,AyatNotifier notifier){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmarkdialog_layout);

		mContext=context;
		ayatNotifier=notifier;
		db = new SqliteHelper(context);
		dataManager = new DataManager(context);
		// Read once here; later removals change this list in place and write it back through
		// storeBookMarkList.
		bookmarklist = dataManager.getBookMarkList();

		dialogTitle=this.findViewById(R.id.bookmarkdialog_title);
		bookmarklistview=this.findViewById(R.id.bookmarkListview);
		requesthandler=new RequestHandler(mContext);
		dialogTitle.setText("Bookmark list");
		System.out.println("book marklist data="+bookmarklist.get(0).getSurahNameEng());
		listAdapter = new BookMarkListAdapter(context, bookmarklist);
		for(int i=0;i<bookmarklist.size();i++)
		{
			System.out.println("at "+i+"="+bookmarklist.get(i).getSurahNameEng());
			System.out.println("at "+i+"="+bookmarklist.get(i).getAyath_id());
		}
		bookmarklistview.setAdapter(listAdapter);
		bookmarklistview.setOnItemClickListener(this);	
		
	}

	/**
	 * On a parse that succeeds, this stores the ayahs, sets the current surah and navigates. A null
	 * parse or an exception shows a toast, with no navigation.
	 */
	private void LoadAyath(final Surah surah, final int ayah_no) {
		requesthandler.setProgressEnable(true);
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The server is asked for this surah's ayahs, by surah id, from the table named
		// quranurdutrans.
		nameValuePairs.add(new BasicNameValuePair("sid", Integer.toString(surah.getSurahID())));
		nameValuePairs.add(new BasicNameValuePair("db_table", "quranurdutrans"));
		requesthandler.RequestServer(UrlSetting.getUrl(mContext, UrlSetting.AYAH_LINK), nameValuePairs);
		requesthandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {

			@Override
			public void onResponseSuccess(String jsonString) {
				String finalJson = "";
				try {
					JSONObject json = new JSONObject(jsonString);
					// The ayahs arrive as a string under "data", which Common parses; a missing
					// key throws and ends in the catch's toast.
					finalJson = json.getString("data");

					ArrayList<Ayath> ayahs = new Common().parseAyathJson(finalJson);
					if (ayahs != null)
					{
						// Storing before navigating means the next tap on a bookmark in this surah
						// finds the ayahs in SQLite and skips the download.
						db.add_Ayah_Info(surah.getSurahID(), ayahs);
						dataManager.setSurah(surah);
						ChangActivity(ayah_no);

					} else {
						Toast.makeText(mContext,"Network connectivity error. Check your network connection and try again. ", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.d("TAG","Error in json: "+ e.toString());
					Toast.makeText(mContext,"Network connectivity error. Check your network connection and try again. ", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onResponseError(String errorString) {
				Toast.makeText(mContext, "Network error: " + errorString, Toast.LENGTH_LONG).show();
			}
		});

	}
	
	private void ChangActivity(int ayah_no) {
		
		// Both callers set the surah in DataManager before this runs; the ayah number is sent as a
		// string extra, so 7 becomes "7", alongside a BookMarkDialog marker extra.
		Intent intent = new Intent(mContext, AyathListActivity.class);
		intent.putExtra("BookMarkDialog", "BookMarkDialog");
		intent.putExtra("ayah_no", ayah_no + "");
		System.out.println("ayah_no in bookmark="+ayah_no);
		// With FLAG_ACTIVITY_CLEAR_TOP, if AyathListActivity is already in the task, the
		// activities above it are closed rather than a second copy being stacked on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The ayah number is read back from the row's text, which getView filled from
		// getAyath_id(), so that text must stay a plain integer for parseInt.
		int ayahn = Integer.parseInt(((TextView) view.findViewById(R.id.bookmarkAyahNo)).getText().toString());
		// A non-empty result means this ayah is already stored, so navigation needs no network;
		// otherwise LoadAyath downloads the surah first.
		if (!db.getbookmarkAyahInfo(bookmarklist.get(position).getSurah_id(),ayahn).isEmpty()) {
			dataManager.setSurah(bookmarklist.get(position).getSurah());
			ChangActivity(ayahn);
		} else {
			LoadAyath(bookmarklist.get(position).getSurah(),ayahn);
		}
	}
	
	@SuppressLint("InflateParams")
	private class BookMarkListAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<Bookmark> BList;
		private LayoutInflater mInflater;

		public BookMarkListAdapter(Context context, ArrayList<Bookmark> list) {
			mContext = context;
			BList = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return BList.size();
		}

		@Override
		public Bookmark getItem(int position) {

			return BList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

			@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Bookmark history = BList.get(position);

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated without a parent and reused through the ViewHolder tag, so
				// findViewById runs only for new rows.
				convertView = mInflater.inflate(R.layout.bookmarklist_row, null);
				holder.surah_name = convertView.findViewById(R.id.bookmarkSurahName);
				holder.ayah_no = convertView.findViewById(R.id.bookmarkAyahNo);
				holder.del_bookmark=convertView.findViewById(R.id.del_bookmark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The surah name and the ayah number go into separate views; onItemClick parses only
			// the number view.
			holder.surah_name.setText(history.getSurahNameEng() + ", A =");
			holder.ayah_no.setText(history.getAyath_id()+ "");
			holder.del_bookmark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Looks up the outer bookmarklist by position; it is the same object as BList,
					// so the index matches the row.
					showAlertDialog(bookmarklist.get(position));
				}
			});
			System.out.println("val of convertview=="+convertView);
			return convertView;
		}

		private class ViewHolder {
			TextView surah_name, ayah_no;
			ImageView del_bookmark;
		}
		
	}
	
	private void showAlertDialog(final Bookmark bookmark){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Remove BookMark");
		builder.setMessage("Are you sure to remove ayath from bookmark.")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int id) {
				// The index comes from DataManager's lookup of this bookmark rather than from the
				// row position. The bookmark is removed from the shared list, then the adapter is
				// refreshed and the list saved.
				int pos=dataManager.getBookMarkAyahIndex(bookmark);
				bookmarklist.remove(pos);
				listAdapter.notifyDataSetChanged();
				dataManager.storeBookMarkList(bookmarklist);
				if(ayatNotifier!=null){
					ayatNotifier.notifyAyatList();
				}
				// When the last bookmark goes, the bookmark dialog itself closes along with the
				// confirmation.
				if(bookmarklist.isEmpty()){
					cancel();
					dismiss();
				}
				dialog.cancel();
				dialog.dismiss();
			}
		}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		try {
			// The cast needs mContext to be an Activity; if it is not, the exception is caught and
			// printed and no confirmation appears.
			if(!((Activity)mContext).isFinishing()){
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
