/*
 * Links a surah and verse position to the full Ayath and Surah objects that SessionManager saves
 * with each bookmark.
 */
package com.galmelia.AppObjects;

public class Bookmark {

	/**
	 * These ids and names are stored separately from the nested objects, so nothing keeps them in
	 * step with ayah and surah.
	 */
	private int surah_id;
	private int ayath_id;
	private String surahNameEng;
	private String surahNameArabic;
	/**
	 * Must be non-null before storeBookMarkList, which reads through both references.
	 */
	private Ayath ayah;
	private Surah surah;

	
	
	public Ayath getAyah() {
		return ayah;
	}

	public int getAyath_id() {
		return ayath_id;
	}

	public Surah getSurah() {
		return surah;
	}

	public String getSurahNameArabic() {
		return surahNameArabic;
	}

	public String getSurahNameEng() {
		return surahNameEng;
	}

	public int getSurah_id() {
		return surah_id;
	}

	public void setAyah(Ayath ayah) {
		this.ayah = ayah;
	}

	public void setAyath_id(int ayath_id) {
		this.ayath_id = ayath_id;
	}

	public void setSurah(Surah surah) {
		this.surah = surah;
	}

	public void setSurahNameArabic(String surahNameArabic) {
		this.surahNameArabic = surahNameArabic;
	}

	public void setSurahNameEng(String surahNameEng) {
		this.surahNameEng = surahNameEng;
	}

	public void setSurah_id(int surah_id) {
		this.surah_id = surah_id;
	}

}
