/*
 * Lists the courses for a language and a sub-category taken from the intent. A click starts
 * LibraryCoursesVideosGridActivity with the course's id under "course_id".
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.models.courses.SubCategory;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * The courses of the "language" and "sub_category" (JSON) given; a click opens a course's videos.
 */
public class LibraryCoursesGridActivity extends GridActivity<MediaItem> {
    @Override
    protected Call<List<MediaItem>> load() {
        // The "sub_category" extra must hold the sub-category as JSON. Only its id is sent,
        // together with the language id, which is 0 when that extra is absent.
        SubCategory subCategory = new Gson().fromJson(getIntent().getStringExtra("sub_category"), SubCategory.class);
        return AppManager.getInstance().getAppApi().getCourses(getIntent().getLongExtra("language", 0), subCategory.id);
    }

    @Override
    protected void onItemClick(MediaItem course) {
        Intent intent = new Intent(this, LibraryCoursesVideosGridActivity.class);
        intent.putExtra("course_id", course.id);
        startActivity(intent);
    }
}
