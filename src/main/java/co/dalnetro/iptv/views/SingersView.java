/*
 * A list screen whose items are singers, reported through ListView.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.music.Singer;

public interface SingersView extends ListView<Singer> {
}
