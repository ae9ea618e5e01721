package com.velnebex.supermelight.gui.classes;

/**
 * A journal row. Rows with isParentNode set group rows whose _parent_id points to them.
 */
public class JournalItem {

	public int _id;

	public int _parent_id;

	public int _activity;

	public String _product_name;

	public int _product_count;

	public String _units_name;

	public float _xe;
	
	public long _date; // дата приема
	
	public boolean isParentNode = false;

	/**
	 * Boxed, so the value is null when unset, unlike isParentNode.
	 */
	public Boolean _injection; // был ли укол на данное действие (если инсулин)
	
	public long _injection_time; // время укола
	
	public float _insulin_amount; // инсулин

	public float _shugar; // сколько сахара в крови

	public Boolean _bazalniy_insulin;
	
}
