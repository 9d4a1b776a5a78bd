/*
 * Holds one verse's number, text variants, audio references and font file, as copied in and out of
 * bookmark storage by SessionManager.
 */
package com.galmelia.AppObjects;

public class Ayath {

	/**
	 * Stored under "ayahNo" plus the bookmark index; reads back as 0 when missing.
	 */
	private int ayath_No;
	private String ayath_arabic;
	private String ayath_translatration;
	/**
	 * Both audio references are plain strings with no format check here.
	 */
	private String ayath_arabicAudio;
	private String ayath_translation;
	private String ayath_transAudio;
	/**
	 * A string here, while Surah keeps its font information as an int.
	 */
	private String ayath_fontfile;
	/**
	 * No accessor is declared for this field, so it stays at 0.
	 */
	private int surah_id;

	public int getAyath_No() {
		return ayath_No;
	}

	public String getAyath_arabic() {
		return ayath_arabic;
	}

	public String getAyath_arabicAudio() {
		return ayath_arabicAudio;
	}

	public String getAyath_fontfile() {
		return ayath_fontfile;
	}

	public String getAyath_transAudio() {
		return ayath_transAudio;
	}

	public String getAyath_translation() {
		return ayath_translation;
	}

	public String getAyath_translatration() {
		return ayath_translatration;
	}

	public void setAyath_No(int ayath_No) {
		this.ayath_No = ayath_No;
	}

	public void setAyath_arabic(String ayath_arabic) {
		this.ayath_arabic = ayath_arabic;
	}

	public void setAyath_arabicAudio(String ayath_arabicAudio) {
		this.ayath_arabicAudio = ayath_arabicAudio;
	}

	public void setAyath_fontfile(String ayath_fontfile) {
		this.ayath_fontfile = ayath_fontfile;
	}

	public void setAyath_transAudio(String ayath_transAudio) {
		this.ayath_transAudio = ayath_transAudio;
	}

	public void setAyath_translation(String ayath_translation) {
		this.ayath_translation = ayath_translation;
	}

	public void setAyath_translatration(String ayath_translatration) {
		this.ayath_translatration = ayath_translatration;
	}

}
