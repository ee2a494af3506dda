/*
 * ListPresenter for one course's videos; the constructor starts the request at once, so the view
 * is asked to show loading while this object is being built.
 */
package co.dalnetro.iptv.presenters;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.models.courses.CourseVideo;
import co.dalnetro.iptv.views.CoursesVideoView;

/**
 * The videos of one course.
 */
public class CoursesVideosPresenter extends ListPresenter<CourseVideo> {
    public CoursesVideosPresenter(CoursesVideoView view, long courseId) {
        super(view);
        load(AppManager.getInstance().getAppApi().getCourseVideos(courseId));
    }
}
