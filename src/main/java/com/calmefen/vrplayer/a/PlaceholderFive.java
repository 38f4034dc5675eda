/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calmefen.vrplayer.a;

class PlaceholderFive {
}
