/*
 * Public-field record of a product name, count, unit name and XE value, with an id and a float
 * journal item id.
 */
package com.velnebex.supermelight.gui.classes;

public class JournalDetails {

	public int _id;

	public float _journal_item_id;

	public String _product_name;

	public int _product_count;

	public String _units_name;

	public float _xe;
	
}
