/*
 * Shows a horizontal strip of language items over a full-screen ViewPager of posters, and opens
 * MusicGridActivity for the item the user clicks. VODsLangPresenter fills the screen through the
 * MainView callbacks: setMainNavItems for data, and showLoading, hideLoading and showError for
 * state. The strip adapter and the pager adapter read the same list instance, so a strip position
 * is also a pager page index. Focusing a strip item pages the background to it. The clicked
 * position is kept and restored into the pager on resume. Connectivity is checked once on create
 * and again on each NetworkChangeEvent delivered, and the error panel appears when offline.
 */
package co.dalnetro.iptv.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.MainNavAdapter;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.customViews.SpaceItemDecoration;
import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.models.events.NetworkChangeEvent;
import co.dalnetro.iptv.models.realm.MainNavItemOrder;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.MainView;
import co.dalnetro.iptv.vod.presenters.VODsLangPresenter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicLangActivity extends AppActivity implements MainView {

    public static final String APP_PREFS = "LikeASP";
    /**
     * Adapter for the focusable strip; its list is the very list handed to MainAdapter in
     * setMainNavItems.
     */
    private MainNavAdapter mAdapter;

    @BindView(R.id.recyclerNav)
    RecyclerView recyclerNav;

    @BindView(R.id.pager_bg)
    ViewPager pager;

    @BindView(R.id.loading)
    View loading;

    @BindView(R.id.error)
    View error;

    @BindView(R.id.errorTv)
    TextView errorTv;

    @BindView(R.id.dismissBtn)
    Button dismissBtn;

    @BindView(R.id.retryBtn)
    Button retryBtn;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump has to wrap the context here, before any view is inflated, so that inflation
        // passes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Starts the screen with no extras; everything it shows comes from the presenter.
     */
    public static void show(Activity activity) {
        Intent i = new Intent(activity, MusicLangActivity.class);
        activity.startActivity(i);
    }

    /**
     * The presenter is created in onCreate and released and nulled in onDestroy. inEditMode is
     * read by onBackPressed. pagerAdapter is replaced on every setMainNavItems call.
     */
    VODsLangPresenter presenter;
    boolean inEditMode = false;
    MainAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_lang);

        // Binding must come before the listeners below, which use recyclerNav, pager and retryBtn.
        ButterKnife.bind(this);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);
        // The layout is never reversed; right-to-left order comes from reversing the data in
        // setMainNavItems instead.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        // hasFocus is not consulted, so the pager is moved when an item gains focus and also when
        // it loses it. Views without a tag are ignored.
        mAdapter = new MainNavAdapter((v, hasFocus) -> {
            if (v.getTag() == null) return;
            MainNavAdapter.MainNavItemWarpper wrapper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            pager.setCurrentItem(mAdapter.getPosition(wrapper.item));
        }, v -> {

            MainNavAdapter.MainNavItemWarpper wrapper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            MainNavItem item = wrapper.item;

            // Remembered so onResume can put the pager back on this page after the grid screen
            // closes.
            latestPosition = wrapper.position;

            Intent i = new Intent(this, MusicGridActivity.class);
            // The item's action string is passed as the "language" extra that the grid screen
            // receives.
            i.putExtra("language", item.getAction());
            startActivity(i);
        });

        presenter = new VODsLangPresenter(this);
        // Retry asks for the language items again; showLoading then hides the error panel.
        retryBtn.setOnClickListener(v -> presenter.getLanguageItems());

        // Forcing LTR keeps index 0 at the left in every locale, which the RTL reversal in
        // setMainNavItems relies on.
        recyclerNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        recyclerNav.setLayoutManager(llm);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);
        recyclerNav.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        recyclerNav.setItemAnimator(new DefaultItemAnimator());
        recyclerNav.setAdapter(mAdapter);


        // A click on the background pager sends focus back to the strip.
        pager.setOnClickListener(v -> recyclerNav.requestFocus());

        recyclerNav.requestFocus();

        dismissBtn.setVisibility(View.GONE);

        // Per the platform, FOCUS_BLOCK_DESCENDANTS keeps the RecyclerView itself from passing
        // focus to its child views.
        recyclerNav.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewCompat.setNestedScrollingEnabled(recyclerNav, false);

        recyclerNav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // If the device is offline at start, the error panel is shown straight away.
        checkNetwork();

    }

    private int latestFocus;

    /**
     * -1 means no item has been clicked yet, so onResume leaves the pager where it is.
     */
    private int latestPosition = -1;

    @Override
    protected void onResume() {
        // The fullscreen and immersive flags are set again on each resume, so the screen is
        // fullscreen after returning from another activity.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();
        // The bound is taken from the strip adapter's count. It also holds for the pager because
        // both adapters read one list. For example, with 4 items only positions 0 to 3 are
        // restored.
        if (latestPosition > -1 && latestPosition < mAdapter.getItemCount())
            pager.setCurrentItem(latestPosition);
    }

    /**
     * Only reports the offline state; regaining a connection does not hide the panel here.
     */
    private void checkNetwork() {
        if (!Helpers.isNetworkConnected(this)) {
            showNoInternetConnection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter = null;
        // pagerAdapter stays null if setMainNavItems never ran, hence the check.
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
    }

    /**
     * Under RTL the caller's list is reversed in place, and that same instance backs both
     * adapters, so they stay in step. Example: [A, B, C] becomes [C, B, A]; index 2 (A) is
     * scrolled to, focused and shown by the pager, so the first item sits at the right end.
     */
    @Override
    public void setMainNavItems(List<MainNavItem> items) {
        if (AppManager.getInstance().isRtl())
            Collections.reverse(items);
        mAdapter.setItems(items);
        if (AppManager.getInstance().isRtl()) {
            recyclerNav.scrollToPosition(items.size() - 1);
            mAdapter.setFocused(items.size() - 1);
        }
        // Each call builds a new pager adapter around the same list instance, so page i always
        // shows strip item i.
        pagerAdapter = new MainAdapter(items, this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(AppManager.getInstance().isRtl() ? items.size() - 1 : 0);
    }

    @Override
    public void showLoading() {
        // Hiding the error panel here clears a previous failure when a retry starts.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        // The loading panel is hidden first, so the spinner and the error panel are never visible
        // together.
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorTv.setText(errorMsg);
    }

    @Override
    public void showNoInternetConnection() {
        showError(getString(R.string.no_internet_connection));
    }

    /**
     * Builds one ImageView page per item with no view reuse. instantiateItem returns the view
     * itself as the page key, which is why isViewFromObject compares by identity.
     */
    static class MainAdapter extends PagerAdapter {
        Context context;
        List<MainNavItem> items;

        MainAdapter(List<MainNavItem> items, Context context) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's poster is picked through item.getPoster, using the ratio Helpers.getRatio
            // computes for the pager container.
            MainNavItem item = items.get(position);
            // Inflate a new layout from our resources
            ImageView view = (ImageView) LayoutInflater.from(context)
                            .inflate(R.layout.view_nav_main_item, container,
                                    false);
            Helpers.loadImage(view, item.getPoster(Helpers.getRatio(container)));
            // Add the newly created View to the ViewPager
            container.addView(view);

            // Return the View
            return view;
        }

        /**
         * The key handed back here is the ImageView returned by instantiateItem, so it can be
         * removed directly.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Remove the View from our ViewPager
            container.removeView((View) view);
        }

        /**
         * Drops the context reference; instantiateItem needs it to inflate, so no new pages can be
         * built after this.
         */
        void release() {
            context = null;
        }
    }

    /**
     * Delivered on the main thread because checkNetwork may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeEvent networkChangeEvent){
        checkNetwork();
    }

    /**
     * Roaming counts as enabled only when DATA_ROAMING reads 1; the setting defaults to 0, and any
     * exception gives false. Before API 17 the value is read through Settings.System, and from API
     * 17 on through Settings.Global.
     */
    public boolean isDataRoamingEnabled() {
        boolean enabled = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                enabled = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
            } else {
                enabled = Settings.Global.getInt(getApplicationContext().getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * Turns on edit mode in the strip adapter; the next back press then saves the order instead of
     * closing.
     */
    void startEditMode() {
        AppManager.getInstance().getAppSettings().isFirstTime();
        inEditMode = true;
        mAdapter.setInEditMode(true);
    }

    void endEditMode() {
        inEditMode = false;
        mAdapter.setInEditMode(false);
        // The adapter's items are copied so reversing does not disturb the displayed list. Under
        // RTL the copy is turned back to its logical order, and orders are numbered from 1.
        // Example: the display shows [C, B, A], the copy becomes [A, B, C], and the saved orders
        // are A=1, B=2, C=3.
        List<MainNavItemOrder> items = new LinkedList<>();
        List<MainNavItem> adapterItems = new LinkedList<>();
        adapterItems.addAll(mAdapter.getItems());
        if (AppManager.getInstance().isRtl())
            Collections.reverse(adapterItems);
        int i = 1;
        for (MainNavItem item : adapterItems) {
            items.add(new MainNavItemOrder(item.getId(), i));
            i++;
        }
        presenter.saveItemsOrder(items);
    }

    @Override
    public String getAlias() {
        return getString(R.string.alias);
    }

    /**
     * Back leaves edit mode first, saving the order; only a back press outside edit mode closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (inEditMode) {
            endEditMode();
        } else
            finish();
    }
}
