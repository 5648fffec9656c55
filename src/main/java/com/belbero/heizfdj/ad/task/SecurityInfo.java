package com.belbero.heizfdj.ad.task;

/**
 * A request signed with the list's tokens: phId and eid from the list reply, secret the endpoint
 * address, extraData the encoded query.
 */
public class SecurityInfo {
	private String phId;
	private String eid;
	private String secret;
	private String extraData;

	public String getPhId() {
		return phId;
	}

	public void setPhId(String phId) {
		this.phId = phId;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
