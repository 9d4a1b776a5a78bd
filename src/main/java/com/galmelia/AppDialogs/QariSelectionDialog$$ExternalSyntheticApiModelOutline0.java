/*
 * Declares an empty final class with no fields or methods.
 */
package com.galmelia.AppDialogs;

public final class QariSelectionDialog$$ExternalSyntheticApiModelOutline0 {}
