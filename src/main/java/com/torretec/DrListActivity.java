/*
 * Shows the list of doctors fetched from the server and offers actions on each through a context
 * menu. onCreate sets a title from the configured doctor label and calls drList, whose callback
 * stores the raw reply in responseString and posts mUpdateResults. prepare_listView then parses
 * that reply into drObjList on the handler's thread and binds it to the list. A long press opens a
 * menu whose item ids are their positions in the drlist_menu array. onContextItemSelected maps
 * those ids to an action on the chosen Dr and opens the next screen with it under the "dr" extra.
 */
package com.torretec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torretec.data.Dr;
import com.torretec.req.AppointmentReq;
import com.torretec.req.TorreTecHttpResult;
import com.torretec.util.TorreTecAndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrListActivity extends TorreTecActivity {

	final Handler mHandler = new Handler();
	/**
	 * Written by the request callback just before posting, then read by prepare_listView.
	 */
	String responseString = "";
	/**
	 * Backs the list adapter, so a list position is also an index here; the context menu relies on
	 * that.
	 */
	List<Dr> drObjList  = new ArrayList<Dr>();
	
	//Updating the UI from a Handler
    final Runnable mUpdateResults = new Runnable() {
		public void run() {
			
			DrListActivity.this.prepare_listView(DrListActivity.this);
		}
    };
	
		
	// Called when the activity is first created. 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drlist);
        
        String drlabel = TorreTecAndroidUtil.get_label_config(DrListActivity.this,"torretec.entity.config.dr");
        
    	String label = String.format(getString(R.string.dr_list_title),drlabel);
    	TextView drTitle = findViewById(R.id.title);
    	drTitle.setText(label);

        drList();        
    
    }
    
    public void drList(){
        final ProgressDialog pDialog = TorreTecAndroidUtil.startProgress(this);
    
        AppointmentReq.dr_list_call(this, new TorreTecHttpResult() {
            public void process(String responseString) {

                Log.d("not-available-response", responseString);
                DrListActivity.this.responseString = responseString;
                // The reply is stored before the post, so the posted update always sees it.
                DrListActivity.this.mHandler.post(DrListActivity.this.mUpdateResults);
                TorreTecAndroidUtil.completeProgress(pDialog);

            }
        });
    }
    
    public void prepare_listView(DrListActivity drListActivity) 
    {
    	Log.d("DrListActivity11", drListActivity.responseString);
        // Cleared before parsing, so a second parse does not append duplicate doctors.
        drObjList.clear();
        try {
            JSONObject jDrList = new JSONObject(drListActivity.responseString);	
            Log.d("DrListActivity2", jDrList.optString("status"));
            // optJSONArray returns null when drlist is missing; the failure that follows in the
            // loop is caught below, and an empty list is shown.
            JSONArray json = jDrList.optJSONArray("drlist");
	     	
            for(int i=0;i<json.length();i++){
                JSONObject jdr  = (JSONObject)json.get(i);
                // getString throws when an entry has no key; the catch ends the loop and keeps the
                // doctors parsed before it.
                String key = jdr.getString("key");
                Log.d("DrListActivity5", key);   	
                drObjList.add(new Dr(key,jdr.optString("location"),jdr.optString("name"),jdr.optString("speciality")));
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        renderDrObjList(drObjList);

	}

    
    // Call this method whenever you want to load the list view. 
    private void renderDrList(List<String> drlist) 
    {
    	ListView list = findViewById(R.id.list);
    
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_drlist_item, drlist);
    
    	list.setAdapter(adapter);
    
    	registerForContextMenu(list);
    
    }
    
 // Call this method whenever you want to load the list view. 
    private void renderDrObjList(List<Dr> drObjList) 
    {
    	
    	ListView list = findViewById(R.id.list);
    
    	// Each row shows a Dr through its toString.
    	ArrayAdapter<Dr> adapter = new ArrayAdapter<Dr>(this, R.layout.activity_drlist_item, drObjList);
    
    	list.setAdapter(adapter);
    
    	// Registering lets a long press on a row reach onCreateContextMenu.
    	registerForContextMenu(list);
    
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // info.position matches drObjList because the adapter is built over that list.
            menu.setHeaderTitle(drObjList.get(info.position).toString());
            
            String[] menuItems = getResources().getStringArray(R.array.drlist_menu);
            for (int i = 0; i<menuItems.length; i++) {
              // Each item's id and order are both its array index, which the switch in
              // onContextItemSelected reads.
              menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Log.d("DrListActivity7", info.position+"");
        Log.d("DrListActivity7", item.toString());
        Log.d("DrListActivity7", item.getItemId()+"");
        Log.d("DrListActivity71", drObjList.get(info.position)+"");

        Dr dr = drObjList.get(info.position);
        Map<String, Dr> extras = new HashMap<String, Dr>();
        extras.put("dr", dr);
        
        // Ids 0 and 1 both open the calendar and are told apart by the action set on the Dr. Id 2
        // opens AppointmentActivity, which reads the same "dr" extra to filter its list. Other ids
        // do nothing but still report the selection as handled.
        switch (item.getItemId()) {
        case 0:
        	dr.setAction(Dr.DrAction.BOOK_APPOINTMENT);
        	openCalendar(extras);
        	break;
        case 1:
        	dr.setAction(Dr.DrAction.MARK_DR_UNAVAILABLE);
        	openCalendar(extras);
        	break;
        case 2:
        	dr.setAction(Dr.DrAction.LIST_EXISTING_APPOINTMENT_FOR_A_DR);
        	open(AppointmentActivity.class, extras);
        	break;
        };
        return true;
    }
    
}
