package co.dalnetro.iptv.adapters;

import android.view.View;

import co.dalnetro.iptv.models.MainNavItem;

/**
 * NavAdapter for home-screen nav items: each row shows MainNavItem.getTitle and carries this
 * class's own Warpper subclass as its tag.
 */
public class MainNavAdapter extends NavAdapter<MainNavItem> {

    public static class MainNavItemWarpper extends NavAdapter.Warpper<MainNavItem> {
    }

    public MainNavAdapter(View.OnFocusChangeListener onFocusChangeListener, View.OnClickListener onClickListener) {
        super(onFocusChangeListener, onClickListener);
    }

    @Override
    Warpper<MainNavItem> newWarpper() {
        return new MainNavItemWarpper();
    }

    @Override
    String getTitle(MainNavItem item) {
        // The title comes from the API reply as Gson filled it.
        return item.getTitle();
    }
}
