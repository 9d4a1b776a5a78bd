package com.galmelia.AppObjects;

/**
 * A font colour offered by ColorDialog: its display name and its hex code, such as "#0b7906".
 */
public class FontColor {

	private String colorName;
	private String colorCode;

	public FontColor(String colorName, String colorCode) {
		this.colorName = colorName;
		this.colorCode = colorCode;
	}

	public String getColorCode() {
		return colorCode;
	}

	public String getColorName() {
		return colorName;
	}
}
