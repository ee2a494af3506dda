/*
 * A singer; its id is the value that getSongs takes.
 */
package co.dalnetro.iptv.models.music;

import co.dalnetro.iptv.models.MediaItem;

public class Singer extends MediaItem {
}
