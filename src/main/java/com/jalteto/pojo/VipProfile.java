/*
 * Holds one member's profile as plain strings, including point totals, dates, dealer, terminal and
 * user id. Nothing is parsed or checked; each setter stores its argument unchanged. Profiles are
 * ordered by the first-letter field: "@" entries come first, "#" entries come last, and all others
 * fall between them in String order.
 */
package com.jalteto.pojo;

public class VipProfile implements Comparable<VipProfile> {
	private String vipId;
	private String vipName;
	private String vipSex;
	private String sumIntegral;
	private String usedIntegral;
	private String remainIntegral;
	private String bbBirthday;
	private String dealer;
	private String terminal;
	private String regDate;
	private String firstLetter;
	private String user_id;
	private String UserDress;

	public String getUserDress() {
		return UserDress;
	}

	public void setUserDress(String userDress) {
		this.UserDress = userDress;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getVipSex() {
		return vipSex;
	}

	public void setVipSex(String vipSex) {
		this.vipSex = vipSex;
	}

	public String getSumIntegral() {
		return sumIntegral;
	}

	public void setSumIntegral(String sumIntegral) {
		this.sumIntegral = sumIntegral;
	}

	public String getUsedIntegral() {
		return usedIntegral;
	}

	public void setUsedIntegral(String usedIntegral) {
		this.usedIntegral = usedIntegral;
	}

	public String getBbBirthday() {
		return bbBirthday;
	}

	public void setBbBirthday(String bbBirthday) {
		this.bbBirthday = bbBirthday;
	}

	public String getRemainIntegral() {
		return remainIntegral;
	}

	public void setRemainIntegral(String remainIntegral) {
		this.remainIntegral = remainIntegral;
	}

	public String getDealer() {
		return dealer;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getUser_ID() {
		return user_id;
	}

	public void setUser_ID(String user_id) {
		this.user_id = user_id;

	}

	@Override
	public int compareTo(VipProfile another) {
		// firstLetter must be set on both objects, or this throws NullPointerException. Traces:
		// "@" vs "B" gives -1, "B" vs "#" gives -1, and "C" vs "A" falls through to
		// String.compareTo and gives 2.
		if (getFirstLetter().equals(another.getFirstLetter())) {
			return 0;
		} else if (getFirstLetter().equals("@") || another.getFirstLetter().equals("#")) {
			return -1;
		} else if (getFirstLetter().equals("#") || another.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return getFirstLetter().compareTo(another.getFirstLetter());
		}
	}
}
