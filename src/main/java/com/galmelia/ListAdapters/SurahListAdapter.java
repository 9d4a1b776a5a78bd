/*
 * Shows Surah entries with search filtering, drawing each one's number and English name plus its
 * Arabic name in a bundled font. A row is drawn as ready, with a light background and the
 * speaker-on icon, only when the audio, translation and font checks on ZipDownloader and the
 * SqliteHelper flag for that surah all pass. getFilter replaces surahListFiltered, which getCount,
 * getItem and getView read, while surahlist keeps the full list. Click handlers come from
 * setAdapterClick and setAdapterLongClick and are invoked without a null check, so both must be
 * set before rows are tapped.
 */
package com.galmelia.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.interfaces.SurahAdapterClickInterface;
import com.galmelia.interfaces.SurahAdapterLongClickInterface;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import java.util.ArrayList;

public class SurahListAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Surah> surahlist;
    private ArrayList<Surah> surahListFiltered;
    private ZipDownloader zipdownloader;
    private DataManager dataManager;
    /**
     * Read once at construction; its qari name is passed into the audio presence check for every
     * row.
     */
    QariInfo qariinfo;
    /**
     * Overwritten on every getView call, so this holds only the holder of the most recently bound
     * row.
     */
    public SurahListAdapter.ViewHolder holder;
    private SqliteHelper db;
    private Typeface tf;
    private SurahAdapterClickInterface surahAdapterClickInterface;
    private SurahAdapterLongClickInterface surahAdapterLongClickInterface;

    public SurahListAdapter(Context context, ArrayList<Surah> surahlist) {
        mContext = context;
        this.surahlist = surahlist;
        mInflater = LayoutInflater.from(context);
        zipdownloader = new ZipDownloader(context);
        dataManager = new DataManager(mContext);
        qariinfo = dataManager.getQariInfo();
        // The font is loaded once from assets and shared by the Arabic name view of every row.
        tf = Typeface.createFromAsset(mContext.getAssets(), "me_quran_volt_newmet.ttf");
        db = new SqliteHelper(mContext);
        // Both fields start as the same list, so an unfiltered adapter shows every surah.
        this.surahListFiltered = surahlist;
    }


    @Override
    public int getCount() {
        return surahListFiltered.size();
    }

    @Override
    public Surah getItem(int position) {
        return surahListFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Surah surah = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.surahlist_row, null);
            holder.row_bg = convertView.findViewById(R.id.surah_row_bg);
            holder.click_surah_row = convertView.findViewById(R.id.click_surah_row);
            holder.surahNameEng = convertView.findViewById(R.id.surahnameEngtext);
            holder.surahNameArabic = convertView.findViewById(R.id.surahnameArabtext);
            holder.speaker = convertView.findViewById(R.id.speaker);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The && operators short-circuit, so the font check and the database lookup run only when
        // the earlier checks pass.
        if (isAudioPresent(surah.getAudiodatalink(), qariinfo.getQariName(), surah.getSurahID(), surah.getSurahAyath())
                && isTranPresent(surah.getSurahID(), surah.getSurahNameEng(), surah.getSurahAyath())
                && zipdownloader.isFontFilePresent(surah) && db.getSurahBoolean(surah.getSurahID())) {
            holder.row_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.very_light_color));
            holder.speaker.setImageResource(R.drawable.speaker_on);
        } else {
            // A row that fails any check falls back to a plain white background and the
            // speaker-off icon.
            holder.row_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.speaker.setImageResource(R.drawable.speaker_off);
        }
        holder.surahNameArabic.setTypeface(tf);
        holder.surahNameEng.setText(surah.getSurahID() + ". " + surah.getSurahNameEng());
        holder.surahNameArabic.setText(surah.getSurahNameArabic());

        holder.click_surah_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                surahAdapterClickInterface.surahAdapterClick(surah, position);
            }
        });
        holder.click_surah_row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                surahAdapterLongClickInterface.surahAdapterLongClick(surah, position);
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire.
                return true;
            }
        });

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                // The result goes to a local, as the shown list may change only in publishResults.
                ArrayList<Surah> result;
                // An empty query returns the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    result = surahlist;
                } else {
                    ArrayList<Surah> filteredList = new ArrayList<>();
                    for (Surah row : surahlist) {

                        // Names match case-insensitively as substrings, so "al" matches any name
                        // containing "Al". Ids match on their decimal text, so "1" matches 1, 10
                        // through 19, 21, 31 and so on.
                        if (row.getSurahNameEng().toLowerCase().contains(charString.toLowerCase())
                                || (row.getSurahID() + "").contains(constraint)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList of Surah in
                // values.
                surahListFiltered = (ArrayList<Surah>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder {
        TextView surahNameEng, surahNameArabic;
        LinearLayout click_surah_row;
        ImageView speaker;
        View row_bg;
    }

    /**
     * For every surah except 9, the ayah count is raised by one before ZipDownloader is asked; for
     * example, 7 becomes 8. Surah 9 keeps its count.
     */
    private boolean isAudioPresent(String id, String surahName, int surahID, int surahAyath) {
        if (surahID != 9) {
            surahAyath = surahAyath + 1;
        }
        return zipdownloader.isSurahAudioPresent(surahID, surahName, surahAyath);
    }

    /**
     * Surahs 1 and 9 keep their ayah count, and every other surah is checked with one more; for
     * example, surah 2 with 286 is checked as 287.
     */
    private boolean isTranPresent(int surahID, String surahName, int surahAyath) {
        if (surahID != 1 && surahID != 9) {
            surahAyath = surahAyath + 1;
        }
        return zipdownloader.isSurahTranPresent(surahID, surahAyath);
    }

    /**
     * The stored handler is invoked directly from each row's click listener.
     */
    public void setAdapterClick(SurahAdapterClickInterface surahAdapterClickInterface) {
        this.surahAdapterClickInterface = surahAdapterClickInterface;
    }

    /**
     * The stored handler is invoked directly from each row's long-click listener.
     */
    public void setAdapterLongClick(SurahAdapterLongClickInterface surahAdapterLongClickInterface) {
        this.surahAdapterLongClickInterface = surahAdapterLongClickInterface;
    }


}
