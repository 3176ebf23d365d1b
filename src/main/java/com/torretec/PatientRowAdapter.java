/*
 * Binds Patient objects into list rows. The constructor configures the shared ImageLoader
 * singleton: the profile drawable appears while an image loads and when the URI is empty, and
 * results are cached in memory and on disk. getView reuses or inflates a row, keeps a ViewHolder
 * in its tag, and delegates to populateWidget. populateWidget looks up the child views, copies
 * each non-blank field and loads the photo. The mobile field gets a listener that places a call.
 * Because populateWidget is static, TorreTecPhoneActivity fills a whole window with it, passing no
 * image loader or listener.
 */
package com.torretec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torretec.data.Patient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PatientRowAdapter extends ArrayAdapter<Patient> {

	/**
	 * The holder's fields are refreshed by populateWidget on every bind, not only when a row is
	 * first inflated.
	 */
	public static class ViewHolder {
		public TextView name;
		public TextView mobile;
		public TextView email;
		public TextView phid;
		public TextView registrationdate;
		private ImageView imgView;
		private ProgressBar pbar;
	}

	ImageLoader imageLoader;
	private Activity activity;
	private List<Patient> patients;
	/**
	 * Holds only the patient bound most recently and is overwritten on each getView call.
	 */
	private Patient objBean;
	private int row;
	private DisplayImageOptions options;

	public PatientRowAdapter(Activity act, int resource,
			List<Patient> arrayList) {
		super(act, resource, arrayList);
		activity = act;
		row = resource;
		patients = arrayList;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.profile)
				.showImageForEmptyUri(R.drawable.profile).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				act).defaultDisplayImageOptions(options).build();
		// ImageLoader.getInstance is process-wide, so every adapter instance configures the same
		// loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder = null;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row's root layout params are not resolved
			// against the ListView.
			rowView = inflater.inflate(row, null);
			viewHolder = new ViewHolder();
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// Rows past the end of the list, or any row when the list is null, come back unbound. For
		// a list of 3, position 3 gives 4 > 3 and returns early.
		if ((patients == null) || ((position + 1) > patients.size()))
			return rowView;

		objBean = patients.get(position);

		rowView = populateWidget(viewHolder, rowView, imageLoader, objBean,
				add_click_event());

		return rowView;
	}

	// Tapping the mobile number places a call to it
	private View.OnClickListener add_click_event() {
		// The number comes from the TextView's text at tap time, trimmed, so the call goes to
		// whatever the mobile field currently shows.
		View.OnClickListener telClick = new View.OnClickListener() {
			public void onClick(View v) {
				TextView m = (TextView) v;
				String ptMobile = m.getText().toString();
				Log.d("ptMobile", "calling the patient");
				// ACTION_CALL dials immediately without the dialer confirming, and it requires the
				// CALL_PHONE permission.
				Intent call = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + ptMobile.trim()));
				// NEW_TASK allows the call activity to start from the adapter's stored activity
				// reference.
				call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(call);
			}
		};
		return telClick;
	}

	public static View populateWidget(ViewHolder viewHolder, View rowView,
			ImageLoader imageLoader, Patient objBean,
			View.OnClickListener clickEvent) {
		viewHolder.name = rowView.findViewById(R.id.name);
		viewHolder.mobile = rowView.findViewById(R.id.mobile);
		viewHolder.email = rowView.findViewById(R.id.email);
		viewHolder.phid = rowView.findViewById(R.id.phid);
		viewHolder.registrationdate = rowView
				.findViewById(R.id.registrationdate);
		viewHolder.imgView = rowView.findViewById(R.id.ptimage);
		viewHolder.pbar = rowView.findViewById(R.id.pbar);

		if (clickEvent != null)
			viewHolder.mobile.setOnClickListener(clickEvent);

		// The name view is filled with getName, but only when getTitleName is non-blank. Each
		// field below is likewise set only when both its view and its value exist and the value is
		// non-blank after trimming.
		if (viewHolder.name != null && objBean.getTitleName() != null
				&& objBean.getTitleName().trim().length() > 0) {
			viewHolder.name.setText(objBean.getName());
		}

		if (viewHolder.email != null && objBean.getEmail() != null
				&& objBean.getEmail().trim().length() > 0) {
			viewHolder.email.setText(objBean.getEmail());
		}

		if (viewHolder.phid != null && objBean.getPhid() != null
				&& objBean.getPhid().trim().length() > 0) {
			viewHolder.phid.setText(objBean.getPhid());
		}

		if (viewHolder.mobile != null && objBean.getMobile() != null
				&& objBean.getMobile().trim().length() > 0) {
			viewHolder.mobile.setText(objBean.getMobile());
		}

		if (viewHolder.registrationdate != null
				&& objBean.getRegistrationdate() != null
				&& objBean.getRegistrationdate().trim().length() > 0) {
			viewHolder.registrationdate.setText(objBean.getRegistrationdate());
		}

		// A null loader skips the photo entirely. When the link is non-null but empty,
		// displayImage falls back to the profile drawable through showImageForEmptyUri.
		if (imageLoader != null) {
			if (objBean.getLink() != null) {
				Log.d("1Loading Image", objBean.getLink());
				imageLoader.displayImage(objBean.getLink(), viewHolder.imgView);
			} else {
				Log.d("2Loading Image", "default");
				viewHolder.imgView.setImageResource(R.drawable.profile);
			}
		}
		return rowView;
	}
}
