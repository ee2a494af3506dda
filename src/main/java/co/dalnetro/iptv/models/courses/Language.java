/*
 * A course language, shown by LanguagesAdapter through its title.
 */
package co.dalnetro.iptv.models.courses;

import co.dalnetro.iptv.models.MediaItem;

public class Language extends MediaItem {
}
