/*
 * Handles an outgoing call broadcast by looking the dialled number up among stored patients. If
 * one matches, it shows that patient's details as a custom toast and opens the phone screen. A
 * timer keeps the toast up by showing it again about once a second until the given duration ends.
 * Touching the toast cancels it and sets the shared cancelToast flag, which stops the timer from
 * showing it again. Each new matching call clears the flag.
 */
package com.torretec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torretec.data.Patient;
import com.torretec.util.DBUtil;

import java.util.List;

public class CallOutgoingReceiver extends BroadcastReceiver {

    public static final String DIALED_PHONE = "DIALED_PHONE";
    /**
     * Static, so every toast this class starts shares one flag; a touch on any of them stops the
     * re-showing of all running timers.
     */
    private static boolean cancelToast = false;
    
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("TAG", "phone is ringing");

        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // 5000 ms of re-showing, added on top of the toast's own long duration.
        makeToast(context, intent, number, 5000);
        
    }
    
    public static void makeToast(Context context, Intent intent, String number, final int duration) {
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.activity_torretec_phone,
                                       null);
        
        //Keep the last 10 digits
        if (number.length() > 10) {
        	// A 13-character number such as +919876543210 and an 11-character one such as
        	// 09876543210 both keep their last 10 characters.
        	number = number.substring(number.length() - 10);
        }

        // The holder is stored as the view's tag before populateWidget fills it from the patient.
        PatientRowAdapter.ViewHolder holder = new PatientRowAdapter.ViewHolder();
        layout.setTag(holder);
             
        DBUtil dbUtil = new DBUtil(context);
        final List<Patient> pts = dbUtil.findPatient(number);

        // Only the first matching patient is shown; with no match nothing is displayed and no
        // activity starts.
        if (pts.size() >= 1) {
            PatientRowAdapter.populateWidget(holder, layout, null, pts.get(0), null);
                       
            final Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            
            addTouchDismissEvent(layout, toast);
            
            // A new call shows its toast again, even after an earlier one was touched away.
            cancelToast = false;
            toast.show();

            // The caller-ID screen shows the same patient; from a receiver it needs a new task.
            Intent phone = new Intent(context, TorreTecPhoneActivity.class);
            phone.putExtra(DIALED_PHONE, number);
            phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(phone);
            
            // Each tick and the finish call show the toast again, so with 5000 ms it is refreshed
            // about once a second and once more at the end, unless a touch has set cancelToast.
            new CountDownTimer(duration, 1000)
            {

                public void onTick(long millisUntilFinished) 
                {
                    Log.d("addTouchDismissEvent", "4");
                    if (!cancelToast) {
                        toast.show();
                    }
                }

                public void onFinish() 
                {
                    if (!cancelToast) {
                        Log.d("addTouchDismissEvent", "5");
                        toast.show();
                    }
                }

            }.start();

        }
        
    }
    
    private static  void addTouchDismissEvent(View layout, final Toast currentToast) {
        Log.d("addTouchDismissEvent", "1");
        if(layout!= null) {
            layout.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event) 
                {
                    Log.d("addTouchDismissEvent", "2");
                         
                    // Returning true consumes the touch once the toast has been cancelled.
                    boolean handled = false;
                    
                    if(currentToast != null) 
                    {
                        Log.d("addTouchDismissEvent", "3");
                        currentToast.cancel();
                        // Lets the running timer see the dismissal, since cancel alone would be
                        // undone by its next show.
                        cancelToast = true;
                        handled = true;
                    }
                    return handled;  
                    
                }
                
            });
        }
    }
    
}
