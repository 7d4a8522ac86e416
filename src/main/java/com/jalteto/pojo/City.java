package com.jalteto.pojo;

/**
 * A member of the A-Z list: shown name and phone (vip_id), filed and ordered by VipProfile's first letter.
 */
public class City extends VipProfile {
	/**
	 * The row text in CityListAdapter; the heading letter comes from getFirstLetter instead.
	 */
	private String name;
	private String vip_id;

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
}
