/*
 * Callback that receives the new on/off value of a switch.
 */
package com.selsarel.dmapp.utils.customcontrol;

public interface OnSwitchStateChangeListener {
    void onSwitchStateChange(boolean state);
}
