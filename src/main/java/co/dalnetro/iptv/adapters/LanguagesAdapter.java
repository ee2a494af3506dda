/*
 * NavAdapter for course languages: each item view shows Language.title and carries this class's
 * own Warpper subclass as its tag.
 */
package co.dalnetro.iptv.adapters;

import android.view.View;

import co.dalnetro.iptv.models.courses.Language;

public class LanguagesAdapter extends NavAdapter<Language> {

    public static class MainNavItemWarpper extends NavAdapter.Warpper<Language> {
    }

    public LanguagesAdapter(View.OnFocusChangeListener onFocusChangeListener, View.OnClickListener onClickListener) {
        super(onFocusChangeListener, onClickListener);
    }

    @Override
    Warpper<Language> newWarpper() {
        // Each bind gets a fresh wrapper, so a tag never holds a stale item.
        return new MainNavItemWarpper();
    }

    @Override
    String getTitle(Language item) {
        return item.title;
    }
}
