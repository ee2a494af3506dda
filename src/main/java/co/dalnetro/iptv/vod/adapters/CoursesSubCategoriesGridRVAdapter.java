/*
 * Grid of a category's sub-categories. A click opens LibraryLangActivity with the whole
 * sub-category serialized as JSON.
 */
package co.dalnetro.iptv.vod.adapters;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.models.courses.SubCategory;
import co.dalnetro.iptv.ui.activities.LibraryLangActivity;

import com.google.gson.Gson;

import java.util.List;

/**
 * A category's sub-categories; a click opens the languages of that sub-category.
 */
public class CoursesSubCategoriesGridRVAdapter extends GridRVAdapter<SubCategory> {
    public CoursesSubCategoriesGridRVAdapter(Context context, List<SubCategory> list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
    }

    @Override
    protected void onItemClick(SubCategory subCategory) {
        Intent intent = new Intent(context, LibraryLangActivity.class);
        // The "sub_category" key and JSON form match what LibraryCoursesGridActivity parses with
        // Gson, so the two must stay in step.
        intent.putExtra("sub_category", new Gson().toJson(subCategory));
        context.startActivity(intent);
    }
}
