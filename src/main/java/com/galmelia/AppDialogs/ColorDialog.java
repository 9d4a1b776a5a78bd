/*
 * Lets the user pick a font color from a fixed list shown in a dialog. The constructor finds the
 * title and list views and sets the title. It then builds FontColor entries by pairing
 * colorNamelist and colorCodes index by index, and binds them to an adapter that shows each name
 * next to a button filled with that color. A tapped row is passed to the listener set through
 * setOnColorListClickListener, and the dialog closes only when such a listener is present.
 */
package com.galmelia.AppDialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppObjects.FontColor;

import java.util.ArrayList;

public class ColorDialog extends Dialog implements  OnItemClickListener{

	private Context mContext;
	/**
	 * Names and codes are paired by index, so entry 0 of each forms the first FontColor; both
	 * arrays hold 11 entries and must keep the same length and order.
	 */
	private String[] colorNamelist = new String[]{ "Red","Pink","Purple","dark blue","Light Blue","Dark Green","Yellow",
			                                       "Golden","Orange","Black","Gray"};
	/**
	 * Each code must be a "#rrggbb" string, since getView and createUserDrawable pass it to
	 * Color.parseColor, which throws IllegalArgumentException on any other format.
	 */
	private String[] colorCodes = new String[]{"#fd0000","#fd0089","#be00fd","#060057","#0084ff","#0b7906","#fffc00","#ffd200",
			 									"#ff9000","#000000","#6f6f6f"};
	
	private ArrayList<FontColor> colorList;
	private TextView dialogTitle;
	private ListView dialogListview;
	private ColorListAdapter listAdapter;
	private OnColorDialogListClickListener mClicklistener;
	
	public ColorDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.colordialog_layout);
		// AccessViews must run before the other two calls, which use the views it finds.
		AccessViews();
		setTexttoviews();
		manageList();
	}

	private void AccessViews(){
		dialogTitle=this.findViewById(R.id.colordialog_title);
		dialogListview=this.findViewById(R.id.colordialog_listview);
	}

	private void setTexttoviews(){
		dialogTitle.setText("Select Font Color");
	}

	private void manageList(){
		colorList = getColorList();
		listAdapter = new ColorListAdapter(mContext, colorList);
		dialogListview.setAdapter(listAdapter);
		dialogListview.setOnItemClickListener(this);
	}

	private ArrayList<FontColor> getColorList(){

		ArrayList<FontColor> list = new ArrayList<FontColor>();
		// Iterates over the names array, so a shorter colorCodes would throw
		// ArrayIndexOutOfBoundsException.
		for(int i=0; i<colorNamelist.length;i++){
			FontColor color = new FontColor(colorNamelist[i], colorCodes[i]);
			list.add(color);
		}

		return list;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
		// Without a listener, a tap neither reports the color nor closes the dialog.
		if(mClicklistener!=null){
			mClicklistener.onColorListClick(colorList.get(pos));
			dismiss();
			cancel();
		}
	}
	
	/**
	 * Builds a 10 by 20 pixel drawable with every corner radius set to 4, filled with the given
	 * color.
	 */
	public ShapeDrawable createUserDrawable(String colorCode){
		int margin = 4;

	    ShapeDrawable simpleDrawable = new ShapeDrawable(); 
		simpleDrawable.setBounds(0, 0, 10, 20);

	    float[] outerR = new float[] {margin, margin, margin, margin, margin, margin, margin, margin};
	    RoundRectShape rr = new RoundRectShape(outerR, new RectF(), outerR);
	    simpleDrawable.setShape(rr);
	    simpleDrawable.getPaint().setColor(Color.parseColor(colorCode));
	    
	    return simpleDrawable;
	}
	

	private class ColorListAdapter extends BaseAdapter{

		private Context mContext;
		private ArrayList<FontColor> colorlist;
		private LayoutInflater mInflater;
	
		public ColorListAdapter(Context con, ArrayList<FontColor> list){

			mContext = con;
			colorlist = list;
			mInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return colorlist.size();
		}

		@Override
		public FontColor getItem(int pos) {
			return colorlist.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View view, ViewGroup parent) {

			FontColor fncolor = getItem(pos);

			final ViewHolder holder;

			if(view == null){
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.colordialog_list_row, null);
				holder.colorNameText = view.findViewById(R.id.colordialog_Colorname);
				holder.shape=view.findViewById(R.id.color_shape);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.colorNameText.setText(fncolor.getColorName());
			// The button's background shows the color itself, parsed from the entry's code.
			holder.shape.setBackgroundColor(Color.parseColor(fncolor.getColorCode()));
			return view;
		}

		private class ViewHolder{
			TextView colorNameText;
			Button shape;
		}
	}
	
	public interface OnColorDialogListClickListener{
		public void onColorListClick(FontColor fncolor);
	}
	
	/**
	 * Must be set before the user taps a row, since onItemClick reads the field at tap time.
	 */
	public void setOnColorListClickListener(OnColorDialogListClickListener listener){
		mClicklistener = listener;
	}

}
