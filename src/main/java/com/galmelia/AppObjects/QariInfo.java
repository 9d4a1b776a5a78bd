/*
 * Carries the three reciter strings that SessionManager stores and reads together, with defaults
 * filled in on read.
 */
package com.galmelia.AppObjects;

public class QariInfo {
	String qariName;
	String qariLink;
	String qariKey;

	public String getQariKey() {
		return qariKey;
	}

	public String getQariLink() {
		return qariLink;
	}

	public String getQariName() {
		return qariName;
	}

	public void setQariKey(String qariKey) {
		this.qariKey = qariKey;
	}

	public void setQariLink(String qariLink) {
		this.qariLink = qariLink;
	}

	public void setQariName(String qariName) {
		this.qariName = qariName;
	}

}
