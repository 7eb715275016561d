/*
 * Declares the Retrofit endpoints the app calls on its admin panel server; RestAdapter turns this
 * interface into a working client bound to the configured base URL. Every method is a GET that
 * sends the same two fixed headers and carries the api_key query parameter built into its path.
 * Each returns a Call that does nothing until the caller executes or enqueues it. Responses are
 * parsed into Settings or one of the callback types, and the paged lists take page and count query
 * parameters.
 */
package com.PrivaDor.nontonanimechannel.rests;

import com.PrivaDor.nontonanimechannel.callbacks.CallbackCategories;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackCategoryDetails;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackChannel;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackListVideo;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackNews;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackSliderImage;
import com.PrivaDor.nontonanimechannel.models.Settings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Header strings use Retrofit's "Name: value" form, and AGENT sends a custom Data-Agent header
     * rather than replacing User-Agent.
     */
    String AGENT = "Data-Agent: Your Videos Channel";
    String CACHE = "Cache-Control: max-age=0";
    /**
     * The key is concatenated into each path at compile time because annotation values must be
     * constants, so changing it changes the key for every endpoint at once.
     */
    String API_KEY="YOUR_API_KEY";

    @Headers({CACHE,AGENT})
    @GET("api/get_info_anime/?api_key="+API_KEY)
    Call<Settings> getInfoAnime();

    @Headers({CACHE,AGENT})
    @GET("api/get_privacy_policy/?api_key="+API_KEY)
    Call<Settings> getPrivacyPolicy();

    /**
     * Retrofit appends page and count after the query already in the path. For example,
     * getPostByPage(2, 10) requests api/get_posts_update/?api_key=<API_KEY>&page=2&count=10.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_posts_update/?api_key="+API_KEY)
    Call<CallbackListVideo> getPostByPage(@Query("page") int page, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_most_video/?api_key="+API_KEY)
    Call<CallbackListVideo> getPostByPagePopular(@Query("page") int page, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_detail_anime/?api_key="+API_KEY)
    Call<CallbackListVideo> getPostDetail(@Query("page") int page, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_posts_ongoing_baru/?api_key="+API_KEY)
    Call<CallbackListVideo> getPostByPageOnGoing(@Query("page") int page, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_jadwal_anime/?api_key="+API_KEY)
    Call<Settings>  getJadwalAnime();

    @Headers({CACHE, AGENT})
    @GET("api/get_search_results/?api_key="+API_KEY)
    Call<CallbackCategories> getSearchPosts(@Query("search") String query, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_search_results_days/?api_key="+API_KEY)
    Call<CallbackCategories> getSearchPostsDays(@Query("search") String query, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_search_results_genre/?api_key="+API_KEY)
    Call<CallbackCategories> getSearchPostsGenre(@Query("search") String query, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_search_results_status/?api_key="+API_KEY)
    Call<CallbackCategories> getSearchPostsStatus(@Query("search") String query, @Query("count") int postPerPage);

    /**
     * These two category lists take no parameters beyond the fixed api_key.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_category_index_anime/?api_key="+API_KEY)
    Call<CallbackCategories> getAllCategories();

    @Headers({CACHE, AGENT})
    @GET("api/get_category_latest_anime/?api_key="+API_KEY)
    Call<CallbackCategories> getAllCategoriesLatets();

    /**
     * Takes a category id in addition to the page and count pair and returns
     * CallbackCategoryDetails instead of a plain list.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_category_posts_anime/?api_key="+API_KEY)
    Call<CallbackCategoryDetails> getCategoryDetailsByPage(@Query("id") int id, @Query("page") int page, @Query("count") int postPerPage);

    /**
     * Unlike the other post lists, the movie and live-action lists take no paging parameters and
     * return CallbackCategories.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_posts_movie/?api_key="+API_KEY)
    Call<CallbackCategories> getPostByPageMovie();

    @Headers({CACHE, AGENT})
    @GET("api/get_posts_live_action/?api_key="+API_KEY)
    Call<CallbackCategories> getPostByPageLive();

    /**
     * The TV list is paged like the post lists but is parsed into CallbackChannel.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_posts_tv/?api_key="+API_KEY)
    Call<CallbackChannel> getPostTVByPage(@Query("page") int page, @Query("count") int postPerPage);

    @Headers({CACHE, AGENT})
    @GET("api/get_news_anime_new/?api_key="+API_KEY)
    Call<CallbackNews> getNews(@Query("page") int page, @Query("count") int postPerPage);

    /**
     * Takes no parameters and returns the banner slider images as CallbackSliderImage.
     */
    @Headers({CACHE, AGENT})
    @GET("api/get_banner/?api_key="+API_KEY)
    Call<CallbackSliderImage> getSliderImage();

}
