/*
 * Adapter that fills the page list grid from one ebook, with one text cell per page showing that
 * page's name.
 */
package com.briderel.ebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briderel.R;
import com.briderel.app.ebook;

public class Activity_ebook_pagelist_gridadapter  extends BaseAdapter{
	    
	    private Context mContext;
	    
	    ebook mEbook = null;
	    
	    
	    public Activity_ebook_pagelist_gridadapter(Context c,ebook ebook_source) {
	        mContext = c;
	        mEbook = ebook_source; 
	    }

	    /**
	     * The cell count comes from m_arrayPage but getView reads names from m_pagenames, so
	     * m_pagenames needs at least as many entries as m_arrayPage; a null ebook gives zero
	     * cells.
	     */
	    public int getCount() {
	    	if (mEbook!= null ) {
	            return mEbook.m_arrayPage.size();
			}
	    	
	    	return 0;
	    }

	    /**
	     * No item objects or ids are supplied, because the grid's click handler works from the
	     * position alone.
	     */
	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // create a text item showing the page name for each position
	    public View getView(int position, View convertView, ViewGroup parent) {
	        TextView itemText;
	        if (convertView == null) {  // if it's not recycled, inflate a new item view
	        	convertView = LayoutInflater.from(mContext).inflate(R.layout.ebook_activity_pagelist_griditem, null);
	        	itemText = (TextView)convertView.findViewById(R.id.ItemText);
	        } else {
	        	itemText = (TextView)convertView.findViewById(R.id.ItemText);
	        }

	        
	        itemText.setText(mEbook.m_pagenames[position]);  
	        return convertView;
	    }
	    
}
