/*
 * Pairs a sample string with an int font size; no range is checked.
 */
package com.galmelia.AppObjects;

public class FontSize {

	private String fontsample;
	private int fontsize;

	public String getFontsample() {
		return fontsample;
	}

	public int getFontsize() {
		return fontsize;
	}

	public void setFontsample(String fontsample) {
		this.fontsample = fontsample;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

}
