/*
 * Runs the login screen. On create, it asks for push registration in the background when no
 * registration id is stored, logs whether Play Services is usable, and hands off to the auto-login
 * check. login() sends the typed email and password through AuthReq. The response is parsed by
 * isLoggedIn, which on success stores the user key, name and display labels before HomeActivity
 * starts. On failure, the error view is revealed by posting loginErrorUpdater to mHandler.
 */
package com.torretec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torretec.gcm.GCMUtil;
import com.torretec.req.AuthReq;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.TorreTecAndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TorreTecActivity { 
    static final String TAG = "MainActivityGCM";
    /**
     * Created with the activity, so it is tied to the looper of the thread that constructed it.
     */
    final Handler mHandler = new Handler();

    /**
     * This is posted through mHandler, so the view change runs on the looper of the thread that
     * built the activity.
     */
    final Runnable loginErrorUpdater = new Runnable() {
	     public void run() {
	    	 TextView textView = findViewById(R.id.login_error);
	    	 textView.setVisibility(View.VISIBLE); 
	     }
	};	
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored registration id is treated as never registered, which triggers a
        // background registration. The login flow does not wait for it.
        if (TorreTecAndroidUtil.get_registration_id(this).equals("")) {
			GCMUtil.registerInBackground(this);
		}
	
        if (GCMUtil.checkPlayServices(this)) {
    	   // Device has Play Services APK. Continue with GCM
    	   Log.i(TAG, "Google Play Services APK found and available...");
    	}else {
    	   // Device does not have Play Services APK.
    	   Log.i(TAG, "No valid Google Play Services APK found...");
    	}
        
        TorreTecAndroidUtil.make_if_auto_login(this);
    }
     
    public void login(View view) {
    	EditText email = findViewById(R.id.email);
        EditText password = findViewById(R.id.password);
        String emailStr = email.getText().toString();
        String passwordStr = password.getText().toString();
        try {
			AuthReq req = new AuthReq(this,emailStr,passwordStr);
			// The callback receives the raw response body. Every outcome other than a successful
			// parse with authenticated true counts as a failed login.
			req.prepare_login_call(new TorreTecHttpResult() {
				@Override
				public void process(String responseString) {
					if (isLoggedIn(responseString)) {
						startIntent(HomeActivity.class);
			        } else {
			        	mHandler.post(loginErrorUpdater);
			        }
				}
			});
		} catch (Exception ex) {
			// Any failure while building or preparing the request is only printed. The error view
			// stays hidden and no screen changes.
			ex.printStackTrace();
		}
    }
    
    public void startIntent(Class activity) {
    	Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * getBoolean and getString throw when "authenticated" or "userkey" is missing, so both keys
     * are required even for a rejected login. "name" is optional and becomes "" when absent. The
     * defaults Doctor, Patient and Hospital apply only when DisplayLabelConfig is absent. If the
     * object is present but lacks a key, optString stores "" for that label. For example,
     * {"authenticated":true,"userkey":"k","DisplayLabelConfig":{"type":"Clinic"}} stores empty
     * doctor and patient labels.
     */
    boolean isLoggedIn(String jsonStr) {
        boolean isAuth = false;
        try {
        	Log.d("isAuthjsonStr",""+jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            isAuth = jsonObject.getBoolean("authenticated");
            String userKey = jsonObject.getString("userkey");
            String userName = jsonObject.optString("name");
        	Log.d("isAuth",""+isAuth);
        	if (isAuth) {
        		TorreTecAndroidUtil.store_user_key(this,userKey,userName);
        		String regId = TorreTecAndroidUtil.get_registration_id(this);
            	Log.d("isAuth regId",""+regId);
            	JSONObject labelConfig =jsonObject.optJSONObject("DisplayLabelConfig");
            	Log.d("isAuth regId",String.valueOf(labelConfig));
            	String dr = "Doctor";
            	String pt = "Patient";
            	String type = "Hospital";
            	if (labelConfig != null) {
                	dr = labelConfig.optString("drdisplaylable");
                	pt = labelConfig.optString("patientdisplaylable");
                	type = labelConfig.optString("type");
            	}
            	Log.d("2isAuth regId",dr + " " + pt + " " + type);
            	TorreTecAndroidUtil.store_label_config(this,dr,pt,type);	
        	}
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("isAuth",""+isAuth);
            // isAuth may already be true here, because getBoolean succeeded before
            // getString("userkey") threw. Resetting it keeps a response with no user key from
            // counting as logged in.
            isAuth = false;
        }
        
        return isAuth;
    }
}
