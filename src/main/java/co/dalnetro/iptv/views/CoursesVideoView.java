/*
 * A list screen whose items are course videos, reported through ListView.
 */
package co.dalnetro.iptv.views;

import co.dalnetro.iptv.models.courses.CourseVideo;

public interface CoursesVideoView extends ListView<CourseVideo> {
}
