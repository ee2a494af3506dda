/*
 * Shows a grid of sub-categories taken entirely from the launching intent. onCreate parses the
 * JSON list under sub_categories with Gson and substitutes an empty list when parsing yields null.
 * It passes the list to a CoursesSubCategoriesGridRVAdapter on a grid whose column count comes
 * from a helper, and hides the hint and the tutorial button. While resumed, the screen is
 * registered on the default EventBus, where a MusicSignerEvent opens SongsActivity for the singer
 * it carries.
 */
package co.dalnetro.iptv.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.models.courses.SubCategory;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.vod.adapters.CoursesSubCategoriesGridRVAdapter;
import co.dalnetro.iptv.vod.events.MusicSignerEvent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LibrarySubCategoriesGridActivity extends AppCompatActivity {
    @BindView(R.id.toutrial)
    FloatingActionButton toutorial;

  @BindView(R.id.btn_search)
  Button btnSearch;
  @BindView(R.id.rv_content)
  RecyclerView rvContent;
  @BindView(R.id.loading)
  View loading;
  @BindView(R.id.error_view)
  View error;
  @BindView(R.id.tv_hint)
  TextView tvHint;

    CoursesSubCategoriesGridRVAdapter subCategoriesGridRVAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public static void show(Activity activity) {
        // Starts with no extras, so the grid comes up empty.
        activity.startActivity(new Intent(activity, LibrarySubCategoriesGridActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the course videos grid, so that layout must also hold the
        // toutrial button bound here.
        setContentView(R.layout.activity_library_categories_grid);
        ButterKnife.bind(this);
      AppExceptionsHandler.checkExceptionToShowSorryDialog(this);

      // Null when the launching intent carries no such extra.
      String subCategories = getIntent().getStringExtra("sub_categories");

      tvHint.setVisibility(View.GONE);

      toutorial.setVisibility(View.GONE);

      Gson gson = new Gson();

      // The anonymous TypeToken keeps the element type, so Gson builds SubCategory objects rather
      // than generic maps.
      Type subCategoriesType = new TypeToken<List<SubCategory>>(){}.getType();
      List<SubCategory> subCategoriesList = gson.fromJson(subCategories, subCategoriesType);

      // Gson returns null for null input, so this guard ensures the adapter always gets a list.
      if (subCategoriesList == null) {
        subCategoriesList = new ArrayList<>();
      }

      subCategoriesGridRVAdapter = new CoursesSubCategoriesGridRVAdapter(this, subCategoriesList, rvContent);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, Helpers.calculateNoOfColumns(this, 120));
      rvContent.setLayoutManager(gridLayoutManager);
      rvContent.setAdapter(subCategoriesGridRVAdapter);
    }

    @Override
    protected void onResume() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onResume();
        // Registered only while resumed, so events posted while the screen is paused are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Uses the default thread mode, so this runs on the thread that posted the event.
     */
    @Subscribe
    public void onMusicSingerEvent(MusicSignerEvent event) {
        Intent intent = new Intent(this, SongsActivity.class);

        Bundle bundle = new Bundle();
        // The singer is passed as a Serializable extra under the key singer.
        bundle.putSerializable("singer", event.getSinger());

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
