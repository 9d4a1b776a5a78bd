/*
 * Binds a list of Ayath entries to list rows and reuses row views through a holder stored in each
 * view's tag. Each getView call restyles the row from the AppSetting read once in the constructor.
 * It also asks DataManager whether the ayah is bookmarked and highlights the row whose index was
 * last given to setPlayingPos. Taps on the number block and on the row body go to the
 * AyatClickListner, together with the Surah fetched at construction and the row index. tfList is
 * read at the same index as ayahList, so it needs at least as many entries.
 */
package com.galmelia.ListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.AppSetting;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.Surah;
import com.galmelia.interfaces.AyatClickListner;

import java.util.ArrayList;

public class AyahListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Ayath> ayahList;
    private ArrayList<Typeface> tfList;
    /**
     * -1 means no row is highlighted, since row positions start at 0.
     */
    private int selectionPos = -1;
    private DataManager dataManager;
    private AppSetting setting;
    private AyatClickListner listner;
    private Surah surah;


    /**
     * The setting and the surah are each fetched from DataManager once here and held for every
     * later row bind.
     */
    public AyahListAdapter(Context context, ArrayList<Typeface> tfList, ArrayList<Ayath> ayahList, AyatClickListner listner) {
        mContext = context;
        this.ayahList = ayahList;
        this.tfList = tfList;
        mInflater = LayoutInflater.from(context);
        dataManager = new DataManager(mContext);
        setting = dataManager.getSetting();
        surah = dataManager.getSurah();
        this.listner = listner;

    }


    @Override
    public int getCount() {
        return ayahList.size();
    }

    @Override
    public Ayath getItem(int position) {
        return ayahList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // particular ayah.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        Ayath ayath = getItem(position);

        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ayahlist_row, null);
            holder.ayano_layout = convertView.findViewById(R.id.ayano_bg);
            holder.iv_book_mark = convertView.findViewById(R.id.iv_book_mark);
            holder.ayath_arabic = convertView.findViewById(R.id.ayath_arabic);
            holder.ayath_translatration = convertView.findViewById(R.id.ayath_translatration);
            holder.ayath_translation = convertView.findViewById(R.id.ayath_translation);
            holder.rowbg = convertView.findViewById(R.id.ayatlist_rowBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the icon because a recycled row still shows whatever the previous ayah
        // left there.
        if (isBookMarked(position)) {
            holder.iv_book_mark.setImageResource(R.drawable.iv_favorite);
        } else {
            holder.iv_book_mark.setImageResource(R.drawable.iv_add);
        }
        // The two branches apply the same white filter and differ only in the number block
        // background, golden_co for the selected row versus ayat_header_color.
        if (selectionPos == position) {
            holder.iv_book_mark.setColorFilter(ContextCompat.getColor(mContext, R.color.white_colo), PorterDuff.Mode.SRC_IN);
            holder.ayano_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.golden_co));
        } else {
            holder.iv_book_mark.setColorFilter(ContextCompat.getColor(mContext, R.color.white_colo), PorterDuff.Mode.SRC_IN);
            holder.ayano_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ayat_header_color));
        }
        // Each row gets its own typeface from tfList at the same index; a shorter tfList throws
        // IndexOutOfBoundsException here.
        holder.ayath_arabic.setTypeface(tfList.get(position));
        holder.ayath_arabic.setTextSize(setting.getArabicFont());
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not a
        // valid colour.
        holder.ayath_arabic.setTextColor(Color.parseColor(setting.getArabicFontColor()));
        holder.ayath_translation.setTextSize(setting.getTranslationFont());
        holder.ayath_translation.setTextColor(Color.parseColor(setting.getTranslationFontColor()));
        holder.ayath_translatration.setTextSize(setting.getTransliterationFont());
        holder.ayath_translatration.setTextColor(Color.parseColor(setting.getTransliterationFontColor()));
        StringBuilder stringBuilder;
        // StringBuilder.reverse flips the character order while keeping surrogate pairs intact, so
        // "abc" is shown as "cba".
        if (setting.isArabicReverse()) {
            stringBuilder = new StringBuilder(ayath.getAyath_arabic()).reverse();
        } else {
            stringBuilder = new StringBuilder(ayath.getAyath_arabic());
        }
        holder.ayath_arabic.setText(stringBuilder.toString());
        holder.ayath_translatration.setText(ayath.getAyath_translatration());
        holder.ayath_translation.setText(ayath.getAyath_translation());

        // Rows alternate backgrounds: position 0 gets very_light_color, position 1 white, position
        // 2 very_light_color again.
        if (position % 2 == 0) {
            holder.rowbg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.very_light_color));
        } else {
            holder.rowbg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_colo));
        }
        if (setting.isTransText()) {
            holder.ayath_translation.setVisibility(View.VISIBLE);
        } else {
            holder.ayath_translation.setVisibility(View.GONE);
        }
        if (setting.isTranslitrationText()) {
            holder.ayath_translatration.setVisibility(View.VISIBLE);
        } else {
            holder.ayath_translatration.setVisibility(View.GONE);
        }
        // The listeners are replaced on every bind so that the captured position matches the row's
        // current ayah rather than a recycled one.
        holder.ayano_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listner.bookMarkClick(surah, position);

            }
        });
        holder.rowbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listner.ayatListClick(surah, position);
            }
        });
        return convertView;
    }


    /**
     * The index is only stored; the caller must trigger a refresh, such as notifyDataSetChanged,
     * before the highlight shows.
     */
    public void setPlayingPos(int position) {
        selectionPos = position;
    }

    private class ViewHolder {
        TextView ayath_arabic, ayath_translatration, ayath_translation;
        LinearLayout ayano_layout, rowbg;
        ImageView iv_book_mark;
    }

    /**
     * Builds a Bookmark from the held surah and the ayah at Pos, and lets DataManager.isInBookMark
     * decide membership; this runs once for every row bound.
     */
    private Boolean isBookMarked(int Pos) {
        Bookmark bookmark = new Bookmark();
        bookmark.setSurahNameEng(surah.getSurahNameEng());
        bookmark.setSurah_id(surah.getSurahID());
        bookmark.setAyath_id(ayahList.get(Pos).getAyath_No());
        bookmark.setSurahNameArabic(surah.getSurahNameArabic());
        bookmark.setAyah(ayahList.get(Pos));
        bookmark.setSurah(surah);
        return dataManager.isInBookMark(bookmark);
    }


}
