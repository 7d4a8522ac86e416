/*
 * Holds a type's name and id as strings, read and written only through paired accessors.
 */
package com.jalteto.pojo;

public class Type {
	private String type_name;
	private String type_id;
	
	public void setType_Name(String type_name) {
		this.type_name = type_name;
	}
	public String getType_Name() {
		return type_name;
	}
	public void setType_Id(String type_id) {
		this.type_id = type_id;
	}
	public String getType_Id() {
		return type_id;
	}
}
