/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmelia.AlQuranUrdu;

public class javaclas {
}
