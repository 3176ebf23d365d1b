/*
 * Base activity shared by the app's screens. Its options menu takes its labels from the stored
 * doctor and patient config and attaches a SearchView bound to this activity's searchable
 * metadata. Menu choices route to screens through open, which attaches an optional Map as one
 * Serializable extra under EXTRA_PARAM_NAME. Receiving screens read that map back with
 * getTorreTecExtra, and the key ties the two ends together. showToast and logout are small helpers
 * for subclasses.
 */
package com.torretec;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.torretec.util.TorreTecAndroidUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TorreTecActivity extends Activity {

    public static final String EXTRA_PARAM_NAME = "TorreTec_Extram_Param";
    
    /**
     * SearchView as an action view needs Honeycomb or later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // An empty stored user name hides the user-name item. Otherwise the item shows the name as
        // its title.
        if ("".equals(TorreTecAndroidUtil.get_userName(this))) {
        	menu.findItem(R.id.action_username).setVisible(false);
        } else {
        	menu.findItem(R.id.action_username).setVisible(true);
        	menu.findItem(R.id.action_username).setTitle(TorreTecAndroidUtil.get_userName(this));
        }
	        
        String ptlabel = TorreTecAndroidUtil.get_label_config(this, "torretec.entity.config.patient");
        // The patient label is substituted into the format strings for the sync, search,
        // search-title and search-hint entries. The doctor label fills the doctor-list entry.
        String label = String.format(getString(R.string.menu_ptlist_sync),ptlabel) ; 
        menu.findItem(R.id.action_ptlist_sync).setTitle(label);
        
        label = String.format(getString(R.string.menu_ptlist_search),ptlabel);
        menu.findItem(R.id.action_ptlist_search).setTitle(label);                    

        String  drlabel = TorreTecAndroidUtil.get_label_config(this, "torretec.entity.config.dr");
        label = String.format(getString(R.string.menu_dr_list),drlabel);
        menu.findItem(R.id.action_drlist).setTitle(label);

	    final SearchManager searchManager = (SearchManager) 
				this.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) 
          menu.findItem(R.id.search).getActionView();

        label = String.format(getString(R.string.search_title),ptlabel);
        menu.findItem(R.id.search).setTitle(label);
        
        label = String.format(getString(R.string.search_hint),ptlabel);
        
        searchView.setQueryHint(label);
        // getSearchableInfo reads the searchable metadata for this activity's own component and
        // returns null if none is declared.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        switch (item.getItemId()) {
            // Calendar and doctor-list choices both open DrListActivity.
            case R.id.action_main:
            	open(MainActivity.class,null);
                break;
            case R.id.action_calendar:
            	open(DrListActivity.class,null);
                break;
            case R.id.action_appointment:
            	open(AppointmentActivity.class,null);
                break;
            case R.id.action_drlist:
            	open(DrListActivity.class,null);
                break;
            case R.id.action_ptlist_search:
            	// Search opens PatientList without a forced sync, while the sync choice below
            	// passes TRUE to take its pt_list branch.
            	Map<String, Boolean> ptlistParam1 = new HashMap<String, Boolean>();
            	ptlistParam1.put(PatientList.FORCE_SYNC, Boolean.FALSE);
            	open(PatientList.class,ptlistParam1);
                break;
            case R.id.action_ptlist_sync:
            	Map<String, Boolean> ptlistParam = new HashMap<String, Boolean>();
            	ptlistParam.put(PatientList.FORCE_SYNC, Boolean.TRUE);
            	open(PatientList.class,ptlistParam);
                break;
            case R.id.action_logout:
            	this.showToast("Logging Out");
            	// Cleanup runs before MainActivity opens, so the login screen starts after the
            	// stored login state is cleared.
            	logout();
                open(MainActivity.class,null);
                break;
            default:
                // Ids not listed here go to the framework's default handling, and its result is
                // returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Log.d("TorreTecActivity","onConfigurationChanged");
     
    }
	
	/**
	 * Same as open(CalendarView.class, extraParam).
	 */
	public boolean openCalendar(Map<String,?> extraParam) {
        Intent intent = new Intent(this, CalendarView.class);
        if (extraParam != null) {
        	// The cast needs a Serializable map such as HashMap; other Map implementations throw
        	// ClassCastException here.
        	intent.putExtra(EXTRA_PARAM_NAME,(Serializable) extraParam);
        }
		startActivity(intent);
		return true;
	}
    public boolean open(Class klass,Map<String,?> extraParam) {
        Intent intent = new Intent(this, klass);
        if (extraParam != null) {
        	intent.putExtra(EXTRA_PARAM_NAME,(Serializable) extraParam);
        }
		startActivity(intent);
		return true;
	}
	protected  void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	protected void logout() {
		TorreTecAndroidUtil.cleanupForLogout(this);
	}
	
	@SuppressWarnings("unchecked")
	public Map getTorreTecExtra() {
		// Returns null when the intent carries no extra under EXTRA_PARAM_NAME.
		Map<String,?> extra = (Map<String, ?>) this.getIntent().getSerializableExtra(EXTRA_PARAM_NAME);
		return extra;
	}	
	
	public Object getTorreTecExtra(String key) {
		@SuppressWarnings("unchecked")
		Map<String,?> extra = (Map<String, ?>) this.getIntent().getSerializableExtra(EXTRA_PARAM_NAME);
		Object obj = null;
		if (extra != null) {
			// A missing key and a key stored with a null value both return null.
			obj = extra.get(key);
		}
		
		return obj;
	}	
}
