/*
 * Main launcher screen: a horizontal navigation list of tiles over a full-screen pager of matching
 * posters, where focusing a tile flips the pager to its poster and clicking opens the target
 * screen. The items reach setMainNavItems, are reversed for right-to-left locales, and one list
 * instance is shared by both adapters so that their positions match. A click on the "IconsOrder"
 * tile toggles edit mode, and leaving edit mode saves the new order through the presenter in the
 * logical order. onCreate also registers the push token, subscribes to topics and reports the
 * token to the server.
 */
package co.dalnetro.iptv.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.DownloadNewVersion;
import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.MainNavAdapter;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.customViews.SpaceItemDecoration;
import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.models.events.NetworkChangeEvent;
import co.dalnetro.iptv.models.realm.MainNavItemOrder;
import co.dalnetro.iptv.presenters.MainPresenter;
import co.dalnetro.iptv.ui.radio.RadioActivity;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.MainView;
import co.dalnetro.iptv.vod.ui.activities.VODsLangActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppActivity implements MainView {

    /**
     * Toggled by the "IconsOrder" tile and by back; while true, the nav adapter is in reorder mode
     * and back saves the order instead of closing.
     */
    boolean inEditMode = false;
    public static final String APP_PREFS = "LikeASP";

    @BindView(R.id.pager_bg)
    ViewPager pager;

    @BindView(R.id.recycler_nav)
    RecyclerView recyclerNav;
    /**
     * Position of the last clicked tile, restored into the pager by onResume; -1 means nothing has
     * been clicked yet.
     */
    private int latestPosition = -1;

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
    @BindView(R.id.my_account)
    View myAccount;
    @BindView(R.id.settings)
    View settings;
    @BindView(R.id.nav_view_main)
    View navView;
    @BindView(R.id.imgArrowEnd)
    ImageView arrowEnd;
    @BindView(R.id.imgArrowStart)
    ImageView arrowStart;
    private int latestFocus;


    MainPresenter presenter;
    MainAdapter pagerAdapter;

    private MainNavAdapter mAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell the storage prompt's answer apart
     * from other requests.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the arrow swap below, because binding assigns arrowEnd and arrowStart
        // from their layout ids.
        ButterKnife.bind(this);

        AppExceptionsHandler.checkExceptionToShowSorryDialog(this);
        AppManager.getInstance().checkUpdate(this);

        // The nav list is forced to left-to-right layout further down, so checkArrows always
        // reasons in left-to-right positions; in RTL the two arrow references are swapped so each
        // field drives the view on the opposite side.
        if (AppManager.getInstance().isRtl()) {
            ImageView tempArrow = arrowEnd;
            arrowEnd = arrowStart;
            arrowStart = tempArrow;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        // Fetches the push token asynchronously; a failed task or a null result skips the token
        // storage, the topic changes and the server refresh.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                if (task.getResult() != null) {
                    // Get new FCM registration token
                    String token = task.getResult().getToken();
                    AppManager.getInstance().getAppSettings().setFcmToken(token);
                    String alias = AppManager.getInstance().getResources().getString(R.string.alias);
                    // An empty alias resource falls back to "like"; replaceAll then strips every
                    // "@", so "@abc" becomes "abc" before the topic names are built.
                    if (alias.equals("")){
                        alias = "like";
                    }
                    if (alias.startsWith("@")){
                        alias = alias.replaceAll("@", "");
                    }
                    // Leaves the bare alias topic and joins the shared topic plus the alias with
                    // "-new" appended, so "abc" joins "abc-new".
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(alias);
                    FirebaseMessaging.getInstance().subscribeToTopic("all-iptv-users");
                    FirebaseMessaging.getInstance().subscribeToTopic(alias+ "-new");

                    // Sends the token to the server; the outcome is only logged and never retried.
                    AppManager.getInstance().getAppApi().refreshToken(token).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null && response.isSuccessful()) {
                                Log.d("FCM_REFRESH_TOKEN", "TokenRefreshed");

                            } else {
                                // Routes an empty body or error status through the same logging
                                // path; with a null Throwable the logged message is empty.
                                onFailure(null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, @Nullable Throwable t) {
                            Log.d("FCM_REFRESH_TOKEN", t != null && t.getMessage() != null ? t.getMessage() : "");
                        }
                    });
                }
            }
        });
        // Focus listener: runs on both focus gain and focus loss, ignores views without a tag,
        // moves the pager to the tile's position in the nav adapter, then refreshes the scroll
        // arrows.
        mAdapter = new MainNavAdapter((v, hasFocus) -> {
            if (v.getTag() == null) {
                return;
            }
            MainNavAdapter.MainNavItemWarpper item = (MainNavAdapter.MainNavItemWarpper) v.getTag();

            pager.setCurrentItem(mAdapter.getPosition(item.item));

            checkArrows(layoutManager);
        }, v -> {
            // Click listener: records the tile position first so onResume can restore the pager
            // after the opened screen returns.
            MainNavAdapter.MainNavItemWarpper item = (MainNavAdapter.MainNavItemWarpper) v.getTag();
            MainNavItem navItem = item.item;
            latestPosition = item.position;

            // The reorder tile is handled before the type switch and returns early, so it never
            // launches anything.
            if (navItem.getAction().equals("IconsOrder")) {
                if (inEditMode) {
                    endEditMode();
                } else {
                    startEditMode();
                }
                return;
            }

            // Dispatches on the item type: "external" launches another app named by the action,
            // "web" opens the action in WebActivity, and "internal" maps the action name to a
            // screen; any other type or action does nothing.
            switch (navItem.getType()) {
                case "external":
                    Helpers.openApp(MainActivity.this, navItem.getAction());

                    break;
                case "web":
                    WebActivity.show(MainActivity.this, navItem.getAction());
                    break;
                case "internal":
                    switch (navItem.getAction()) {
                        case "LibraryActivity":
                            startActivity(new Intent(MainActivity.this, LibraryCategoriesGridActivity.class));
                            break;
                        case "EpgActivity":
                            startActivity(new Intent(MainActivity.this, EpgView.class));
                            break;
                        case "MusicActivity":
                            startActivity(new Intent(MainActivity.this, MusicLangActivity.class));
                            break;
                        case "VodActivity":
                            startActivity(new Intent(MainActivity.this, VODsLangActivity.class));
                            break;
                        case "ChannelsActivity":
                            startActivity(new Intent(MainActivity.this, ChannelsActivity.class));
                            break;
                        case "RadioActivity":
                            RadioActivity.Companion.show(this);
                            break;
                        case "AccountActivity":
                            AccountActivity.show(this, navItem.getPoster(Helpers.getRatio(pager)));
                            break;
                        case "SettingsActivity":
                            SettingsNewActivity.show(this);
                            break;
                        case "TubeActivity":
                            startActivity(new Intent(MainActivity.this, YouTubeActivity.class));
                            break;
                    }
                    break;
            }
        });
        Helpers.setOnFocusScale(settings);
        settings.setOnClickListener(v -> {
            SettingsNewActivity.show(MainActivity.this);
        });

        Helpers.setOnFocusScale(myAccount);
        myAccount.setOnClickListener(v -> {
            AccountActivity.show(MainActivity.this,"");
        });


        presenter = new MainPresenter(this);
        // Retry asks the presenter for the navigation items again.
        retryBtn.setOnClickListener(v -> presenter.getMainNavItems());

        // Keeps list positions left-to-right in every locale; RTL order comes from reversing the
        // item list instead.
        recyclerNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        recyclerNav.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);
        recyclerNav.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerNav.setItemAnimator(new DefaultItemAnimator());
        recyclerNav.setAdapter(mAdapter);

        // Tapping the pager returns focus to the nav list, which owns all navigation.
        pager.setOnClickListener(v -> {
            recyclerNav.requestFocus();
        });
        recyclerNav.requestFocus();

        dismissBtn.setVisibility(View.GONE);

        // The list takes focus itself only when none of its tiles can take it.
        recyclerNav.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewCompat.setNestedScrollingEnabled(recyclerNav, false);
        recyclerNav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkArrows(layoutManager);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Only shows the no-internet error; a restored connection does not hide it here.
        checkNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upper bound guards against a shorter item list than when the position was recorded.
        if (latestPosition > -1 && latestPosition < mAdapter.getItemCount()) {
            pager.setCurrentItem(latestPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is nulled after release; the pager adapter is released only if items ever
        // arrived.
        presenter.release();
        presenter = null;
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
    }

    @Override
    public void setMainNavItems(List<MainNavItem> items) {

        // Reverses the caller's list in place, so both adapters below see the reversed order.
        if (AppManager.getInstance().isRtl())
            Collections.reverse(items);

        // The nav adapter is filled 700 ms later, while the pager gets its adapter at once. In RTL
        // the list then scrolls to and focuses the last index, which holds the first logical item:
        // with 5 items, index 4.
        navView.postDelayed(() -> {
            mAdapter.setItems(items);

            if (AppManager.getInstance().isRtl()) {
                recyclerNav.scrollToPosition(items.size() - 1);
                mAdapter.setFocused(items.size() - 1);
            }
        }, 700);
        pagerAdapter = new MainAdapter(items, this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    @Override
    public void showLoading() {
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        hideLoading();
        this.error.setVisibility(View.VISIBLE);
        this.errorTv.setText(error);
    }

    @Override
    public void showNoInternetConnection() {
        showError(getString(R.string.no_internet_connection));
    }

    /**
     * Delivered on the main thread whenever a NetworkChangeEvent is posted, then re-runs the
     * connectivity check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeEvent event) {
        checkNetwork();
    }

    private void checkNetwork() {
        if (!Helpers.isNetworkConnected(this)) {
            showNoInternetConnection();
        }
    }

    /**
     * Reads the DATA_ROAMING setting from the System table before API 17 and from the Global table
     * on later versions; only a value of 1 gives true, and any exception or a missing setting
     * gives false.
     */
    public boolean isDataRoamingEnabled() {

        // Reads the data roaming setting from the system settings
        boolean connected = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int state = Settings.System.getInt(getApplicationContext().getContentResolver(),
                    Settings.System.DATA_ROAMING, 0);
                if (state == 1) {
                    connected = true;
                }
            } else {
                int state = Settings.Global.getInt(getApplicationContext().getContentResolver(),
                    Settings.Global.DATA_ROAMING, 0);
                if (state == 1) {
                    connected = true;
                }
            }
        } catch (Exception ex) {

        }
        return connected;
    }

    private void checkArrows(LinearLayoutManager layoutManager) {
        // The start arrow shows when the first fully visible tile is not index 0, meaning tiles
        // are hidden before it.
        arrowStart.setVisibility(layoutManager.findFirstCompletelyVisibleItemPosition() > 0 ? View.VISIBLE : View.INVISIBLE);
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // The end arrow shows when tiles exist past the last fully visible one: with 10 tiles and
        // the last fully visible at 6, 6 < 9 shows it. NO_POSITION, when no tile is fully visible,
        // hides it.
        arrowEnd.setVisibility(last != RecyclerView.NO_POSITION && last < mAdapter.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    void startEditMode() {
        // The returned value is not used; only the mode flag and the adapter state change.
        AppManager.getInstance().getAppSettings().isFirstTime();
        inEditMode = true;
        mAdapter.setInEditMode(true);
    }

    void endEditMode() {
        inEditMode = false;
        mAdapter.setInEditMode(false);
        // Copies the adapter's current order so that reversing for RTL does not disturb the
        // displayed list.
        List<MainNavItemOrder> orders = new LinkedList<>();
        List<MainNavItem> items = new LinkedList<>();
        items.addAll(mAdapter.getItems());
        if (AppManager.getInstance().isRtl())
            Collections.reverse(items);
        // Orders are 1-based in logical order: RTL display [C, B, A] is reversed to [A, B, C],
        // giving A=1, B=2 and C=3.
        int order = 1;
        for (MainNavItem item : items) {
            orders.add(new MainNavItemOrder(item.getId(), order));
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
        // In edit mode, back leaves the mode and saves the order instead of closing the screen.
        if (inEditMode) {
            endEditMode();
        } else {
            finish();
        }
    }

    /**
     * Pager adapter whose pages are single ImageViews showing each item's poster; it shares the
     * item list instance with the nav adapter.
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

        /**
         * Identity comparison works because instantiateItem returns the page view itself as its
         * key object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MainNavItem item = items.get(position);
            ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_nav_main_item, container, false);

            // The poster is chosen by the container's aspect ratio, so pages of different sizes
            // may load different images.
            Helpers.loadImage(view, item.getPoster(Helpers.getRatio(container)));
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Drops the context reference when the activity is destroyed.
         */
        void release() {
            context = null;
        }
    }


    /**
     * Asks for both storage permissions when write access is missing, and starts
     * DownloadNewVersion only when it is already granted; after a prompt, the download is started
     * from onRequestPermissionsResult instead.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            );
        } else {
            View contextView = activity.getWindow().getDecorView();
            new DownloadNewVersion(contextView).execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked; an empty array from a cancelled prompt
            // starts nothing.
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    View contextView = getWindow().getDecorView();
                    new DownloadNewVersion(contextView).execute();
                }
                return;
            }
        }
    }

}
