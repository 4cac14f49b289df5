/*
 * Shows the current ebook's pages as a grid and hands the tapped page index back to the activity
 * that launched it. onCreate reads the ebook from the application helper and builds the grid
 * adapter from it. onItemClick puts the position into the launching intent, sets RESULT_OK and
 * closes the screen. Tapping the title bar or calling back() closes the screen without setting a
 * result.
 */
package com.briderel.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.briderel.R;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.ebook;

public class Activity_ebook_pagelist extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	        GridView gv = null;
	        byte[] answersheet = null;
	        RelativeLayout rl_title;
	        
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.ebook_activity_pagelist);
		        gv = (GridView)findViewById(R.id.gridview_answersheet);
		        
		        Bundle extras = getIntent().getExtras();
		        
		        ebook ebook_current = com.briderel.app.Application_hnszjc.getHelper().application_helper_ext.ebook_current;
		        // With no current ebook the method stops before the adapter and listeners are
		        // attached, so the grid stays empty and the title bar does not respond.
		        if ( ebook_current == null ) {
		        	return;
		        }
		        gv.setAdapter(new Activity_ebook_pagelist_gridadapter(this,ebook_current));
		        gv.setOnItemClickListener(this);
		        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
				rl_title.setOnClickListener(this);
		    }

		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		    	  // return the chosen page to the caller
		    	  Intent mIntent = getIntent();
		          Bundle mBundle = new Bundle();
		          // The position is the zero-based grid index in the adapter's page order; for
		          // example, the third cell sends 2 under the key selection.
		          mBundle.putInt("selection", position);
		          mIntent.putExtras(mBundle);
		          setResult(RESULT_OK, mIntent);
	           	  finish();
	           	  
		    }

		    
		    
		    @Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.rl_title:
					finish();
					break;
					
				}
			}
		    
		    public void back(View view) {
				finish();
			}

			@Override
			public void finish() {
				super.finish();
			}
	}
