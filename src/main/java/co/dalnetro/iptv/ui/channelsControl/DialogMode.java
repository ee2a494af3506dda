/*
 * Modes for ChannelsDialog.show; parental control is the only one.
 */
package co.dalnetro.iptv.ui.channelsControl;

public enum DialogMode {
    PARENTAL_CONTROL
}
