/*
 * Callbacks for the two buttons of TwoButtonDialog, called just before the dialog dismisses
 * itself.
 */
package com.jalritec.base.dialog;

public interface ButtonClickListener {
    void onLeftClick();

    void onRightClick();
}
