/*
 * Builds the dashboard and turns each of its four buttons into a screen change through the
 * inherited open helper. Before wiring the listeners, the doctor and patient buttons get their
 * text from the label config stored at login. The calendar and doctor buttons both open
 * DrListActivity. The patient button opens PatientList with FORCE_SYNC set to FALSE, so that
 * screen lists patients through findPatient rather than taking its dbUtil.pt_list branch.
 */
package com.torretec;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.torretec.util.TorreTecAndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends TorreTecActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        Log.d("HomeActivity","HomeActivity Create");
        setContentView(R.layout.dashboard_layout);
        
        // These keys read the doctor and patient labels that MainActivity.isLoggedIn saved with
        // store_label_config, so a custom label replaces the layout's button text.
        String  drlabel = TorreTecAndroidUtil.get_label_config(this, "torretec.entity.config.dr");
        String  ptlabel = TorreTecAndroidUtil.get_label_config(this, "torretec.entity.config.patient");
        Log.d("HomeActivity",drlabel);
        Log.d("HomeActivity",ptlabel);
        
        final Button calendar = findViewById(R.id.calendar);
        final Button dr = findViewById(R.id.dr);
        dr.setText(drlabel);
        
        final Button appointments = findViewById(R.id.appointments);
        
        final Button customer_find = findViewById(R.id.customer_find);
        customer_find.setText(ptlabel);
    
        calendar.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {
				calendar(v);
			}
		});
        
        dr.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {
				dr(v);
			}
		});
        
        customer_find.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {
				customer(v);
			}
		});
        
        appointments.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v) {
				appointment(v);
			}
		});
    }
    
    public void calendar(View view) {
    	open(DrListActivity.class, null);
    }
    
    public void appointment(View view) {
    	open(AppointmentActivity.class, null);
    }
    
    public void dr(View view) {
    	open(DrListActivity.class, null);
    }
    
    public void customer(View view) {
		// The map travels as a Serializable extra under EXTRA_PARAM_NAME. PatientList reacts only
		// to Boolean.TRUE, so FALSE behaves the same as passing no map at all.
		Map<String, Boolean> param = new HashMap<String, Boolean>();
		param.put(PatientList.FORCE_SYNC, Boolean.FALSE);
    	open(PatientList.class, param);
    }
}
