/*
 * Lists the languages for one sub-category in a horizontal row and opens
 * LibraryCoursesGridActivity for the language that is clicked. onCreate reads the sub-category
 * JSON from the intent and builds a LanguagesAdapter whose click handler forwards that JSON with
 * the language id. It then creates a LibraryLangPresenter with this activity as its LanguagesView
 * and sets up the row. The presenter reports through showLoading, hideLoading and changeList,
 * while network change events and the retry button drive the error view and a reload. The
 * presenter is released in onDestroy.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.adapters.LanguagesAdapter;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.customViews.SpaceItemDecoration;
import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.models.courses.Language;
import co.dalnetro.iptv.models.courses.SubCategory;
import co.dalnetro.iptv.models.events.NetworkChangeEvent;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.LanguagesView;
import co.dalnetro.iptv.vod.presenters.LibraryLangPresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryLangActivity extends AppActivity implements LanguagesView {

    @BindView(R.id.rv_nav)
    RecyclerView recyclerNav;
  @BindView(R.id.loading)
  View loading;
  @BindView(R.id.error_view)
  View error;
  @BindView(R.id.error_view_tv)
  TextView errorTv;
  @BindView(R.id.dismiss_btn)
  Button dismissBtn;
  @BindView(R.id.retry_btn)
  Button retryBtn;

    /**
     * When true, back presses are swallowed; only startEditMode sets it, and nothing in this class
     * sets it back to false.
     */
    boolean inEditMode = false;
    private LanguagesAdapter mAdapter;
    LibraryLangPresenter presenter;

  /**
   * Position of the last language clicked; it stays -1 until a click happens.
   */
  private int latestPosition = -1;
  private int latestFocus;

    public static final String APP_PREFS = "LikeASP";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, LibraryLangActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_lang);
      ButterKnife.bind(this);
      AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

    // Kept as the raw JSON string so it can be forwarded unchanged to the next screen.
    String subCategoryString = getIntent().getStringExtra("sub_category");

    Gson gson = new Gson();
    SubCategory subCategory = gson.fromJson(subCategoryString, new TypeToken<SubCategory>(){}.getType());

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        /**
         * Nav Adapter
         */
    mAdapter = new LanguagesAdapter((view, hasFocus) -> {
      // This screen has no background pager, so focus moves nothing.
    }, view -> {
      // Each item view's tag is a wrapper holding the language and its adapter position; the next
      // screen gets the language id plus the same sub-category JSON this screen received.
      LanguagesAdapter.MainNavItemWarpper wrapper = (LanguagesAdapter.MainNavItemWarpper) view.getTag();
      Language language = wrapper.item;
      latestPosition = wrapper.position;
      Intent intent = new Intent(this, LibraryCoursesGridActivity.class);
      intent.putExtra("language", language.id);
      intent.putExtra("sub_category", subCategoryString);
      startActivity(intent);
    });

    presenter = new LibraryLangPresenter(this);

    // Retry asks the presenter to load the languages again.
    retryBtn.setOnClickListener(v -> presenter.getLanguageItems());

        // Layout direction is pinned to LTR; right-to-left order comes instead from reversing the
        // list in changeList.
        recyclerNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        recyclerNav.setLayoutManager(layoutManager);
        int recyclerItemSpace = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space);
    recyclerNav.addItemDecoration(new SpaceItemDecoration(recyclerItemSpace));
    recyclerNav.setItemAnimator(new DefaultItemAnimator());
        recyclerNav.setAdapter(mAdapter);
    recyclerNav.requestFocus();

    dismissBtn.setVisibility(View.GONE);
    // FOCUS_AFTER_DESCENDANTS lets an item take focus first; the RecyclerView itself takes it only
    // when no child does.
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

    // Shows the no-internet error right away if the device is already offline when the screen
    // opens.
    checkNetwork();

    }

    @Override
    protected void onResume() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super, and the field is null from here on, so any later call through it
        // would fail.
        presenter.release();
        presenter = null;
    }

    /**
     * In RTL the list is reversed in place, so the caller's list changes too. For example, [A, B,
     * C] becomes [C, B, A], and then the row scrolls to and focuses index 2. A, the first item,
     * therefore sits at the right end with focus.
     */
    @Override
    public void changeList(List<Language> items) {
        if (AppManager.getInstance().isRtl()) {
            Collections.reverse(items);
        }
        mAdapter.setItems(items);
        if (AppManager.getInstance().isRtl()) {
            recyclerNav.scrollToPosition(items.size() - 1);
            mAdapter.setFocused(items.size() - 1);
        }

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

  /**
   * MAIN thread mode delivers the event on the UI thread, which the view changes in checkNetwork
   * need.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkChangeEvent event) {
        checkNetwork();
    }

  /**
   * Only ever shows the error; being online does not hide an error view that is already visible.
   */
  private void checkNetwork() {
    if (!Helpers.isNetworkConnected(this)) {
      error.setVisibility(View.VISIBLE);
      errorTv.setText(R.string.no_internet_connection);
    }
  }

    /**
     * Reads the roaming flag from Settings.System below API 17 and from Settings.Global on API 17
     * and above. A missing setting reads as 0, giving false, and any exception also returns false.
     */
    public boolean isDataRoamingEnabled() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return Settings.System.getInt(getApplicationContext()
                        .getContentResolver(), Settings.System.DATA_ROAMING, 0) == 1;
            } else {
                return Settings.Global.getInt(getApplicationContext()
                        .getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Puts both the screen and the adapter into edit mode; after this the back key no longer
     * closes the screen.
     */
    void startEditMode() {
        AppManager.getInstance().getAppSettings().isFirstTime();
        inEditMode = true;
        mAdapter.setInEditMode(true);

    }

    @Override
    public void onBackPressed() {
        if (inEditMode) {
            return;
        }
        finish();
    }

    /**
     * Pages one poster image per MainNavItem and holds the passed list itself, so getCount
     * reflects later changes to it.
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
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MainNavItem item = items.get(position);
            ImageView itemView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_nav_main_item, container, false);

            // The poster is chosen using the container's ratio, as computed by Helpers.
            Helpers.loadImage(itemView, item.getPoster(Helpers.getRatio(container)));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Drops the context; instantiateItem inflates with it, so no pages can be created after
         * release.
         */
        void release() {
            this.context = null;
        }
    }
}
