/*
 * Holds a chosen province, city and district, and is Parcelable so CitySelect1Activity can return
 * it in an Intent extra.
 */
package com.jalteto.provincial;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {
	private String province;
	private String city;
	private String district;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order province, city, district must match the read order in createFromParcel,
		// because a Parcel carries no field names.
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		public City createFromParcel(Parcel in) {
			City c = new City();
			c.province = in.readString();
			c.city = in.readString();
			c.district = in.readString();
			return c;
		}

		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
