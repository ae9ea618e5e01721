/*
 * Pairs a unit id with its display name; the public fields and the accessors touch the same
 * values.
 */
package com.velnebex.supermelight.gui.classes;

public class FoodMenuUnit {

	public int _id;
	public String _name;

	public FoodMenuUnit(int id, String name) {
		this._id = id;
		this._name = name;
	}


	public int getIDUnit() {
		return this._id;
	}

	public void setIDUnit(int id) {
		this._id = id;
	}

	public String getNameUnit() {
		return this._name;
	}

	public void setNameUnit(String name) {
		this._name = name;
	}

}
