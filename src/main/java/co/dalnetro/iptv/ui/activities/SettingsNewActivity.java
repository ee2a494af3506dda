/*
 * Settings screen built on the same layout as the other nav screens: a horizontal strip of items
 * over a full-screen ViewPager of posters. SettingsPresenter fills it through the MainView
 * callbacks. Clicking an item dispatches on its action string: PA_CONTROL leads to the
 * parental-control dialog, first through password setup or a password check. The other actions are
 * logout, language change, a city picker that stores a city code and posts UPDATE_WEATHER_INFO,
 * and a rating page. Any other action does nothing. The two adapters share one list, the clicked
 * position is restored into the pager on resume, and connectivity is checked on create and on each
 * NetworkChangeEvent.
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

import androidx.appcompat.app.AlertDialog;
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
import co.dalnetro.iptv.models.MessageEvent;
import co.dalnetro.iptv.models.events.NetworkChangeEvent;
import co.dalnetro.iptv.models.realm.MainNavItemOrder;
import co.dalnetro.iptv.ui.channelsControl.ChannelsDialog;
import co.dalnetro.iptv.ui.channelsControl.DialogMode;
import co.dalnetro.iptv.ui.channelsControl.PasswordDialog;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.MainView;
import co.dalnetro.iptv.vod.presenters.SettingsPresenter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsNewActivity extends AppActivity implements MainView {

    public static final String APP_PREFS = "LikeASP";
    /**
     * Strip adapter; its list instance is also the pager adapter's list, so their positions line
     * up.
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
        // The context is wrapped before inflation so ViewPump interceptors apply to every view on
        // this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        Intent i = new Intent(activity, SettingsNewActivity.class);
        activity.startActivity(i);
    }

    /**
     * The presenter lives from onCreate to onDestroy. inEditMode decides what back does.
     * pagerAdapter is rebuilt on each setMainNavItems call.
     */
    SettingsPresenter presenter;
    boolean inEditMode = false;
    MainAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);

        // Must run before the listeners below use recyclerNav, pager and retryBtn.
        ButterKnife.bind(this);
        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        // The pager follows whichever strip item focus moves through. Because hasFocus is ignored,
        // both gaining and losing focus trigger it.
        mAdapter = new MainNavAdapter((v, hasFocus) -> {
            if (v.getTag() == null) return;
            MainNavAdapter.MainNavItemWarpper wrapper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            pager.setCurrentItem(mAdapter.getPosition(wrapper.item));
        }, v -> {

            MainNavAdapter.MainNavItemWarpper wrapper = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            MainNavItem item = wrapper.item;
            // Kept so that after a dialog or another screen, onResume returns the pager to this
            // item's page.
            latestPosition = wrapper.position;

            // Actions not named below fall through with no effect.
            switch (item.getAction()) {
                case "PA_CONTROL":
                    // Without a stored control password, one is set first and the parental-control
                    // dialog opens after that. Otherwise the existing password must pass a check
                    // first. The callbacks return null because their result type requires a value.
                    if (!AppManager.getInstance().getAppSettings().isSetControlPassword()) {
                        showSetPasswordDialog();
                    } else {
                    PasswordDialog.INSTANCE.check(this, () -> {
                        ChannelsDialog.INSTANCE.show(null, this, DialogMode.PARENTAL_CONTROL);
                        return null;
                    });
                    }
                    break;
                case "logout":
                    AppManager.getInstance().logout(this);
                    break;
                case "language":
                    AppManager.getInstance().changeLanguage(this, true);
                    break;
                case "location":
                    // cities and cities_code are parallel arrays: the picked index selects the
                    // code. For example, picking the third city gives i = 2 and stores codes[2].
                    // The event is posted afterwards so weather listeners refresh with the new
                    // city.
                    String[] cities = getResources().getStringArray(R.array.cities);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.pick_your_city);
                    builder.setItems(cities, (dialog, i) -> {
                        String[] codes = getResources().getStringArray(R.array.cities_code);
                        AppManager.getInstance().getAppSettings().setCity(codes[i]);
                        EventBus.getDefault().post(MessageEvent.UPDATE_WEATHER_INFO);
                    });
                    builder.show();
                    break;
                case "RATE":
                    Helpers.openRateInGooglePlay(this);
                    break;
            }
        });

        presenter = new SettingsPresenter(this);
        // Retry asks for the main nav items again; showLoading then hides the error panel.
        retryBtn.setOnClickListener(v -> presenter.getMainNavItems());

        // LTR is fixed so index 0 is always at the left; setMainNavItems handles RTL by reversing
        // the data.
        recyclerNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        recyclerNav.setLayoutManager(llm);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);
        recyclerNav.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        recyclerNav.setItemAnimator(new DefaultItemAnimator());
        recyclerNav.setAdapter(mAdapter);


        // Clicking the background pager returns focus to the strip.
        pager.setOnClickListener(v -> recyclerNav.requestFocus());

        recyclerNav.requestFocus();

        dismissBtn.setVisibility(View.GONE);

        // Per the platform, this keeps focus on the RecyclerView itself instead of its children.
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

        // When the device starts offline, the error panel shows immediately.
        checkNetwork();

    }

    private int latestFocus;

    /**
     * -1 marks that no item has been clicked, so onResume does nothing.
     */
    private int latestPosition = -1;

    @Override
    protected void onResume() {
        // The fullscreen flags are reapplied on each resume, for instance after a dialog's
        // activity or the rating page returns.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();
        // Checked against the strip's count, which equals the pager's count since both read one
        // list.
        if (latestPosition > -1 && latestPosition < mAdapter.getItemCount())
            pager.setCurrentItem(latestPosition);
    }

    /**
     * Shows the offline error only; it never hides the panel when the network returns.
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
        // Null when no items ever arrived, so release is guarded.
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
    }

    /**
     * Under RTL the given list is reversed in place and shared by both adapters. Example: [A, B,
     * C] becomes [C, B, A], with index 2 (A) scrolled to, focused and shown by the pager.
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
        // The new pager adapter wraps the same list as the strip, so page i matches strip item i.
        pagerAdapter = new MainAdapter(items, this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(AppManager.getInstance().isRtl() ? items.size() - 1 : 0);
    }

    @Override
    public void showLoading() {
        // Clears a previous error so a retry shows only the spinner.
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        // Hides the spinner first so it never overlaps the error panel.
        hideLoading();
        error.setVisibility(View.VISIBLE);
        errorTv.setText(errorMsg);
    }

    @Override
    public void showNoInternetConnection() {
        showError(getString(R.string.no_internet_connection));
    }

    /**
     * One ImageView page per item, not reused; the page key is the view itself, which is why
     * isViewFromObject tests identity.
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
            MainNavItem item = items.get(position);
            // Inflate a new layout from our resources
            ImageView view = (ImageView) LayoutInflater.from(context)
                            .inflate(R.layout.view_nav_main_item, container,
                                    false);
            // The poster variant comes from item.getPoster, using the ratio Helpers.getRatio
            // computes for the container.
            Helpers.loadImage(view, item.getPoster(Helpers.getRatio(container)));
            // Add the newly created View to the ViewPager
            container.addView(view);

            // Return the View
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Remove the View from our ViewPager
            container.removeView((View) view);
        }

        /**
         * Clears the context; pages cannot be inflated after this.
         */
        void release() {
            context = null;
        }
    }

    /**
     * Runs on the main thread because checkNetwork can change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeEvent networkChangeEvent){
        checkNetwork();
    }

    /**
     * Returns true only when DATA_ROAMING reads 1; the default is 0, and an exception yields
     * false. The API level decides whether Settings.System or Settings.Global is queried.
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
     * Puts the strip into edit mode; back will then save instead of finishing.
     */
    void startEditMode() {
        AppManager.getInstance().getAppSettings().isFirstTime();
        inEditMode = true;
        mAdapter.setInEditMode(true);
    }

    void endEditMode() {
        inEditMode = false;
        mAdapter.setInEditMode(false);
        // A copy of the displayed list is reversed under RTL, so the saved order is logical rather
        // than visual. Example: the display shows [Z, Y, X], and the saved orders are X=1, Y=2,
        // Z=3.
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
     * In edit mode the first back press saves the order, and a later one closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (inEditMode) {
            endEditMode();
        } else
            finish();
    }

    /**
     * First-time password setup; once a password is set, the parental-control dialog opens.
     */
    private void showSetPasswordDialog() {
        PasswordDialog.INSTANCE.set(this, () -> {
            ChannelsDialog.INSTANCE.show(null, this, DialogMode.PARENTAL_CONTROL);
            return null;
        });
    }
}
