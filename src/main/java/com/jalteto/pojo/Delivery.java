/*
 * Holds a product code and a produce string; toString gives just the product code, so an unset
 * code prints as null.
 */
package com.jalteto.pojo;

public class Delivery {
	private String productcode;
	private String produce;
	public void setProductCode(String productCode) {
		this.productcode = productCode;
	}
	public void setProduce(String Produce) {
		this.produce = Produce;
	}
	public String getProductCode() {
		return productcode;
	}
	public String getProduce() {
		return produce;
	}
	public String toString() {
		return productcode;
	}
}
