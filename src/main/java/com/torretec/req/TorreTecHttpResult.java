/*
 * Runs one HTTP request on an AsyncTask and passes the response body to the subclass's process
 * method. The static helpers test whether any network is connected. When none is, they show a
 * dismissable alert.
 */
package com.torretec.req;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public abstract class TorreTecHttpResult {

	/**
	 * The system property torretec.server, when set, replaces the given host.
	 */
	public static final String BASE_URL = System.getProperty("torretec.server", "https://clinicapp.example");

	/**
	 * The client and request are captured by the anonymous task; the client passed to execute is
	 * not read by doInBackground.
	 */
	public void makeRequest(final HttpClient httpclient, final HttpUriRequest method) {
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {

				String responseString = null;
				Exception error = null;
				try {

					HttpResponse response = httpclient.execute(method);

					// Checking response
					StatusLine statusLine = response.getStatusLine();
					// Only status 200 reads the body. Any other status, such as 201 or 404, leaves
					// responseString null.
					if (statusLine.getStatusCode() == 200) {

						HttpEntity resEntity = response.getEntity();

						responseString = EntityUtils.toString(resEntity);

					}

				} catch (Exception e) {
					error = e;
				} finally {
					// Each call has its own client, so its connections are released here.
					httpclient.getConnectionManager().shutdown();
				}
				// Runs on the background thread after the client is shut down, once per request.
				// It gets null when the status was not 200 or execute threw.
				process(responseString);
				return error;
			}
		}.execute(httpclient);
	}

	public abstract void process(String _result);

	/**
	 * Returns true as soon as one network reports CONNECTED. A missing ConnectivityManager or a
	 * null network array gives false.
	 */
	public static boolean isConnectingToInternet(Context _context) {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.d("TorreTec Http NetworkInfo.State.CONNECTED", "true");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the same answer as isConnectingToInternet, and also shows the alert when there is no
	 * connection.
	 */
	public static boolean blockIfInternetConnectionMissing(Context _context) {

		boolean isInternet = isConnectingToInternet(_context);
		if (!isInternet) {
			Log.d("TorreTec Http", "false");
			showAlertDialog(_context);
			return false;
		} else {
			Log.d("TorreTec Http", "true");
			return true;
		}
	}

	/**
	 * Needs a context that can show a dialog; its single "Ok" button cancels the dialog.
	 */
	public static void showAlertDialog(Context context) {
		// show an error message
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("No Internet Connection")
				.setMessage("Please check your internet connection!").setIcon(android.R.drawable.ic_delete)
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		return;
	}

}
