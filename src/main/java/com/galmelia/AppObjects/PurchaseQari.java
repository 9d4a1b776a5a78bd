/*
 * Pairs a key string with a purchased flag, which is false until set.
 */
package com.galmelia.AppObjects;

public class PurchaseQari {
	String QariKey;
	boolean purchase;

	public String getQariKey() {
		return QariKey;
	}

	public boolean isPurchase() {
		return purchase;
	}

	public void setPurchase(boolean purchase) {
		this.purchase = purchase;
	}

	public void setQariKey(String qariKey) {
		QariKey = qariKey;
	}
}
