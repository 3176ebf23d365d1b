/*
 * Lets the user book a slot with one doctor from the time slots passed in the intent. onCreate
 * fills a location spinner with one entry per TimeSlot. Picking a location records that slot in
 * timeSlotSelected and refills the time spinner with its times. save_appointment builds an Appt
 * from the selected slot, the chosen time and the typed patient details and sends it. The reply
 * callback posts apptSaveStatus, which swaps the booking form for the status layout, and
 * appointment_done then closes the screen.
 */
package com.torretec;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torretec.data.Appt;
import com.torretec.data.Dr;
import com.torretec.data.TimeSlot;
import com.torretec.req.AppointmentReq;
import com.torretec.req.TorreTecHttpResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BookAppointmentActivity extends TorreTecActivity {

	/**
	 * Read once from the intent extra; positions in the ts_loc spinner index straight into this
	 * list.
	 */
	List<TimeSlot> timeSlotList;
	public Handler handler;
	Dr dr;
	String dtSelected;

	/**
	 * Runs through handler for any reply that reaches the callback, since the response text is
	 * only logged and not checked.
	 */
	public Runnable apptSaveStatus = new Runnable() {
	    @Override
	    public void run() {
	    	showToast("Appointment saved.");
	    	LinearLayout layout = findViewById(R.id.appt_book_layout);
	    	layout.setVisibility(View.INVISIBLE);
	    	layout = findViewById(R.id.appt_status_layout);
	    	layout.setVisibility(View.VISIBLE);
        }
    };

	/**
	 * Set only by the location listener; save_appointment reads the doctor, location, date and
	 * slot from here.
	 */
	TimeSlot timeSlotSelected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_appointment);
	    
	    Spinner ts_loc = findViewById(R.id.ts_loc);
	    Spinner ts_time = findViewById(R.id.ts_time);

	    TextView title = findViewById(R.id.ts_title);
	    TextView dt = findViewById(R.id.ts_date);

	    List<String> list = new ArrayList<String>();
	    
	    timeSlotList = (List<TimeSlot>)getIntent().getSerializableExtra(TimeSlot.EXTRA_PARAM_NAME);
	    dr = (Dr)getIntent().getSerializableExtra("dr_extra_param");
	    
	    title.setText(dr.toString());
	    
	    // The first slot's date, in yyyyMMdd form, is shown as dd/MM/yyyy after the view's
	    // existing label; a parse error or an empty slot list is only logged and leaves the label
	    // unchanged.
	    try {
	    	SimpleDateFormat toDf = new SimpleDateFormat("dd/MM/yyyy");
	    	SimpleDateFormat serverDf = new SimpleDateFormat("yyyyMMdd");
	    	dt.setText(dt.getText().toString()+ " " + toDf.format(serverDf.parse(timeSlotList.get(0).date)));
	    }
	    catch (Exception ee) {
	    	Log.d("BookAppointment Dateformat",ee.toString());
	    }
	    
	    // One label per slot in the same order, so spinner position i is timeSlotList.get(i).
	    for(TimeSlot ts:timeSlotList) {
	    	list.add(ts.locRefForDisplay());   
	    }
	    
	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout ,list);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    ts_loc.setAdapter(adapter);
	    
	    ts_loc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
	            Log.d("onItemSelected",""+i);
	            timeSlotSelected = timeSlotList.get(i);
	            Log.d("onItemSelected",""+timeSlotSelected);
	            Spinner ts_time = findViewById(R.id.ts_time);

	            // A fresh adapter on each pick, so the time spinner lists only the chosen
	            // location's slots.
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BookAppointmentActivity.this, R.layout.spinner_layout,timeSlotSelected.slots);
	            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	            ts_time.setAdapter(adapter);
	        }

	        public void onNothingSelected(AdapterView<?> adapterView) {
	            return;
	        } 
	    });
	    
	   
	}

	
	public void save_appointment (View view) {
		
		Log.d("save_appointment", "save_appointment");
		
		// Created on the click's thread before the request is sent, so the callback has a handler
		// to post to.
		handler= new Handler();
	    
	    Spinner ts_loc = findViewById(R.id.ts_loc);
	    Spinner ts_time = findViewById(R.id.ts_time);
	    
	    EditText patient_name = findViewById(R.id.patient_name);
	    EditText patient_mobile = findViewById(R.id.patient_mobile);
	    EditText purpose = findViewById(R.id.purpose);
	    
	    String ts_locStr = ts_loc.getSelectedItem().toString();
	    String ts_timeStr = ts_time.getSelectedItem().toString();
	    String patient_nameStr = patient_name.getText().toString();
	    String patient_mobileStr = patient_mobile.getText().toString();
	    String purposeStr = purpose.getText().toString();
	    
	    String drid = timeSlotSelected.drid;
	    String drlocation = timeSlotSelected.drlocation;
	    dtSelected = timeSlotSelected.date; 
	    
	    // The time comes from the time spinner's text, while the doctor, location and date come
	    // from the selected slot.
	    Appt appt = new Appt(timeSlotSelected, ts_timeStr, patient_nameStr ,patient_mobileStr ,purposeStr);

        AppointmentReq.save_appointment_call(this, appt,
            new TorreTecHttpResult() {
                public void process(String responseString) {

                    try {

                        Log.d("save_appointment_call", responseString);

                        // Posting moves the view changes onto the handler's thread.
                        handler.post(apptSaveStatus);

                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }

                }
            });

	}
	
	
	public void appointment_done (View view) {
	    
		Log.d("save_appointment", "save_appointment");
		
		finish();
	}
	
}
