/*
 * Plain holder for the details of one update record. Every field is a public String that callers
 * can read and write either directly or through its matching get and set method, and nothing here
 * parses, checks or derives a value.
 */
package com.galmelia.AppObjects;

/**
 * Holds the required information about an update from server.
 */
public class UpdateModel {
	/**
	 * All twelve fields start as null and stay null until something sets them. Because each is a
	 * String, any conversion to a number or date is left to the caller.
	 */
	public String id, qari_name, qari_id, surah_id, ayah_id,
			file_name, total_ayah, date, update_type, update_version,
			language, qari_link;

	public String getAyah_id() {
		return ayah_id;
	}

	public String getDate() {
		return date;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getQari_id() {
		return qari_id;
	}

	public String getQari_link() {
		return qari_link;
	}

	public String getQari_name() {
		return qari_name;
	}

	public String getSurah_id() {
		return surah_id;
	}

	public String getTotal_ayah() {
		return total_ayah;
	}

	public String getUpdate_type() {
		return update_type;
	}

	public String getUpdate_version() {
		return update_version;
	}

	/**
	 * Each setter stores the given reference as it is, including null or an empty string, with no
	 * trimming or copying.
	 */
	public void setAyah_id(String ayah_id) {
		this.ayah_id = ayah_id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setQari_id(String qari_id) {
		this.qari_id = qari_id;
	}

	public void setQari_link(String qari_link) {
		this.qari_link = qari_link;
	}

	public void setQari_name(String qari_name) {
		this.qari_name = qari_name;
	}

	public void setSurah_id(String surah_id) {
		this.surah_id = surah_id;
	}

	public void setTotal_ayah(String total_ayah) {
		this.total_ayah = total_ayah;
	}

	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}

	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}
}
