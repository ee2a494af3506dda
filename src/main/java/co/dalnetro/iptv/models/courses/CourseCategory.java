/*
 * A library category from the API, with its sub-categories read from the JSON field
 * sub_categories.
 */
package co.dalnetro.iptv.models.courses;

import co.dalnetro.iptv.models.MediaItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseCategory extends MediaItem {
    @SerializedName("sub_categories")
    public List<SubCategory> subCategories;
}
