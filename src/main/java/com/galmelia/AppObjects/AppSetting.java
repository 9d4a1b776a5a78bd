/*
 * Plain holder of display and audio settings that SessionManager copies field by field to and from
 * preferences.
 */
package com.galmelia.AppObjects;

public class AppSetting {
	/**
	 * These three toggles default to on when read back with nothing stored.
	 */
	private boolean TransAudio;
	private boolean TransText;
	private boolean TranslitrationText;
	
	/**
	 * SessionManager neither writes nor reads this field, so its value does not outlast the
	 * object.
	 */
	private String Qari;
	/**
	 * Style is stored as a code string beside a separate display name; both are saved and read
	 * back independently.
	 */
	private String arabicFontStyle;
	private String arabicFontStyleName;
	
	/**
	 * Font sizes are plain ints with no range check here; stored defaults are 18 for Arabic and 16
	 * for the other two.
	 */
	private int arabicFont;
	/**
	 * Each color is kept twice: a hex color string for drawing and a name for showing to the user,
	 * and the two can drift apart since nothing links them.
	 */
	private String arabicFontColor;
	private String arabicFontColorName;
	private int transliterationFont;
	private String transliterationFontColor;
	private String transliterationFontColorName;
	private int translationFont;
	private String translationFontColor;
	private String translationFontColorName;
	/**
	 * Stored and read with a default of false.
	 */
	private boolean isArabicReverse;
	
	
	public int getArabicFont() {
		return arabicFont;
	}
	public String getArabicFontColor() {
		return arabicFontColor;
	}
	public String getArabicFontColorName() {
		return arabicFontColorName;
	}
	public String getArabicFontStyle() {
		return arabicFontStyle;
	}
	public String getArabicFontStyleName() {
		return arabicFontStyleName;
	}
	public String getQari() {
		return Qari;
	}
	public int getTranslationFont() {
		return translationFont;
	}
	public String getTranslationFontColor() {
		return translationFontColor;
	}
	public String getTranslationFontColorName() {
		return translationFontColorName;
	}
	public int getTransliterationFont() {
		return transliterationFont;
	}
	public String getTransliterationFontColor() {
		return transliterationFontColor;
	}
	public String getTransliterationFontColorName() {
		return transliterationFontColorName;
	}
	/**
	 * Boolean getters use the is prefix, so the reverse flag reads isArabicReverse while its
	 * setter is setArabicReverse.
	 */
	public boolean isArabicReverse() {
		return isArabicReverse;
	}
	public boolean isTransAudio() {
		return TransAudio;
	}
	public boolean isTransText() {
		return TransText;
	}
	public boolean isTranslitrationText() {
		return TranslitrationText;
	}
	public void setArabicFont(int arabicFont) {
		this.arabicFont = arabicFont;
	}
	public void setArabicFontColor(String arabicFontColor) {
		this.arabicFontColor = arabicFontColor;
	}
	public void setArabicFontColorName(String arabicFontColorName) {
		this.arabicFontColorName = arabicFontColorName;
	}
	public void setArabicFontStyle(String arabicFontStyle) {
		this.arabicFontStyle = arabicFontStyle;
	}
	public void setArabicFontStyleName(String arabicFontStyleName) {
		this.arabicFontStyleName = arabicFontStyleName;
	}
	public void setArabicReverse(boolean isArabicReverse) {
		this.isArabicReverse = isArabicReverse;
	}
	public void setQari(String qari) {
		Qari = qari;
	}
	public void setTransAudio(boolean transAudio) {
		TransAudio = transAudio;
	}
	public void setTransText(boolean transText) {
		TransText = transText;
	}
	public void setTranslationFont(int translationFont) {
		this.translationFont = translationFont;
	}
	public void setTranslationFontColor(String translationFontColor) {
		this.translationFontColor = translationFontColor;
	}
	public void setTranslationFontColorName(String translationFontColorName) {
		this.translationFontColorName = translationFontColorName;
	}
	public void setTransliterationFont(int transliterationFont) {
		this.transliterationFont = transliterationFont;
	}
	public void setTransliterationFontColor(String transliterationFontColor) {
		this.transliterationFontColor = transliterationFontColor;
	}
	public void setTransliterationFontColorName(String transliterationFontColorName) {
		this.transliterationFontColorName = transliterationFontColorName;
	}
	public void setTranslitrationText(boolean translitrationText) {
		TranslitrationText = translitrationText;
	}
	
	
}
