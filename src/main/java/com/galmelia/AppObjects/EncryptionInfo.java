/*
 * Holds five string values with matching getters and setters and no logic.
 */
package com.galmelia.AppObjects;

public class EncryptionInfo {

	/**
	 * Fields have package access, so other classes in com.galmelia.AppObjects can read and write
	 * them directly without the accessors; no field starts with a value, so each reads null until
	 * set.
	 */
	String KEY_SURAH_ENCP_ID;
	String KEY_SURAH_ENCP_ISREQUIRE;
	String KEY_SURAH_ENCP_IS_TRANS_REQ;
	String KEY_SURAH_ENCP_QARI_NAME;
	String KEY_SURAH_COMMON;

	public String getKEY_SURAH_COMMON() {
		return KEY_SURAH_COMMON;
	}

	public String getKEY_SURAH_ENCP_ID() {
		return KEY_SURAH_ENCP_ID;
	}

	public String getKEY_SURAH_ENCP_ISREQUIRE() {
		return KEY_SURAH_ENCP_ISREQUIRE;
	}

	public String getKEY_SURAH_ENCP_IS_TRANS_REQ() {
		return KEY_SURAH_ENCP_IS_TRANS_REQ;
	}

	public String getKEY_SURAH_ENCP_QARI_NAME() {
		return KEY_SURAH_ENCP_QARI_NAME;
	}

	/**
	 * Setters assign to the field directly because the parameter names differ in case from the
	 * field names.
	 */
	public void setKEY_SURAH_COMMON(String kEY_SURAH_COMMON) {
		KEY_SURAH_COMMON = kEY_SURAH_COMMON;
	}

	public void setKEY_SURAH_ENCP_ID(String kEY_SURAH_ENCP_ID) {
		KEY_SURAH_ENCP_ID = kEY_SURAH_ENCP_ID;
	}

	public void setKEY_SURAH_ENCP_ISREQUIRE(String kEY_SURAH_ENCP_ISREQUIRE) {
		KEY_SURAH_ENCP_ISREQUIRE = kEY_SURAH_ENCP_ISREQUIRE;
	}

	public void setKEY_SURAH_ENCP_IS_TRANS_REQ(String kEY_SURAH_ENCP_IS_TRANS_REQ) {
		KEY_SURAH_ENCP_IS_TRANS_REQ = kEY_SURAH_ENCP_IS_TRANS_REQ;
	}

	public void setKEY_SURAH_ENCP_QARI_NAME(String kEY_SURAH_ENCP_QARI_NAME) {
		KEY_SURAH_ENCP_QARI_NAME = kEY_SURAH_ENCP_QARI_NAME;
	}

}
