/*
 * Holds one surah's id, verse count, three names, audio link and font info, copied field by field
 * by SessionManager.
 */
package com.galmelia.AppObjects;

public class Surah {
	/**
	 * Stored under "SID" in both the single-surah file and, with an index suffix, the bookmark
	 * file.
	 */
	private int surahID;
	private int surahAyath;
	private String surahNameEng;
	private String surahNameArabic;
	private String surahNameTrans;
	private String audiodatalink;
	/**
	 * An int, and read back as 0 when missing, unlike Ayath's string font file.
	 */
	private int fontfiles;

	public String getAudiodatalink() {
		return audiodatalink;
	}

	public int getFontfiles() {
		return fontfiles;
	}

	public int getSurahAyath() {
		return surahAyath;
	}

	public int getSurahID() {
		return surahID;
	}

	public String getSurahNameArabic() {
		return surahNameArabic;
	}

	public String getSurahNameEng() {
		return surahNameEng;
	}

	public String getSurahNameTrans() {
		return surahNameTrans;
	}

	/**
	 * Strings here are stored as given; SessionManager reads missing ones back as "" rather than
	 * null.
	 */
	public void setAudiodatalink(String audiodatalink) {
		this.audiodatalink = audiodatalink;
	}

	public void setFontfiles(int fontfiles) {
		this.fontfiles = fontfiles;
	}

	public void setSurahAyath(int surahAyath) {
		this.surahAyath = surahAyath;
	}

	public void setSurahID(int surahID) {
		this.surahID = surahID;
	}

	public void setSurahNameArabic(String surahNameArabic) {
		this.surahNameArabic = surahNameArabic;
	}

	public void setSurahNameEng(String surahNameEng) {
		this.surahNameEng = surahNameEng;
	}

	public void setSurahNameTrans(String surahNameTrans) {
		this.surahNameTrans = surahNameTrans;
	}

}
