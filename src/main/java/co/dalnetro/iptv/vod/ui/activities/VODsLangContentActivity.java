/*
 * Shows a horizontal, focus-driven navigation row of VOD categories over a full-screen ViewPager
 * of poster images, with both lists kept at the same positions. The presenter loads the items and
 * hands them back through setMainNavItems, which fills both adapters. Focusing a nav item moves
 * the pager to it, and clicking one opens the grid screen for that category. An edit mode lets the
 * user reorder items: it ends on Back, and the new order is saved through the presenter. Loading,
 * error and network-change callbacks switch the loading and error overlays.
 */
package co.dalnetro.iptv.vod.ui.activities;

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
import co.dalnetro.iptv.vod.presenters.VODsLangContentPresenter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VODsLangContentActivity extends AppActivity implements MainView {

    @BindView(R.id.recycler_nav)
    RecyclerView recyclerNav;
    @BindView(R.id.pager_bg)
    ViewPager pager;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.error)
    View error;
    @BindView(R.id.error_tv)
    TextView errorTv;
    @BindView(R.id.dismiss_btn)
    Button dismissBtn;
    @BindView(R.id.retry_btn)
    Button retryBtn;

    public static final String APP_PREFS = "LikeASP";
    private MainNavAdapter mAdapter;
    VODsLangContentPresenter presenter;
    boolean inEditMode = false;
    MainAdapter pagerAdapter;
    private int latestFocus;
    /**
     * Index of the nav item last clicked, so onResume can bring the pager back to it; -1 means
     * nothing has been opened yet.
     */
    private int latestPosition = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation in this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, VODsLangContentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vods_lang_content);

        ButterKnife.bind(this);

        //check if any exception happen in last launch
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

        //-----Init views-----
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Focus listener: the nav position is used as the pager index, which only works because
        // both adapters are built from the same list in setMainNavItems.
        mAdapter = new MainNavAdapter((v, hasFocus) -> {
            if (v.getTag() == null) {
                return;
            }
            MainNavAdapter.MainNavItemWarpper itemWarpper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            int position = mAdapter.getPosition(itemWarpper.item);
            pager.setCurrentItem(position);
        }, v -> {
            // Click listener: remembers the clicked position for onResume and passes on this
            // screen's own "type" extra with the item's action as the category.
            MainNavAdapter.MainNavItemWarpper itemWarpper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            MainNavItem item = itemWarpper.item;
            latestPosition = itemWarpper.position;
            Intent intent = new Intent(VODsLangContentActivity.this, VODsGridNewActivity.class);
            intent.putExtra("category", item.getAction());
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
        });
        presenter = new VODsLangContentPresenter(this,getIntent().getStringExtra("type"));
        // Retry asks the presenter to load the items again with the same "type" extra it was built
        // with.
        retryBtn.setOnClickListener(v -> {
            presenter.getMainNavItems(getIntent().getStringExtra("type"));
        });
        recyclerNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        recyclerNav.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);
        recyclerNav.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerNav.setItemAnimator(new DefaultItemAnimator());
        recyclerNav.setAdapter(mAdapter);

        pager.setOnClickListener(view -> recyclerNav.requestFocus());
        recyclerNav.requestFocus();

        dismissBtn.setVisibility(View.GONE);

        recyclerNav.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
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
        // Runs once at startup; later connectivity changes come in through onEvent.
        checkNetwork();
    }

    @Override
    protected void onResume() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();


        // The bounds check keeps a stale position from being applied if the item list has since
        // become shorter.
        if (latestPosition > -1 && latestPosition < mAdapter.getItemCount()) {
            pager.setCurrentItem(latestPosition);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and set to null here, so no presenter call may run after
        // onDestroy.
        presenter.release();
        presenter = null;

        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
    }

    @Override
    public void setMainNavItems(List<MainNavItem> items) {
        // Reverses the caller's list in place for right-to-left layouts, so the same reversed list
        // reaches both adapters. For example, [A,B,C] is shown as [C,B,A], and focus starts on A
        // at index 2.
        if (AppManager.getInstance().isRtl()) {
            Collections.reverse(items);
        }
        mAdapter.setItems(items);
        if (AppManager.getInstance().isRtl()) {
            recyclerNav.scrollToPosition(items.size() - 1);
            mAdapter.setFocused(items.size() - 1);
        }

        // The pager adapter is rebuilt on every load, so pager page i always shows nav item i.
        pagerAdapter = new MainAdapter(items, this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    @Override
    public void showLoading() {
        // Hides the error overlay first so loading and error are never visible together.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Clears the loading overlay so the error does not show on top of a spinner.
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorTv.setText(message);
    }

    @Override
    public void showNoInternetConnection() {
        showError(getString(R.string.no_internet_connection));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeEvent event) {
        // Only ever shows the no-connection error; a restored connection does not hide it, and the
        // user has to press Retry.
        checkNetwork();
    }

    private void checkNetwork() {
        if (!Helpers.isNetworkConnected(this)) {
            showNoInternetConnection();
        }
    }

    /**
     * Before API 17 the roaming flag was kept in Settings.System, and from API 17 on it is in
     * Settings.Global. Both reads default to 0, and any exception gives false.
     */
    public boolean isDataRoamingEnabled() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return Settings.System.getInt(getApplicationContext()
                        .getContentResolver(), Settings.System.DATA_ROAMING, 0)
                        == 1;
            } else {
                return Settings.Global.getInt(getApplicationContext()
                        .getContentResolver(), Settings.Global.DATA_ROAMING, 0)
                        == 1;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    void startEditMode() {
        AppManager.getInstance().getAppSettings().isFirstTime();
        inEditMode = true;
        mAdapter.setInEditMode(true);
    }

    /**
     * Takes the adapter out of edit mode and saves the current display order as 1-based ranks.
     */
    void endEditMode() {
        inEditMode = false;
        mAdapter.setInEditMode(false);

        //save order
        List<MainNavItemOrder> orders = new LinkedList<>();
        List<MainNavItem> items = new LinkedList<>();
        items.addAll(mAdapter.getItems());
        // Undoes the right-to-left reversal so ranks follow the logical order. For example, the
        // display [C,B,A] becomes [A,B,C], which saves A=1, B=2 and C=3.
        if (AppManager.getInstance().isRtl()) {
            Collections.reverse(items);
        }
        int order = 1;
        for (MainNavItem navItem : items) {
            orders.add(new MainNavItemOrder(navItem.getId(), order));
            order++;
        }
        presenter.saveItemsOrder(orders);
    }

    @Override
    public String getAlias() {
        return getString(R.string.alias);
    }

    @Override
    public void onBackPressed() {
        // While editing, Back only ends edit mode and saves the order; a second Back closes the
        // screen.
        if (inEditMode) {
            endEditMode();
            return;
        }
        finish();
    }

    /**
     * Pager adapter whose pages are ImageViews, each showing one item's poster picked for the
     * container's aspect ratio.
     */
    static class MainAdapter extends PagerAdapter {
        Context context;
        List<MainNavItem> items;

        MainAdapter(List<MainNavItem> list, Context context) {
            this.context = context;
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            MainNavItem item = items.get(position);
            // Inflated with attachToRoot false and then added by hand, because the pager expects
            // instantiateItem to add the view itself.
            ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_nav_main_item, collection, false);
            Helpers.loadImage(view, item.getPoster(Helpers.getRatio(collection)));
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        void release() {
            // Drops the reference to the activity context when the activity is destroyed.
            context = null;
        }
    }

}
