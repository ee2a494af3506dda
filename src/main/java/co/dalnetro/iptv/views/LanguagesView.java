/*
 * A list screen whose items are course languages, reported through ListView.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.courses.Language;

public interface LanguagesView extends ListView<Language> {
}
