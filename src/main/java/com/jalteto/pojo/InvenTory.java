package com.jalteto.pojo;

/**
 * One product row of the sales list: name (shop), size (terminal), count (integral) and id (vipId).
 */
public class InvenTory {
	private String shop;
	private String terminal;
	private String integral;
	private String vipId;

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
}
