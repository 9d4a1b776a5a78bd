/*
 * Runs one HTTP POST on a background thread and hands the reply back on the thread that created
 * the handler. RequestServer can show a blocking progress dialog, then starts a thread that calls
 * ServiceHandler. That thread posts a runnable through mHandler, which closes the dialog and calls
 * the registered listener. A reply containing the "!Error!" marker goes to onResponseError, and
 * any other reply goes to onResponseSuccess. The progress flag and message are read when
 * RequestServer starts, while the listener is read only when the reply arrives.
 */
package com.galmelia.ConnectionUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestHandler {

	/**
	 * ServiceHandler puts this marker into every failure string it returns, and matching it is the
	 * only way errors are told apart from real replies.
	 */
	private static final String resError = "!Error!";
	private Context mContext;
	private ServiceHandler httphandler;
	private String serverResponse;
	private Thread mThread;
	private ProgressDialog pb;
	private List<NameValuePair> paramslist;
	private boolean isProgressEnable = true;
	private String mUrl;
	private OnserverResponseHandler Reshandler;
	private Handler mHandler;
	private String prog_msg = "Please wait...";

	// Constructors.............................
	public RequestHandler(Context context) {
		this.mContext = context;
		httphandler = new ServiceHandler(context);
		// The Handler binds to the Looper of the thread running the constructor, so callbacks and
		// dialog dismissal run on that thread.
		mHandler = new Handler();
	}

	// end......................................

	// Request Server function with paramslist.
	public void RequestServer(String serverDataLink,
			List<NameValuePair> Paramslist) {
		// The list stays in the field, so later calls to the single-argument overload on this
		// instance send it too.
		this.paramslist = Paramslist;
		this.mUrl = serverDataLink;
		RequestServer(mUrl);
	}

	// Requesting Server function.......................
	public void RequestServer(String serverDataLink) {
		this.mUrl = serverDataLink;

		if (isProgressEnable()) {
			showProgressDialog();
		}

		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A null list takes the overload that checks connectivity first; when offline it
				// returns an error string without opening a connection.
				if (paramslist == null) {
					serverResponse = httphandler.makeServiceCall(mUrl,
							ServiceHandler.POST);
				} else {
					serverResponse = httphandler.makeServiceCall(mUrl,
							ServiceHandler.POST, paramslist);
				}

				// This is a plain substring test, so a server body that itself contains the marker
				// text is also routed to onResponseError.
				if (serverResponse.contains(resError)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							cancelProgressDialog();
							if (Reshandler != null)
								Reshandler.onResponseError(serverResponse);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							cancelProgressDialog();

							if (Reshandler != null)
								Reshandler.onResponseSuccess(serverResponse);
						}
					});
				}
			}
		});
		mThread.start();
	}

	private void showProgressDialog() {
		pb = new ProgressDialog(mContext);
		pb.setCancelable(false);
		pb.setMessage(prog_msg);
		pb.setIndeterminate(true);

		// Prevent Exception in case of Content is Destroyed
		try {
			// Showing a dialog on a finishing activity would throw. A context that is not an
			// Activity fails the cast, and the catch then leaves the dialog unshown.
			if (!((Activity) mContext).isFinishing()) {
				pb.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelProgressDialog() {
		// Prevent Exception in case of Content is Destroyed
		if (!((Activity) mContext).isFinishing()) {
			// Nothing is dismissed while the activity is finishing. Clearing pb makes a repeated
			// call do nothing.
			if (pb != null && pb.isShowing()) {
				pb.cancel();
				pb.dismiss();
				pb = null;
			}
		}
	}

	public boolean isProgressEnable() {
		return isProgressEnable;
	}

	public void setOnserverResponseHandler(OnserverResponseHandler handler) {
		Reshandler = handler;
	}

	public void setProgressEnable(boolean isprogress) {
		this.isProgressEnable = isprogress;
	}

	public void setProgressMsg(String title) {
		prog_msg = title;
	}

	public interface OnserverResponseHandler {
		void onResponseSuccess(String response);

		void onResponseError(String response);
	}
}
