/*
 * Holds one integral record as plain strings: integral, its code, its date, the product name and
 * the shop name. Every field has a getter and a setter except integral, which can only be set.
 */
package com.jalteto.pojo;

public class BossIntegralRecord {
	private String integral;
	private String integralCode;
	private String integralDate;
	private String productName;
	private String shopName;

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegralCode() {
		return integralCode;
	}

	public void setIntegralCode(String integralCode) {
		this.integralCode = integralCode;
	}

	public String getIntegralDate() {
		return integralDate;
	}

	public void setIntegralDate(String integralDate) {
		this.integralDate = integralDate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
