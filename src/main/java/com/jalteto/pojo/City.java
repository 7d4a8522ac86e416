package com.jalteto.pojo;

/**
 * A member of the A-Z list: shown name, phone (vip_id) and the first letter it is filed under.
 */
public class City implements Comparable<City> {
	private String name;
	private String vip_id;
	private String firstLetter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVip_id() {
		return vip_id;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	/** Same order as VipProfile: "@" first, "#" last, letters A-Z between. */
	@Override
	public int compareTo(City another) {
		if (getFirstLetter().equals("@") || another.getFirstLetter().equals("#")) {
			return -1;
		} else if (getFirstLetter().equals("#") || another.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return getFirstLetter().compareTo(another.getFirstLetter());
		}
	}
}
