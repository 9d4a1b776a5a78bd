/*
 * Shows the qari list read from the SQLite helper in one of two modes chosen by the constructor's
 * dtype. "show", in any case, is a delete mode with a red header, red delete icons and an extra
 * red footer row; any other value is a selection mode with person icons. Tapping a qari row hands
 * its QariInfo to the listener set with setOnqarilistclicklistener. Tapping the footer opens a
 * confirmation that removes the translation audio directory recursively. The inner adapter
 * highlights the qari stored in saved settings through DataManager, reading it again for every row
 * it draws.
 */
package com.galmelia.AppDialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import java.io.File;
import java.util.ArrayList;

public class QariSelectionDialog  extends Dialog implements AdapterView.OnItemClickListener {

    private ListView qarilistview;
    private TextView dialogTitle;
    private ArrayList<QariInfo> qarilist ;
    private QariListAdapter listAdapter;
    private SqliteHelper db;
    /**
     * Read by the adapter on every getView call to find the saved qari.
     */
    private DataManager dataManager;


    private OnqariListclickListener listclicklistener;
    /**
     * Set only when a deletion is confirmed, and holds the path that was last deleted.
     */
    private String Base_path;
    Context mContext;
    public QariSelectionDialog(Context context, String dtype) {
        super(context);



        // requestWindowFeature has to come before setContentView, and setContentView must precede
        // every findViewById below, since those calls search the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qarilist_dialog_layout);
        db = new SqliteHelper(context);
        mContext = context;
        dataManager = new DataManager(mContext);

        dialogTitle = findViewById(R.id.qariDialog_title);
        qarilistview = findViewById(R.id.qariDialog_listview);
        LinearLayout ll_view = findViewById(R.id.ll_view);
        ImageView iv_close = findViewById(R.id.iv_close);

        // The close icon closes the dialog without reporting any choice to the listener.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                dismiss();

            }
        });
        // The mode test ignores case, so "show" and "SHOW" both select delete mode. The adapter
        // repeats the same test on the same string, so header and rows always agree.
        if (dtype.equalsIgnoreCase("show")) {
            ll_view.setBackgroundColor(mContext.getColor(R.color.red));
            dialogTitle.setText("Delete Audio");
            // The footer row is not part of qarilist, so it takes list position qarilist.size().
            // It is added before setAdapter is called.
            View footerView = getLayoutInflater().inflate(R.layout.qaridialog_list_row, null);
            qarilistview.addFooterView(footerView);

            // The same icon view the adapter looks up in this row layout.
            ImageView footerIcon = footerView.findViewById(R.id.icon);
            footerIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.red), PorterDuff.Mode.SRC_IN);


            TextView tv = footerView.findViewById(R.id.qaridialog_qariName);
            tv.setTextColor(mContext.getColor(R.color.red));



        } else {
            ll_view.setBackgroundColor(mContext.getColor(R.color.ayat_header_color));
            dialogTitle.setText("Select Qari");
        }

        // The same list object becomes the adapter's list, so list positions and qarilist indexes
        // line up.
        qarilist =  db.getQariInfo();
        listAdapter = new QariListAdapter(mContext,qarilist,dtype);
        qarilistview.setAdapter(listAdapter);


        qarilistview.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No tap does anything, the footer included, while no listener is set.
        if (listclicklistener != null) {
            // A position below qarilist.size() is a qari row. For 5 qaris, positions 0 to 4 report
            // a qari, and position 5, which exists only in delete mode, is the footer. Unlike the
            // font size dialog, this dialog does not dismiss itself after reporting.
            if ((qarilist.size()-1) >= position) {
                listclicklistener.onqarilistclick(qarilist.get(position));
            } else {
                // the footer row deletes the translation audio
                deletQariAudio();
            }
        }

    }

    /**
     * Deletes depth first: plain files in a directory are removed, subdirectories are emptied and
     * removed by recursion, and then the directory itself is deleted. For folder A holding file f
     * and folder B with file g, B is emptied and removed before A. The method returns false only
     * when the path does not exist; otherwise it returns true whatever the individual delete calls
     * report.
     */
    public boolean deleteUrduAudioDirectory(File File) {
        if (File.exists()) {
            final File[] files = File.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteUrduAudioDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        } else {
            return false;
        }
        File.delete();
        return true;
    }
    /**
     * The button labelled "Delete" is the negative button and does the work; the one labelled
     * "Cancel" only closes the prompt. setCancelable(false) stops back presses and outside taps
     * from closing the prompt, so the user must pick one of the two buttons.
     */
    private void deletQariAudio() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle("Delete translation");
        adb.setIcon(R.drawable.appicon);
        adb.setMessage("You want to delete translation audio?")
                .setCancelable(false)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        ZipDownloader zipDownloader = new ZipDownloader(mContext);
                        // The target path comes from ZipDownloader for the "/UTransData/" folder,
                        // and replaceAll removes every space before the File is built.
                        Base_path = zipDownloader.newBasePath(mContext, "/UTransData/");
                        Base_path = Base_path.replaceAll(" ", "");

                        File file = new File(Base_path);
                        deleteUrduAudioDirectory(file);
                        // The toast is shown after the call whatever deleteUrduAudioDirectory
                        // returns.
                        Toast.makeText(mContext, "Audio deleted successfully", Toast.LENGTH_LONG).show();
                    }
                });

        AlertDialog alert = adb.create();
        alert.show();
    }

    public void setOnqarilistclicklistener(OnqariListclickListener listener) {
        listclicklistener = listener;
    }

    public interface OnqariListclickListener
    {
        void onqarilistclick(QariInfo qInfo);
    }

    private class QariListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private ArrayList<QariInfo> Qlist;
        private String dialogType;




        public QariListAdapter (Context context, ArrayList<QariInfo> list, String dType ){
            mContext = context ;
            Qlist = list ;
            dialogType = dType;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return Qlist.size();
        }

        @Override
        public QariInfo getItem(int position) {
            return Qlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QariInfo qiname = getItem(position);

            ViewHolder holder;

            // inflate a new row if there is none to reuse
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.qaridialog_list_row, null);

                //here we use a view holder pattern
                holder.QariNametext = convertView.findViewById(R.id.qaridialog_qariName);
                holder.ll_bg = convertView.findViewById(R.id.ll_bg);
                holder.icon = convertView.findViewById(R.id.icon);
                // The name colour is set once, at inflation, so it stays the same on reused rows.
                holder.QariNametext.setTextColor(mContext.getColor(R.color.black_colo));
                // Icon image and tint depend only on dialogType, which never changes for this
                // adapter, so setting them once at inflation is enough for reused rows.
                if (dialogType.equalsIgnoreCase("show")) {
                    holder.icon.setImageResource(R.drawable.iv_delete);
                    holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.red), PorterDuff.Mode.SRC_IN);

                } else {
                    holder.icon.setImageResource(R.drawable.iv_person);
                    holder.icon.setColorFilter(ContextCompat.getColor(mContext, R.color.ayat_header_color), PorterDuff.Mode.SRC_IN);
                }
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.QariNametext.setText(qiname.getQariName());
            // The current qari comes from saved settings. Its row gets the light highlight,
            // matched by name with case ignored. This runs for reused rows too.
            QariInfo qr = dataManager.getQariInfo();

            // Because the match ignores case, rows whose names differ only in case are all
            // highlighted.
            if (qr.getQariName().equalsIgnoreCase(qiname.getQariName())){
                holder.ll_bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.very_light_color));
            } else {
                holder.ll_bg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white_colo));
            }

            return convertView;
        }


    }
    private class ViewHolder
    {
        TextView QariNametext;
        ImageView icon ;
        LinearLayout ll_bg;
    }

}
