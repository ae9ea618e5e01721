/*
 * Spinner adapter over a string array that builds the closed spinner view and the dropdown rows
 * from two separate layout resources, each of which must contain a TextView with id title.
 * getCount reports one fewer than the array length, so the last string never appears in either
 * view.
 */
package com.velnebex.supermelight.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnebex.supermelight.R;

public class CitySpinnerAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;
    private String[] mObjects;
    private int mViewRes;
    private int mDropdownViewRes;
    
   public CitySpinnerAdapter(Context ctx, int viewRes, int dropDownViewRes, String[] objects) {
        // Resource 0 is passed because both view methods are overridden and inflate their own
        // layouts.
        super(ctx, 0, objects);
        mInflater = LayoutInflater.from(ctx);
        mObjects = objects;
        mViewRes = viewRes;
        mDropdownViewRes = dropDownViewRes;
    }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
	    return getCustomView(position, convertView, parent);
	}
	

	@Override
	public View getDropDownView(int position, View convertView,
	    ViewGroup parent) {
      return getCustomDropDownView(position, convertView, parent);
	}

   public View getCustomView(int position, View convertView, ViewGroup parent) {
       // A new view is inflated on every call and convertView is not reused.
       View spinnerItem = mInflater.inflate(mViewRes, parent, false);
       TextView spinnerText = (TextView) spinnerItem.findViewById(R.id.title);
       spinnerText.setText(mObjects[position]);
       return spinnerItem;
   }
   
   public View getCustomDropDownView(int position, View convertView, ViewGroup parent) {
       View spinnerItem = mInflater.inflate(mDropdownViewRes, parent, false);
       TextView spinnerText = (TextView) spinnerItem.findViewById(R.id.title);
       spinnerText.setText(mObjects[position]);
       return spinnerItem;
   }
   
   @Override
   public int getCount(){
      // With three strings the spinner shows positions 0 and 1; an empty array keeps a count of 0
      // instead of -1.
      int count = super.getCount();
      return count>0 ? count-1 : count ;
   }
   
  
}
