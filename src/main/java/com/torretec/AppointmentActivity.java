/*
 * Lists booked appointments in an expandable list, narrowed to one doctor when a Dr is passed in.
 * onCreate calls findAppt, which shows a progress dialog and sends the appointment request. Its
 * callback turns the JSON reply into Group entries, each with one Child of details, and adds them
 * to the shared groups list. The callback then posts mUpdateResults to mHandler, so
 * prepare_listView builds the adapter from groups on the thread that created the activity. When
 * nothing was added, prepare_listView swaps the list for the no-appointment message.
 */
package com.torretec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torretec.data.Dr;
import com.torretec.req.AppointmentReq;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends TorreTecActivity
{
    /**
     * Filled only by the request callback and read by prepare_listView; the adapter is built over
     * this same list.
     */
    List<Group> groups = new ArrayList<Group>();
    /**
     * Created while the activity is constructed, so posts run on the main thread's looper rather
     * than on whichever thread calls the callback.
     */
    final Handler mHandler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        findAppt(this);
    }

    //Updating the UI from a Handler
    final Runnable mUpdateResults = new Runnable() {
		public void run() {
			
			AppointmentActivity.this.prepare_listView(AppointmentActivity.this);
		}
    };
	
	
    public void prepare_listView(AppointmentActivity appointmentActivity) 
    {
    	Log.d("prepare_listView", groups.toString());
    	
    	ExpandableListView listView = findViewById(R.id.listView);
    	TextView noApptView = findViewById(R.id.noAppt);
    	
    	if (groups.isEmpty()) {
    		Log.d("2prepare_listView", groups.toString());
    		// INVISIBLE keeps the list's layout space while the message is shown in its place.
    		listView.setVisibility(View.INVISIBLE);
    		noApptView.setVisibility(View.VISIBLE);
    	}
    	else {
        	listView.setVisibility(View.VISIBLE);
        	noApptView.setVisibility(View.INVISIBLE);
    	}
    	
    	// Built in both branches, so an empty groups list still gets an empty, hidden adapter.
    	final AppointmentItemExpandableListAdapter adapter = new AppointmentItemExpandableListAdapter(appointmentActivity, appointmentActivity.groups);
  	
    	// Set the adapter on the list view
    	listView.setAdapter(adapter);
	}
    
    public void findAppt(final AppointmentActivity appointmentActivity)
    {

        Log.w("top key", "findAppt");
        final ProgressDialog pDialog = TorreTecAndroidUtil.startProgress(appointmentActivity);

        AppointmentReq appReq = new AppointmentReq(appointmentActivity);
        // Opened from a doctor's row, only that doctor's appointments are listed.
        final Dr dr = (Dr) appointmentActivity.getTorreTecExtra("dr");

        appReq.prepare_appointment_call(appointmentActivity,
            new TorreTecHttpResult() {
               public void process(String responseString) {

                    try {
                        // Insertion index that runs across all keys, so new groups keep the
                        // reply's order and go ahead of anything already in groups.
                        int i=0;
                        JSONObject json = new JSONObject(responseString);
                    
                        // Each top-level key is passed to formatDate as a date and maps to an
                        // array of entries, each holding appt, who and dr objects.
                        Iterator<String> keys = json.keys();
                        while(keys.hasNext()) {
                            String key = keys.next();
                            Log.w("top key",key);
                            JSONArray innerJson;

                            // A JSONException here abandons only the rest of this key's array;
                            // groups already added from it stay, and the next key is still read.
                            try {
                                innerJson = json.getJSONArray(key);
                                Log.w("innerJson.length()",innerJson.length()+"");

                                for (int j=0;j<innerJson.length();j++) {
                                    JSONObject innerAppt = ((JSONObject)innerJson.get(j)).getJSONObject("appt");
                                    JSONObject innerUser = ((JSONObject)innerJson.get(j)).getJSONObject("who");
                                    JSONObject innerDr = ((JSONObject)innerJson.get(j)).getJSONObject("dr");
                                    // optString gives an empty string when an entry has no dr
                                    // field, so such entries are skipped as well while filtering
                                    // by a doctor.
                                    if (dr != null && !dr.drid.equals(innerAppt.optString("dr"))) {
                                        continue;
                                    }

                                    Log.w("top object",json.getJSONArray(key).toString());

                                    //Add your data to Group...
                                    String title = TorreTecAndroidUtil.formatDate(key) +", Dr:" + innerDr.optString("name") + ", Patient:" +innerUser.optString("fname") + " @ " + innerAppt.optString("start") ;
                                    String ref = innerAppt.optString("key");
    
                                    Group group = new Group(title, ref);
                                    // dateStr joins the key and the start time; Group equality and
                                    // hashing use only this value, so two entries with the same
                                    // key and start compare equal.
                                    group.setDateStr(key+ innerAppt.optString("start"));
                                    
                                    Log.d("Inner", innerAppt.toString());
                                    Log.d("Inner", innerUser.toString());
                                    
                                    // Fills the group's Child and sets its Pending, Confirmed or
                                    // cancelled title prefix.
                                    Group.buildChildforGroup(group, innerAppt, innerUser, innerDr);
                                    groups.add(i++, group);
                                }

                            } 
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } 
                    catch (Exception e1)
                    {
                        // Any other failure drops every group, so the screen shows the
                        // no-appointment message rather than a partial list.
                        e1.printStackTrace();
                        groups.clear();

                    }
                    finally {
                        // The dialog is closed on success and on failure, before the UI update is
                        // posted.
                        TorreTecAndroidUtil.completeProgress(pDialog);
                    }
                    // Posted after the try block, so the list view is rebuilt whether parsing
                    // succeeded or not.
                    mHandler.post(mUpdateResults);

                }
            });

    }
}
