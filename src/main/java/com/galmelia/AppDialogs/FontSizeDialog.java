/*
 * Shows a title-less dialog listing twenty font sizes, each row drawing the word "Welcome" at that
 * size beside the size number. The constructor builds the list once with getFontList and gives it
 * to the inner adapter, which keeps the same list object, so a clicked position maps straight back
 * to a FontSize. A tap passes that FontSize to the listener set through
 * setOnFontSizelistClickListener and closes the dialog. The listener has to be set before the user
 * taps, since a tap with no listener neither reports nor closes.
 */
package com.galmelia.AppDialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppObjects.FontSize;

import java.util.ArrayList;

public class FontSizeDialog  extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView fontsizelistview;
    private TextView dialog_title;
    private ArrayList<FontSize> fontsizelist ;
    private FontSizeListAdapter listAdapter;

    private OnFontSizeListClickListener listclicklistener;

    public FontSizeDialog(Context context) {
        super(context);


        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fontsizedialog_layout);
        mContext= context;
        dialog_title = findViewById(R.id.fontsize_dialog_title);
        dialog_title.setText("Select Font Size");

        fontsizelistview = findViewById(R.id.fontsizedialog_listview);
        fontsizelist = getFontList();
        listAdapter = new FontSizeListAdapter(mContext,fontsizelist);
        fontsizelistview.setAdapter(listAdapter);

        fontsizelistview.setOnItemClickListener(this);

    }

    /**
     * Sizes start at 16 and rise by 2 for each of the 20 entries: entry 0 is 16, entry 1 is 18,
     * and entry 19 is 16 + 2*19 = 54. Every entry carries the same sample word, so only its size
     * differs.
     */
    private ArrayList<FontSize> getFontList() {
        ArrayList<FontSize> flist = new ArrayList<>();
        int fSize = 16;
        FontSize tSize;

        for (int i = 0; i < 20 ; i ++) {
            tSize = new FontSize();
            tSize.setFontsample("Welcome");
            tSize.setFontsize(fSize);
            flist.add(tSize);
            fSize = fSize+2;

        }

        return flist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, the tap is ignored and the dialog stays open.
        if (listclicklistener != null) {
            listclicklistener.onFontSizeListclick(fontsizelist.get(position));
            dismiss();
            cancel();
        }
    }

    public void setOnFontSizelistClickListener(OnFontSizeListClickListener listener) {
        listclicklistener = listener;
    }

    public interface OnFontSizeListClickListener
    {
        void onFontSizeListclick(FontSize fsize);
    }

    private class FontSizeListAdapter extends BaseAdapter {
        private LayoutInflater mInflator ;
        private Context mContext;
        private ArrayList<FontSize> fontlist ;

        public FontSizeListAdapter (Context context, ArrayList<FontSize> list ){
            mContext = context ;
            fontlist = list ;
            mInflator = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return fontlist.size();
        }

        @Override
        public FontSize getItem(int position) {
            return fontlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, and the holder stored as the tag on first
            // inflation saves repeated findViewById calls. Text and size are set on every call, so
            // a reused row never keeps the previous entry's values.
            final FontSize fsc = getItem(position);

            Viewholder holder;

            if (convertView == null)
            {
                holder = new Viewholder();
                convertView = mInflator.inflate(R.layout.fontsize_dialoglist_row, null);

                //here we use a view holder pattern
                holder.fontsize_sampletext = convertView.findViewById(R.id.fontsize_dialog_sampleText);
                holder.fontsize_text = convertView.findViewById(R.id.fontsize_dialog_sizeText);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Viewholder) convertView.getTag();
            }

            holder.fontsize_sampletext.setText(fsc.getFontsample());
            // setTextSize with a bare number uses scaled pixels, so 16 means 16sp and follows the
            // user's system text scale.
            holder.fontsize_sampletext.setTextSize(fsc.getFontsize());
            holder.fontsize_text.setText(Integer.toString(fsc.getFontsize()));

            return convertView;
        }
    }

    private class Viewholder
    {
        TextView fontsize_sampletext, fontsize_text;
    }
}
