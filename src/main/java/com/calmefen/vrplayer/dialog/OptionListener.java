/*
 * Callback for the four choices of an option dialog, one method per choice.
 */
package com.calmefen.vrplayer.dialog;

public interface OptionListener {
    void onFirstOption();
    void onSecondOption();
    void onThirdOption();
    void onFourthOption();
}
