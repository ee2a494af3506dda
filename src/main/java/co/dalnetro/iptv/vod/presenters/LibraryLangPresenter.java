/*
 * Loads the course languages into a LanguagesView. The request starts in the constructor, and
 * getLanguageItems can be called again to reload.
 */
package co.dalnetro.iptv.vod.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.courses.Language;
import co.dalnetro.iptv.presenters.ListPresenter;
import co.dalnetro.iptv.views.LanguagesView;

/**
 * The languages of the library's courses.
 */
public class LibraryLangPresenter extends ListPresenter<Language> {
    public LibraryLangPresenter(LanguagesView view) {
        super(view);
        getLanguageItems();
    }

    public void getLanguageItems() {
        load(AppManager.getInstance().getAppApi().getCourseLanguages());
    }
}
