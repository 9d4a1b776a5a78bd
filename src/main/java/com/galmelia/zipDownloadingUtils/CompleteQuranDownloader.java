/*
 * Downloads, one surah at a time, the recitation audio, translation audio and font zips for the
 * chosen qari, chaining each stage through completion callbacks on a shared ZipDownloader. The
 * constructor loads all surahs from SQLite and the qari from DataManager, then collects every
 * surah missing any of the three parts. DownloadSingleAudio walks surahList by the shared
 * surahindex and skips complete surahs. Each finished surah is removed from undownloaded_surahs,
 * and the method calls itself again until that list is empty, when a summary notification is
 * posted. A failed stage shows a dialog and a notification and does not continue the chain.
 */
package com.galmelia.zipDownloadingUtils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.AppConstants;
import com.galmelia.AppManager.Common;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.ConnectionUtils.RequestHandler;
import com.galmelia.ConnectionUtils.UrlSetting;
import com.galmelia.DataBases.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CompleteQuranDownloader {

	private DataManager dataManager;
	private SqliteHelper db;
	private RequestHandler httpHandler;
	private Context mContext;
	/**
	 * surahList holds every surah returned by getSurahInfo; undownloaded_surahs is the subset
	 * missing audio, translation audio or font files, and the chain stops once it is empty.
	 */
	@SuppressWarnings("unused")
	private ArrayList<Surah> surahList, undownloaded_surahs;
	/**
	 * The qari is read once here: its link forms the recitation URL and its name is passed to each
	 * audio check and download.
	 */
	private QariInfo qariinfo;
	/**
	 * Position in surahList of the next surah to handle; shared by DownloadSingleAudio and all its
	 * callbacks, which advance it by one per surah.
	 */
	private int surahindex = 0;
	/**
	 * IDs of surahs whose audio download was started since the last summary; its size is the count
	 * shown in the summary notification, and it is cleared after that.
	 */
	private ArrayList<Integer> surah_history;
	private ZipDownloader zipDownloader;
	/**
	 * Both URLs are rebuilt for the current surah on each DownloadSingleAudio call.
	 */
	String transzipurl,arabiczipurl;
	private static final String NOTIFICATION_CHANNEL = "downloads";
	/**
	 * One fixed ID, so each new notification replaces the one shown before it.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Builds its helpers from the context, loads surahs and qari, then scans all surahs once,
	 * running the three presence checks for each on the calling thread.
	 */
	public CompleteQuranDownloader(Context context) {
		this.mContext = context;
		this.zipDownloader = new ZipDownloader(mContext);
		this.dataManager = new DataManager(mContext);
		this.db = new SqliteHelper(mContext);
		this.surahList = db.getSurahInfo();
		this.qariinfo = dataManager.getQariInfo();
		this.httpHandler = new RequestHandler(mContext);
		this.undownloaded_surahs=new ArrayList<Surah>();
		this.surah_history=new ArrayList<Integer>();
		for(int i=0;i<surahList.size();i++)
		{
			// A surah counts as undownloaded if any one check fails; for example a surah with
			// audio and translation but no font files is still added.
			if(isAduioPresent(surahList.get(i))==false||isAduioTransPresent(surahList.get(i))==false||zipDownloader.isFontPresent(surahList.get(i).getSurahID(),surahList.get(i).getFontfiles())==false)
			{
				undownloaded_surahs.add(surahList.get(i));
			}
			
			System.out.println("size undownloaded surah after adding="+undownloaded_surahs.size()); 
		}
		

	}

	
	/**
	 * Handles the surah at surahindex: skips it if complete, otherwise starts the audio download
	 * and chains translation and font stages through callbacks, each ending by removing the surah
	 * and calling this method again.
	 */
	private void DownloadSingleAudio() {
		final Surah currentsurah;
		
		System.out.print("size of surah list="+surahList.size());
		// When the index has run one past the end, the last surah is taken again instead of
		// reading out of range; with 114 surahs, index 114 maps to entry 113.
		if(surahindex==surahList.size())
		{
			currentsurah=surahList.get(surahindex-1);
		}
		else
		{
			currentsurah=surahList.get(surahindex);
		}
		
		 // Recitation URL is the Arabic audio base plus the qari link, "/" and the surah data
		 // link; the translation URL joins the translation base with the same data link.
		 arabiczipurl = UrlSetting.getUrl(mContext, UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink()
				+ "/" + currentsurah.getAudiodatalink();
		 transzipurl = UrlSetting.getUrl(mContext, UrlSetting.AUDIO_TRANS_LINK)
						+ currentsurah.getAudiodatalink();

			// Surahs with audio, translation and font files already present are skipped
			if(isAduioPresent(currentsurah)&&isAduioTransPresent(currentsurah)&&isFontFilePresent(currentsurah))
			{
				surahindex++;
				// Recursion continues only while the index is at most 114, so a run of complete
				// surahs walks forward until then and returns without any notification.
				if(surahindex<=114)
				{
					 DownloadSingleAudio();
				}
				return;
			}

				// The audio stage starts for every surah that reaches here, even when only its
				// translation or font is missing.
				zipDownloader.setProgressDialogMsg(AppConstants.AudioMessage(currentsurah, qariinfo));
				zipDownloader.StartDownloading(arabiczipurl, currentsurah.getSurahID(), qariinfo.getQariName(), false);
				
				// The ID is recorded as soon as the audio download starts.
				surah_history.add(currentsurah.getSurahID());
				System.out.println("surah_history after adding="+surah_history.size());
				zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
					
					// An error at any stage shows the retry dialog and a notification naming the
					// surah, and does not call DownloadSingleAudio, so the chain stops at this
					// surah until StartDownloading is called again.
					@Override
					public void onError(String msg) {
						showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
						Show_Notification("Connection Error",currentsurah.getSurahNameEng()+" Intrupted while downloading");
					}
					
					@Override
					public void onCompleteSuccessfuly() {
						// After audio, the translation zip is fetched only if its files are
						// missing; otherwise control goes straight to the font check.
						if(isAduioTransPresent(currentsurah)==false)
                         {
							zipDownloader.setProgressDialogMsg(AppConstants.TransaltionMessage(currentsurah, qariinfo));
							zipDownloader.StartDownloading(transzipurl, currentsurah.getSurahID(), qariinfo.getQariName(), true);
							zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
								
								@Override
								public void onError(String msg) {
									showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
									Show_Notification("Connection Error",currentsurah.getSurahNameEng()+" Intrupted while downloading");
								}
								
								@Override
								public void onCompleteSuccessfuly() {
									String fontzipurl = UrlSetting.getUrl(mContext, UrlSetting.QURAN_FONT_BASE_LINK)+currentsurah.getAudiodatalink();
									// The font zip, built from the font base and the surah data
									// link, is fetched only when isFontPresent is false for the
									// surah's expected font file count.
									if(zipDownloader.isFontPresent(currentsurah.getSurahID(), currentsurah.getFontfiles())==false)
			                         {
									zipDownloader.setProgressDialogMsg(AppConstants.FontMessage(currentsurah, qariinfo));
									
									zipDownloader.StartFontDownloading(fontzipurl, currentsurah.getSurahID());
									zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

										@Override
										public void onError(String msg) {
											showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
											Show_Notification("Connection Error",currentsurah.getSurahNameEng()+" Intrupted while downloading");
										}

										@Override
										public void onCompleteSuccessfuly() {
											// The index advances before the surah is removed, so
											// the next DownloadSingleAudio call handles the next
											// entry.
											surahindex = surahindex+1;
											if(surahindex<=114)
											{
												// Only this path, where both the translation and the
												// font were fetched, requests the surah text from
												// the server.
												SurahTextFromServer(currentsurah);
												undownloaded_surahs.remove(currentsurah);
												System.out.println("size undownloaded="+undownloaded_surahs.size());
												// An empty list means every surah found missing in
												// the constructor has been handled, so the summary
												// is posted and the history cleared; otherwise the
												// next surah starts.
												if(undownloaded_surahs.size()==0)
												   {
													Show_Notification(qariinfo.getQariName()+" Audio",surah_history.size()+" New Surah's Downloaded");
													surah_history.clear();
												 }
												 else
												{
													 DownloadSingleAudio();
												}
											}
											
											
										}
									});
									}
									else
										{
										// Font already present: the same advance, remove and
										// continue steps run without a font download.
										surahindex++;

										if(surahindex<=114)
										{
											System.out.println("surah index in trans check="+surahindex);
											System.out.println("size undownloaded in translation check before="+undownloaded_surahs.size());
											undownloaded_surahs.remove(currentsurah);
											System.out.println("size undownloaded in translation check after="+undownloaded_surahs.size());
											if(undownloaded_surahs.size()==0)
                                              {
												Show_Notification(qariinfo.getQariName()+" Audio",surah_history.size()+" New trans Surah's Downloaded");
												surah_history.clear();
                                               }
										else{
											DownloadSingleAudio();
										}
										}
									}
								}
							});
						}else
						{ 
							// The translation was already present, so only the font stage may
							// remain for this surah.
							String fontzipurl = UrlSetting.getUrl(mContext, UrlSetting.QURAN_FONT_BASE_LINK)+currentsurah.getAudiodatalink();
							if(zipDownloader.isFontPresent(currentsurah.getSurahID(), currentsurah.getFontfiles())==false)
                            {


								zipDownloader.setProgressDialogMsg(AppConstants.FontMessage(currentsurah, qariinfo));

								zipDownloader.StartFontDownloading(fontzipurl, currentsurah.getSurahID());
								zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

									@Override
									public void onError(String msg) {
										showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
										Show_Notification("Connection Error",currentsurah.getSurahNameEng()+" Intrupted while downloading");
									}

									@Override
									public void onCompleteSuccessfuly() {
										surahindex = surahindex+1;
										if(surahindex<=114)
										{
											undownloaded_surahs.remove(currentsurah);
											if(undownloaded_surahs.size()==0)
                                            {
												Show_Notification(qariinfo.getQariName()+" Audio",surah_history.size()+" New Surah's Downloaded");
												surah_history.clear();
										    }
											else
											{
												DownloadSingleAudio();
											}
										}
									}
								});
							}
							else
							{
								surahindex++;

								if(surahindex<=114)
								{
									undownloaded_surahs.remove(currentsurah);
									if(undownloaded_surahs.size()==0)
									{
										Show_Notification(qariinfo.getQariName()+" Audio",surah_history.size()+" New Surah's Downloaded");
										surah_history.clear();
									}else
								{
									DownloadSingleAudio();
								}
								}
							}
						}
						
						
											}
				});
		}

	/**
	 * Builds a dialog whose Retry button opens the system Wi-Fi settings screen through the
	 * android.settings.WIFI_SETTINGS action and whose Exit button only closes it; neither button
	 * restarts a download.
	 */
	public void showAlertDialog(final Context context, String title, String message) {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				alertDialog.cancel();alertDialog.dismiss();
				Intent myIntent = new Intent("android.settings.WIFI_SETTINGS");
                context.startActivity(myIntent);
			
			}
		});
		alertDialog.setButton2("Exit", new DialogInterface.OnClickListener() {
			
			@Override
			
			public void onClick(DialogInterface dialogInterface, int i) {
				alertDialog.cancel();alertDialog.dismiss();
			
			}
		});
		alertDialog.show();
	}

	/**
	 * Adds one to the ayah count except for surah ID 9, which uses the count as is; a surah with
	 * ID 2 and 286 ayahs passes 287 to isSurahAudioPresent.
	 */
	private boolean isAduioPresent(Surah surah) {
		int ayath_number;
		if(surah.getSurahID()!=9)
		{
		
		     ayath_number=surah.getSurahAyath()+1;
			
		}
		else{
			
			ayath_number=surah.getSurahAyath();
		}
		
			if (zipDownloader.isSurahAudioPresent(surah.getSurahID(),qariinfo.getQariName(), ayath_number)) {
				
				return true;

			} else {
			
				return false;
			}
				

	}

	/**
	 * Computes the count as isAduioTransPresent does, as is for IDs 1 and 9 and plus one
	 * otherwise, and checks translation presence, not font files.
	 */
	private boolean isFontPresent(Surah surah) {
		int ayath_number;
		if(surah.getSurahID()!=1&&surah.getSurahID()!=9)
		{
		
		     ayath_number=surah.getSurahAyath()+1;
			
		}
		else{
			
			ayath_number=surah.getSurahAyath();
		}
		
			if (zipDownloader.isSurahTranPresent(surah.getSurahID(), ayath_number)) {
				return true;

			} else {
				
				return false;
			}
				

	}
	
	 /**
	  * Checks fonts by the surah's expected font file count from getFontfiles; DownloadSingleAudio
	  * uses it to decide whether to skip a surah.
	  */
	 public  boolean isFontFilePresent(Surah surah)
	 {
		int fontfilesize=surah.getFontfiles();
		if(zipDownloader.isFontPresent(surah.getSurahID(),fontfilesize))
		{
			return true;
		}
		else
			return false;
		
		
	 }

	/**
	 * For IDs 1 and 9 the ayah count is used as is, otherwise one is added; ID 1 with 7 ayahs
	 * passes 7, ID 2 with 286 passes 287 to isSurahTranPresent.
	 */
	private boolean isAduioTransPresent(Surah surah) {
		
		int ayath_number;
		if(surah.getSurahID()!=1&&surah.getSurahID()!=9)
		{
		
		     ayath_number=surah.getSurahAyath()+1;
			
		}
		else{
			
			ayath_number=surah.getSurahAyath();
		}
		
			if (zipDownloader.isSurahTranPresent(surah.getSurahID(), ayath_number)) {
			
				return true;

			} else {
				
				return false;
			}
				

	}

	/**
	 * Shows a non-cancelable dialog with a single OK button that closes it.
	 */
	private void showAlert(String title, String msg) {

		AlertDialog.Builder alertBuilder;
		alertBuilder = new AlertDialog.Builder(mContext);
		alertBuilder.setCancelable(false);
		alertBuilder.setMessage(msg);
		alertBuilder.setTitle(title);
		alertBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});

		alertBuilder.create().show();
	}

	/**
	 * Starts at the current surahindex, which is 0 for a new instance, and returns once the first
	 * download has been started or a run of complete surahs has been walked.
	 */
	public void StartDownloading() {
		DownloadSingleAudio();
		
	}

	
	
	/**
	 * For surah ID 1 the count minus one goes to the translation check, otherwise the count as is;
	 * if the translation is missing it is downloaded, then the font if missing, and only then does
	 * the index advance and DownloadSingleAudio resume.
	 */
	private void DownloadTransalations(final Surah surah, String url) {

		int ayath_number;

         if(surah.getSurahID()==1)
              {
				ayath_number=surah.getSurahAyath()-1;

              }
		else
				{
              ayath_number=surah.getSurahAyath() ;

				}

				if (!zipDownloader.isSurahTranPresent(surah.getSurahID(),ayath_number)) {
					zipDownloader.setProgressDialogMsg(AppConstants.TransaltionMessage(surah, qariinfo));
					zipDownloader.StartDownloading(url, surah.getSurahID(), qariinfo.getQariName(), true);
					zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
						
						@Override
						public void onError(String msg) {
							showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
							Show_Notification("Connection Error",surah.getSurahNameEng()+" Intrupted while downloading");
						}
						
						@Override
						public void onCompleteSuccessfuly() {
							String fontzipurl = UrlSetting.getUrl(mContext, UrlSetting.QURAN_FONT_BASE_LINK)+surah.getAudiodatalink();
							// When the font is already present this callback ends without
							// advancing the index or starting another surah.
							if(zipDownloader.isFontPresent(surah.getSurahID(), surah.getFontfiles())==false)
							{
								zipDownloader.setProgressDialogMsg(AppConstants.FontMessage(surah, qariinfo));
								zipDownloader.StartFontDownloading(fontzipurl, surah.getSurahID());
								zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

									@Override
									public void onError(String msg) {
										showAlertDialog(mContext, "Network Connection Problem", "Problem with Internet Connection please Retry...");
										Show_Notification("Connection Error",surah.getSurahNameEng()+" Intrupted while downloading");
									}

									@Override
									public void onCompleteSuccessfuly() {
										surahindex = surahindex+1;
										DownloadSingleAudio();
									}
								});
							}
							
						}
					});
				}

	}
	
	/**
	 * Requests the surah's ayah text from the ayah endpoint with sid and db_table parameters, with
	 * the handler's progress display turned off.
	 */
	private void SurahTextFromServer(final Surah surahinfo)
	{
		final RequestHandler httpHandler=new RequestHandler(mContext);
		httpHandler.setProgressEnable(false);
		List<NameValuePair> request_params = new ArrayList<NameValuePair>();
		request_params.add(new BasicNameValuePair("sid", Integer.toString(surahinfo.getSurahID())));
		request_params.add(new BasicNameValuePair("db_table", "quranurdutrans"));
		
		httpHandler.RequestServer(UrlSetting.getUrl(mContext, UrlSetting.AYAH_LINK), request_params);
		httpHandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {
			
			@Override
			public void onResponseSuccess(String json_response) {
				try {
					JSONObject json=new JSONObject(json_response);
					String aya_info=json.getString("data");
					Common common=new Common();
					ArrayList<Ayath> ayalist=common.parseAyathJson(aya_info);
					if(ayalist!=null)
					{
						// Parsed ayahs are stored only when the database holds none for this
						// surah, so a repeated download does not add them twice; a null parse
						// result stores nothing.
						if(db.getAyahInfo(surahinfo.getSurahID()).isEmpty())
						{
							db.add_Ayah_Info(surahinfo.getSurahID(),ayalist);
						}
					}
					
					
				} catch (Exception e) {
					// JSON errors, such as a missing "data" field, are caught and printed, leaving
					// the database unchanged.
					e.printStackTrace();
				}
			}
			
			// A server error stores nothing, so the surah text stays absent.
			@Override
			public void onResponseError(String message) {
				
			}

			
	});
		
		
	}
	/**
	 * Posts a notification on the "downloads" channel; on Android 8.0 and later the channel is
	 * created first, and creating it again on later calls does not add a second channel.
	 * Auto-cancel removes the notification when tapped.
	 */
	public void Show_Notification(String title, String msg) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL)
				.setSmallIcon(R.drawable.appicon)
				.setContentTitle(title)
				.setContentText(msg)
				.setAutoCancel(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
	

}
