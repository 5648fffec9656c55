/*
 * Plain holder for one advertisement entry: token, exp, aid, app name, package name and expcount,
 * read and written through getters and setters with no logic.
 */
package cn.talrozo;

class TalrozoAdvs {
	private String	token;
	private int		exp;
	private String	aid;
	private String	appname;
	private String	packageName;
	private String	expcount;

	protected String getAid() {
		return aid;
	}

	protected String getAppname() {
		return appname;
	}

	public int getExp() {
		return exp;
	}

	public String getExpcount() {
		return expcount;
	}

	protected String getPackageName() {
		return packageName;
	}

	public String getToken() {
		return token;
	}

	protected void setAid(String aid) {
		this.aid = aid;
	}

	protected void setAppname(String appname) {
		this.appname = appname;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setExpcount(String expcount) {
		this.expcount = expcount;
	}

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
