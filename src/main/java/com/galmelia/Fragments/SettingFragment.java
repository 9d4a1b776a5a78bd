/*
 * Settings screen that loads an AppSetting through DataManager and shows its values in checkboxes
 * and labels. Checkbox toggles and picks from the size, colour and qari dialogs all edit that same
 * in-memory object. Edits reach storage only when onPause calls StoreSetting, except the chosen
 * qari, which is stored at once before the surah list activity is brought forward. A second flow
 * lets the user pick a qari and then, after a confirmation dialog, deletes that qari's audio
 * folder under the app cache. onCreateView fills the views before attaching the checkbox
 * listeners, so loading stored values fires no listener.
 */
package com.galmelia.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppDialogs.ColorDialog;
import com.galmelia.AppDialogs.FontSizeDialog;
import com.galmelia.AppDialogs.QariSelectionDialog;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.AppSetting;
import com.galmelia.AppObjects.FontColor;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.DataBases.SqliteHelper;

import java.io.File;

public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Single settings object shared by every listener here. It is loaded once in onCreate and
	 * written back in onPause, so edits made between those points live only in memory.
	 */
	private AppSetting appsetting;
	private DataManager dataManager;
	private View select_qari_btn;
	private TextView selected_qariText;
	private CheckBox trans_audio_checkbox;
	private CheckBox trans_text_checkbox;
	private CheckBox translitration_text_checkbox;
	private CheckBox Arabic_reverse_checkbox;
	private View trans_fontSize_btn;
	private View trans_fontcolor_btn;
	private View transliteration_fontSize_btn;
	private View transliteration_fontColor_btn;
	private View arabic_fontSize_btn;
	private View arabic_fontColor_btn;
	private View remove_audio;

	private TextView trans_fontsizeText;
	private TextView trans_fontcolorText;
	private TextView transliteration_fontsizeText;
	private TextView transliteration_fontcolorText;
	private TextView arabic_fontSizeText;
	private TextView arabic_fontColorText;
	private SqliteHelper db;
	/**
	 * Last qari name picked for deletion, with its spaces removed so it can be compared with
	 * folder names.
	 */
	String qari_name_todelet;
	/**
	 * Cache folder searched by deleteDirectory; it is rebuilt each time a deletion is confirmed.
	 */
	private String Base_path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new DataManager(getActivity());
		appsetting = dataManager.getSetting();
		db = new SqliteHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_setting, container, false);
		// Views are looked up first because every step below dereferences the fields set here.
		AcessViews(view);
		setListenertobuttons();
		// Values are pushed into the checkboxes before any change listener is attached. Restoring
		// a stored true for Arabic reverse therefore neither opens the warning dialog nor writes
		// back to the setting.
		setTextToViews();
		manageAudioCheckbox();
		manageArabicRevCheckbox();
		return view;
	}

	private void AcessViews(View view) {
		select_qari_btn = view.findViewById(R.id.select_qari_btn);
		selected_qariText = view.findViewById(R.id.selected_qariNametext);
		trans_audio_checkbox = view.findViewById(R.id.trans_checkbox);
		trans_text_checkbox = view.findViewById(R.id.trans_text_checkbox);
		translitration_text_checkbox = view.findViewById(R.id.translitration_text_checkbox);
		Arabic_reverse_checkbox = view.findViewById(R.id.arabic_fontrev_check);

		trans_fontSize_btn = view.findViewById(R.id.trans_font_size_button);
		trans_fontcolor_btn = view.findViewById(R.id.trans_font_color_btn);
		transliteration_fontSize_btn = view.findViewById(R.id.transliteration_font_size_btn);
		transliteration_fontColor_btn = view.findViewById(R.id.transliteration_font_color_btn);
		arabic_fontSize_btn = view.findViewById(R.id.arabic_font_size_btn);
		arabic_fontColor_btn = view.findViewById(R.id.arabic_font_color_btn);
		remove_audio = view.findViewById(R.id.remove_audio);

		trans_fontsizeText = view.findViewById(R.id.trans_fontsizeText);
		trans_fontcolorText = view.findViewById(R.id.trans_fontcolorText);
		transliteration_fontsizeText = view.findViewById(R.id.transliteration_fontsizeText);
		transliteration_fontcolorText = view.findViewById(R.id.transliteration_fontColorText);
		arabic_fontSizeText = view.findViewById(R.id.arabic_fontsizeText);
		arabic_fontColorText = view.findViewById(R.id.arabic_fontcolorText);

	}

	private void setListenertobuttons() {

		select_qari_btn.setOnClickListener(this);
		trans_fontSize_btn.setOnClickListener(this);
		trans_fontcolor_btn.setOnClickListener(this);
		transliteration_fontSize_btn.setOnClickListener(this);
		transliteration_fontColor_btn.setOnClickListener(this);
		arabic_fontSize_btn.setOnClickListener(this);
		arabic_fontColor_btn.setOnClickListener(this);
		remove_audio.setOnClickListener(this);
	}

	private void setTextToViews() {
		QariInfo qariInfo = dataManager.getQariInfo();
		selected_qariText.setText(qariInfo.getQariName());
		trans_audio_checkbox.setChecked(appsetting.isTransAudio());
		trans_text_checkbox.setChecked(appsetting.isTransText());
		translitration_text_checkbox.setChecked(appsetting.isTranslitrationText());
		Arabic_reverse_checkbox.setChecked(appsetting.isArabicReverse());

		// Sizes are ints, so they are turned into strings first, because TextView.setText with an
		// int reads it as a string resource id.
		trans_fontsizeText.setText(Integer.toString(appsetting.getTranslationFont()));
		trans_fontcolorText.setText(appsetting.getTranslationFontColorName());
		transliteration_fontsizeText.setText(Integer.toString(appsetting.getTransliterationFont()));
		transliteration_fontcolorText.setText(appsetting.getTransliterationFontColorName());
		arabic_fontSizeText.setText(Integer.toString(appsetting.getArabicFont()));
		arabic_fontColorText.setText(appsetting.getArabicFontColorName());
	}

	/**
	 * Each box writes straight into appsetting on change, and nothing is saved until onPause.
	 */
	private void manageAudioCheckbox() {
		trans_audio_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appsetting.setTransAudio(isChecked);
			}
		});
		trans_text_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appsetting.setTransText(isChecked);
			}
		});
		translitration_text_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appsetting.setTranslitrationText(isChecked);
			}
		});

	}

	/**
	 * Checking the box asks for confirmation first, while unchecking clears the setting at once.
	 */
	private void manageArabicRevCheckbox() {
		Arabic_reverse_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					// Create an ContextThemeWrapper from the original
					// Activity Context with the custom theme
					final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
							android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
					// The dialog cannot be dismissed with back or by touching outside, so the user
					// must pick a button, and the box and the setting end up agreeing.
					builder.setMessage(Html.fromHtml("Don't make this Option Check Unless you have <b>ARABIC TEXT DISPLAY ISSUE</b>"))
							.setCancelable(false).setPositiveButton("Have Arabic Text Issue", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									dialog.cancel();
									// The box is already checked, so this call changes nothing and
									// fires no listener; only the setting is updated.
									buttonView.setChecked(true);
									appsetting.setArabicReverse(true);
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									dialog.cancel();
									// Unchecking fires this listener again with isChecked false,
									// which takes the else branch and clears the setting there
									// too, so the next line repeats it.
									buttonView.setChecked(false);
									appsetting.setArabicReverse(false);
								}
							});
					final AlertDialog alert = builder.create();
					// The prompt is shown only while the hosting activity is not finishing.
					if (!getActivity().isFinishing()) {
						alert.show();
					}
				} else {
					appsetting.setArabicReverse(isChecked);
				}

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving here covers every checkbox and dialog change made on this screen since onCreate.
		StoreSetting();
	}

	public void StoreSetting() {
		dataManager.storeSetting(appsetting);

	}

	@Override
	public void onClick(View view) {

		// Deletion flow: the chosen qari's name has its spaces stripped for the folder match,
		// while the original name titles the confirm dialog. For example, 'Qari One' is searched
		// as 'QariOne'.
		if (view == remove_audio) {
			final QariSelectionDialog dialog = new QariSelectionDialog(getActivity(), "show");
			dialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {

				@Override
				public void onqarilistclick(QariInfo qariInfo) {
					qari_name_todelet = qariInfo.getQariName();
					String qariNameForDialog=qari_name_todelet;
					qari_name_todelet = qari_name_todelet.replaceAll(" ", "");
					deletQariAudio(qari_name_todelet, qariNameForDialog);
				}
			});
			dialog.show();

		} else if (view == select_qari_btn) {
			// Selection flow: the pick is stored at once rather than in onPause. The surah list
			// activity is then started with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities
			// above an existing instance of it.
			final QariSelectionDialog qariselectiondialog = new QariSelectionDialog(getActivity(), "notshow");
			qariselectiondialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {

				@Override
				public void onqarilistclick(QariInfo qariInfo) {
					qariselectiondialog.cancel();
					qariselectiondialog.dismiss();
					dataManager.storeQariInfo(qariInfo);
					selected_qariText.setText(qariInfo.getQariName());

					Intent intent = new Intent(getActivity(), QuranSurahListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
				}
			});
			qariselectiondialog.show();

		} else if (view == trans_fontSize_btn) {
			// All three size buttons follow this pattern: the label and the matching setting field
			// are both updated from the picked size.
			final FontSizeDialog dialog = new FontSizeDialog(getActivity());
			dialog.setOnFontSizelistClickListener(fontsize -> {
				trans_fontsizeText.setText(Integer.toString(fontsize.getFontsize()));
				appsetting.setTranslationFont(fontsize.getFontsize());

			});
			dialog.show();

		} else if (view == trans_fontcolor_btn) {

			// Colour picks store both the code and the display name; the name is what
			// setTextToViews shows the next time the screen opens.
			final ColorDialog dialog = new ColorDialog(getActivity());
			dialog.setOnColorListClickListener(new ColorDialog.OnColorDialogListClickListener() {

				@Override
				public void onColorListClick(FontColor fontColor) {
					trans_fontcolorText.setText(fontColor.getColorName());
					appsetting.setTranslationFontColor(fontColor.getColorCode());
					appsetting.setTranslationFontColorName(fontColor.getColorName());
				}
			});
			dialog.show();

		} else if (view == transliteration_fontSize_btn) {

			final FontSizeDialog dialog = new FontSizeDialog(getActivity());
			dialog.setOnFontSizelistClickListener(fontsize -> {
				transliteration_fontsizeText.setText(Integer.toString(fontsize.getFontsize()));
				appsetting.setTransliterationFont(fontsize.getFontsize());
			});
			dialog.show();

		} else if (view == transliteration_fontColor_btn) {

			final ColorDialog dialog = new ColorDialog(getActivity());
			dialog.setOnColorListClickListener(fontColor -> {
				transliteration_fontcolorText.setText(fontColor.getColorName());
				appsetting.setTransliterationFontColor(fontColor.getColorCode());
				appsetting.setTransliterationFontColorName(fontColor.getColorName());

			});
			dialog.show();

		} else if (view == arabic_fontSize_btn) {
			final FontSizeDialog dialog = new FontSizeDialog(getActivity());
			dialog.setOnFontSizelistClickListener(fontsize -> {
				arabic_fontSizeText.setText(Integer.toString(fontsize.getFontsize()));
				appsetting.setArabicFont(fontsize.getFontsize());
			});
			dialog.show();

		} else if (view == arabic_fontColor_btn) {

			final ColorDialog dialog = new ColorDialog(getActivity());
			dialog.setOnColorListClickListener(fontColor -> {
				arabic_fontColorText.setText(fontColor.getColorName());
				appsetting.setArabicFontColor(fontColor.getColorCode());
				appsetting.setArabicFontColorName(fontColor.getColorName());
			});
			dialog.show();
		}

	}

	/**
	 * Scans the given folder. Plain files in it are deleted, and inside each subfolder only
	 * children named exactly qarinaname are visited, recursing so that folder's plain files are
	 * removed before the folder itself. Finally path itself is deleted, which File.delete does
	 * only when the folder is empty, so the base folder remains while other subfolders remain.
	 * Returns true whenever path existed, whatever the individual deletes returned.
	 */
	public boolean deleteDirectory(File path, String qarinaname) {
		if (path.exists()) {
			File[] files = path.listFiles();
			// For example, with .AlQuranIS/X/QariOne/1.mp3, X is scanned and QariOne matches. The
			// recursive call then deletes 1.mp3 and then QariOne, while X itself is left in place.
			for (int i = 0; i < files.length; i++) {
				String name;
				if (files[i].isDirectory()) {
					File[] fils = files[i].listFiles();
					for (int j = 0; j < fils.length; j++) {
						name = fils[j].getName();
						if (name.equals(qarinaname)) {
							qarinaname.replaceAll(" ", "");
							deleteDirectory(fils[j], qarinaname);
						}
					}
				} else {
					files[i].delete();
				}
			}
			path.delete();

			return (true);
		}
		return (false);
	}

	/**
	 * Asks for confirmation before removing audio; qari_name_todelet is the space-free folder name
	 * and qariName the readable one used in the title.
	 */
	private void deletQariAudio(final String qari_name_todelet, final String qariName) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete " + qariName);
		builder.setIcon(R.drawable.appicon);
		builder.setMessage("You want to delete audio?").setCancelable(false)
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						dialog.dismiss();

					}
				}).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
					// Only the button labelled Delete removes files. The base path is rebuilt from
					// the cache directory each time and stripped of spaces, like the qari name.
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.dismiss();
						dialog.cancel();
						Base_path = getActivity().getCacheDir().getAbsolutePath() + "/.AlQuranIS/";
						Base_path = Base_path.replaceAll(" ", "");
						File path = new File(Base_path);
						boolean deleted = deleteDirectory(path, qari_name_todelet);
						// The toast shows whenever the base folder existed; it does not confirm
						// that a matching qari folder was found.
						if (deleted) {
							Toast.makeText(getActivity(), "Successfully removed audio files ", Toast.LENGTH_LONG).show();
						}

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

}
