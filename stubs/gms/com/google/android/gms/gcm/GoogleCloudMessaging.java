// Stand-in for Google Cloud Messaging (not served by any registry): register() answers at once with
// an id made from the sender id and the app's package, as no push server can be reached here.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("No sender id");
		}
		return "gcm-" + context.getPackageName() + "-" + String.join(",", senderIds);
	}

	/**
	 * Does nothing here; the real close releases the instance's resources.
	 */
	public void close() {
	}
}
