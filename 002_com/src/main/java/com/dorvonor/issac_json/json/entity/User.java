/*
 * Holds one user record: an id, a name, a date, a Computer and a set of Hobby values. Each is
 * exposed both as a public field and through a getter/setter pair, so Gson can fill or read it.
 * toString renders the date with a fixed pattern.
 */
package com.dorvonor.issac_json.json.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class User {
	public int _id;
	public String name;
	public Date dates;
	public Computer computer;
	/**
	 * Starts as an empty set so hobbies can be added without a null check, but setHobby_Set can
	 * replace it with any set, including null.
	 */
	public HashSet<Hobby> hobby_Set = new HashSet<Hobby>();

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDates() {
		return dates;
	}

	public void setDates(Date dates) {
		this.dates = dates;
	}

	public Computer getComputer() {
		return computer;
	}

	public void setComputer(Computer computer) {
		this.computer = computer;
	}

	public HashSet<Hobby> getHobby_Set() {
		return hobby_Set;
	}

	public void setHobby_Set(HashSet<Hobby> hobby_Set) {
		this.hobby_Set = hobby_Set;
	}

	@Override
	public String toString() {
		// dates must be non-null here, because it is passed straight to SimpleDateFormat.format.
		return "_id=" + _id + ", name=" + name + ", dates="
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dates)
				+ ", computer=" + computer + ", hobby_Set=" + hobby_Set;
	}
}
