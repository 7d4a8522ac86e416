package com.jalteto.pojo;

import java.io.Serializable;

/**
 * One row of gifts or member records; the callers put different server fields into these slots
 * (see where they are set).
 */
public class ExchangeRecordDetail implements Serializable {
	/**
	 * Every slot is a String, whatever the server field holds, so readers parse numbers such as
	 * integral themselves. Being Serializable, a row can travel in an Intent extra.
	 */
	private String shop;
	private String terminal;
	private String integral;
	private String vipId;
	private String isChargeOff;
	private String vipName;

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public String getIsChargeOff() {
		return isChargeOff;
	}

	public void setIsChargeOff(String isChargeOff) {
		this.isChargeOff = isChargeOff;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}
}
