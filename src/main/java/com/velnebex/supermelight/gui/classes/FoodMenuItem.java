/*
 * Holds the data for one food menu entry or category as a mutable bean: ids linking it to a
 * parent, unit, XE value, day limits, picture path or bitmap, instructions and flags. Apart from
 * setSliderCount, every accessor reads or writes its field directly. clone makes a shallow copy,
 * so copies share the same strings and bitmap.
 */
package com.velnebex.supermelight.gui.classes;

import android.graphics.Bitmap;

/**
 * Implementing Cloneable is what lets super.clone in clone succeed instead of throwing.
 */
public class FoodMenuItem implements Cloneable {
	private String _name;

	private int _id;
	/**
	 * Links this entry to another entry's _id, building the menu tree.
	 */
	private int _parent_id;

	private int _unit_id;
	private String _unit_text;

	private int _no_xe_in_first;
	private String _description;
	private boolean _holiday;
	private boolean _vegetable;

	private float _xe;

	private int _color_quality;

	private int _day_limit;

	private String _picture_path;
	private boolean _disabled;
	private boolean _restricted;

	/**
	 * Defaults to false, so an item is a plain entry unless setCategory marks it.
	 */
	private boolean isCategory = false;

	/**
	 * Stays 0 until setSliderCount runs, since the setter never stores 0.
	 */
	private int _slider_count;
	private int selected_count;
	/**
	 * A decoded image held in memory; clones share this same Bitmap object.
	 */
	private Bitmap picture_bmp;
	private int _day_limit_used;
	private String _day_limit_text;
	private String _instructions_text;
	private String _instructions_picture;
	private boolean _favorite;
	private boolean _user_item;
	private int _child_count;


	public FoodMenuItem() {

	}

	/**
	 * Fields not set here keep Java defaults: 0, false or null, and the slider count stays 0.
	 */
	public FoodMenuItem(int Id, String name, int parent_id) {
		this._id = Id;
		this._name = name;
		this._parent_id = parent_id;
	}

	public int getID() {
		return this._id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getName() {
		return this._name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public int getParentID() {
		return this._parent_id;
	}

	public void setParentID(int id) {
		this._parent_id = id;
	}
	
	public int getUnitID() {
		return this._unit_id;
	}

	public void setUnitID(int id) {
		this._unit_id = id;
	}
	
	public String getUnitText() {
		return this._unit_text;
	}

	public void setUnitText(String unit_text) {
		this._unit_text = unit_text;
	}
	
	public String getDescription() {
		return this._description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public float getXE() {
		return this._xe;
	}

	public void setXE(float xe) {
		this._xe = xe;
	}

	public int getColorQuality() {
		return this._color_quality;
	}

	public void setColorQuality(int colorQuality) {
		this._color_quality = colorQuality;
	}

	public int getDayLimit() {
		return this._day_limit;
	}

	public void setDayLimit(int dayLimit) {
		this._day_limit = dayLimit;
	}

	public int getNoXE_In_First() {
		return this._no_xe_in_first;
	}

	public void setNoXE_In_First(int no_xe_in_first) {
		this._no_xe_in_first = no_xe_in_first;
	}

	public boolean isHoliday() {
		return this._holiday;
	}

	public void setHoliday(boolean holiday) {
		this._holiday = holiday;
	}

	public boolean isVegetable() {
		return this._vegetable;
	}

	public void setVegetable(boolean vegetable) {
		this._vegetable = vegetable;
	}

	public String getPicturePath() {
		return this._picture_path;
	}

	public void setPicturePath(String picturePath) {
		this._picture_path = picturePath;
	}

	public boolean isDisabled() {
		return this._disabled;
	}
	
	public void setDisabled(boolean disabled) {
		this._disabled = disabled;
	}

	public boolean isCategory() {
		return isCategory;
	}

	public void setCategory(boolean isCategory) {
		this.isCategory = isCategory;
	}

	public int getSliderCount() {
		return _slider_count;
	}
	/**
	 * Zero is replaced by 6, any other value kept: setSliderCount(0) stores 6, setSliderCount(4)
	 * stores 4, and a negative value is stored as given.
	 */
	public void setSliderCount(int slider_count) {
		if(slider_count==0){
			this._slider_count = 6;
		}else{
			this._slider_count = slider_count;
		}
	}

	public int getSelectedCount() {
		return selected_count;
	}

	public void setSelectedCount(int _selected_count) {
		this.selected_count = _selected_count;
	}

	public Bitmap getPictureBmp() {
		return picture_bmp;
	}

	public void setPictureBmp(Bitmap _picture_bmp) {
		this.picture_bmp = _picture_bmp;
	}

	public boolean isRestricted() {
		return _restricted;
	}

	public void setRestricted(boolean restricted) {
		this._restricted = restricted;
	}
	
	public int getDayLimitUsed() {
		return _day_limit_used;
	}
	public void setDayLimitUsed(int day_limit_used) {
		this._day_limit_used = day_limit_used;
	}
	
	public String getDayLimitText() {
		return _day_limit_text;
	}
	public void setDayLimitText(String day_limit_text) {
		this._day_limit_text = day_limit_text;
	}
	
	public String getInstructionsText() {
		return _instructions_text;
	}
	public void setInstructionsText(String instructions_text) {
		this._instructions_text = instructions_text;
	}
	
	public String getInstructionsPicture() {
		return _instructions_picture;
	}
	public void setInstructionsPicture(String instructions_picture) {
		this._instructions_picture = instructions_picture;
	}
	
	public boolean isFavorite() {
		return _favorite;
	}
	public void setFavorite(boolean favorite) {
		this._favorite = favorite;
	}
	
	public boolean isUserItem() {
		return _user_item;
	}
	public void setUserItem(boolean user_item) {
		this._user_item = user_item;
	}
	
	public int getChildCount() {
		return _child_count;
	}
	public void setChildCount(int child_count) {
		this._child_count = child_count;
	}
	
	 /**
	  * Shallow copy: primitive fields are copied, the strings and picture_bmp are shared; because
	  * the class is Cloneable, the catch branch does not run and callers cast the result to
	  * FoodMenuItem.
	  */
	 @Override
	    public Object clone() {
	        Object o = null;
	        try {
	            o = super.clone();
	        } catch (CloneNotSupportedException e) {
	            e.printStackTrace();
	        }
	        return o;
	    }
}
