/*
 * Retrofit interface that AppManager.getAppApi builds against the stored API URL. Each relative
 * path below resolves against that URL, and Gson turns the JSON replies into the model types.
 * Parameters go in the URL query string; refreshToken alone posts a form body.
 */
package co.dalnetro.iptv.app;

import co.dalnetro.iptv.models.MainNavItem;
import co.dalnetro.iptv.models.MediaItem;
import co.dalnetro.iptv.models.Programme;
import co.dalnetro.iptv.models.courses.CourseCategory;
import co.dalnetro.iptv.models.courses.CourseVideo;
import co.dalnetro.iptv.models.courses.Language;
import co.dalnetro.iptv.models.music.Singer;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The IPTV server's API. Its base URL is the "api_url" setting (AppSettings).
 */
public interface AppApi {
    @GET("nav")
    Call<List<MainNavItem>> getMainNavItems(@Query("alias") String alias);

    @GET("settings")
    Call<List<MainNavItem>> getSettingsItems(@Query("alias") String alias);

    /**
     * Returns MainNavItem rows, unlike library/languages, which returns Language items.
     */
    @GET("languages")
    Call<List<MainNavItem>> getLanguages();

    @GET("vod/categories")
    Call<List<MainNavItem>> getVodCategories(@Query("type") String type);

    @GET("vod")
    Call<List<MediaItem>> getVods(@Query("category") String category, @Query("type") String type);

    @GET("music/singers")
    Call<List<Singer>> getSingers(@Query("language") String language);

    @GET("music/songs")
    Call<List<MediaItem>> getSongs(@Query("singer") long singerId);

    @GET("library/categories")
    Call<List<CourseCategory>> getCourseCategories();

    @GET("library/languages")
    Call<List<Language>> getCourseLanguages();

    /**
     * Both ids are numeric, and courses are filtered by language and sub-category together.
     */
    @GET("library/courses")
    Call<List<MediaItem>> getCourses(@Query("language") long language, @Query("sub_category") long subCategory);

    @GET("library/videos")
    Call<List<CourseVideo>> getCourseVideos(@Query("course") long courseId);

    @GET("channels")
    Call<List<MediaItem>> getChannels();

    @GET("epg")
    Call<List<Programme>> getEpg();

    @GET("radios")
    Call<List<MediaItem>> getRadios();

    @GET("tube")
    Call<List<MediaItem>> getTubeVideos();

    /**
     * A free-form object; AccountActivity shows each of its fields as a "key: value" line.
     */
    @GET("account")
    Call<JsonObject> getAccount();

    /**
     * AppManager.checkUpdate reads version_code as an int and url as a string from this reply.
     */
    @GET("version")
    Call<JsonObject> checkUpdate();

    @FormUrlEncoded
    @POST("tokens")
    Call<JsonObject> refreshToken(@Field("token") String token);
}
