/*
 * Lists a course's videos through GridRVAdapter and, on a click, hands that video's URL to the
 * device's player.
 */
package co.dalnetro.iptv.vod.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import co.dalnetro.iptv.models.courses.CourseVideo;
import co.dalnetro.iptv.utils.Helpers;

import java.util.List;

/**
 * A course's videos; a click plays one.
 */
public class CoursesVideoGridRVAdapter extends GridRVAdapter<CourseVideo> {
    public CoursesVideoGridRVAdapter(Context context, List<CourseVideo> list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
    }

    @Override
    protected void onItemClick(CourseVideo video) {
        Helpers.play(context, video.url, "video/*");
    }
}
