/*
 * Lists the course categories from getCourseCategories. A click serializes the picked category's
 * sub-categories and opens them in LibrarySubCategoriesGridActivity.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.courses.CourseCategory;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * The library's categories; a click opens the category's sub-categories.
 */
public class LibraryCategoriesGridActivity extends GridActivity<CourseCategory> {
    @Override
    protected Call<List<CourseCategory>> load() {
        return AppManager.getInstance().getAppApi().getCourseCategories();
    }

    @Override
    protected void onItemClick(CourseCategory category) {
        Intent intent = new Intent(this, LibrarySubCategoriesGridActivity.class);
        // The list travels as a JSON string under "sub_categories", so the next screen must parse
        // it back with Gson.
        intent.putExtra("sub_categories", new Gson().toJson(category.subCategories));
        startActivity(intent);
    }
}
