/*
 * Shows an episode list one page at a time. onCreate sets up the toolbar and an AdapterDetail,
 * then asks for page 1, and each scroll to the last row lets the load-more listener ask for the
 * next page while the server's total is larger than the rows held. Subclasses change the screen by
 * overriding two hooks, getListTitle and listCall. Every answer goes through requestListPostApi,
 * which either appends the posts or shows a failure toast. The pending call is kept so that
 * onDestroy can cancel it.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.adapters.AdapterDetail;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackListVideo;
import com.PrivaDor.nontonanimechannel.models.Video;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Latest episodes, 15 a page; the other episode lists extend it and change the title and the call.
 */
public class ActivityMoreLatest extends AppCompatActivity {

    private AdapterDetail adapter;
    /**
     * Holds only the latest request, because each new page replaces it, and onDestroy cancels it
     * once it has been enqueued.
     */
    private Call<?> callbackCall = null;
    /**
     * Holds count_total from the last good answer. It stays 0 until the first page arrives, so the
     * load-more check fails before then.
     */
    private int post_total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getListTitle());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterDetail(this, recyclerView, new ArrayList<Video>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                openVideo(ActivityMoreLatest.this, obj, position);
                // The ad is shown after the detail screen has been started, through the static
                // MainActivity.app, so MainActivity must have been created earlier in the process.
                MainActivity.app.showInterstitialAd();
            }
        });
        adapter.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // current_page is 0 when the row count is not a multiple of 15, which means the
                // last page came back short. For example, 30 rows gives page 2 and requests page
                // 3, but 37 rows stops. setLoaded clears the loading flag so a later scroll can
                // check again.
                if (post_total > adapter.getItemCount() && current_page != 0) {
                    requestAction(current_page + 1);
                } else {
                    adapter.setLoaded();
                }
            }
        });

        // Page 1 skips setLoading, so no loading row is added to the empty list.
        requestAction(1);
    }

    /** Opens the episode screen with the extras it reads. */
    public static void openVideo(Context context, Video obj, int position) {
        // Copies each field the detail screen reads from the Video, and passes the list position
        // as POSITION_ID.
        Intent intent = new Intent(context, ActivityDetailVideo.class);
        intent.putExtra("POSITION_ID", position);
        intent.putExtra("category_id", obj.cat_id);
        intent.putExtra("category_name", obj.category_name);
        intent.putExtra("genre", obj.genre);
        intent.putExtra("year", obj.year);
        intent.putExtra("rating", obj.rating);
        intent.putExtra("status_video", obj.status_video);
        intent.putExtra("vid", obj.vid);
        intent.putExtra("video_title", obj.video_title);
        intent.putExtra("video_url", obj.video_url);
        intent.putExtra("video_url_hd", obj.video_url_hd);
        intent.putExtra("video_id", obj.video_id);
        intent.putExtra("video_thumbnail", obj.video_thumbnail);
        intent.putExtra("video_duration", obj.video_duration);
        intent.putExtra("video_description", obj.video_description);
        intent.putExtra("video_type", obj.video_type);
        intent.putExtra("total_views", obj.total_views);
        intent.putExtra("date_time", obj.date_time);
        context.startActivity(intent);
    }

    protected CharSequence getListTitle() {
        return getString(R.string.title_latest);
    }

    /**
     * Each page holds 15 posts, which must match the page size AdapterDetail uses to work out the
     * page number.
     */
    protected Call<? extends CallbackListVideo> listCall(int page_no) {
        return RestAdapter.createAPI().getPostByPage(page_no, 15);
    }

    private void requestAction(int page_no) {
        // Pages after the first add a loading row at the end, and insertData or setLoaded removes
        // it when the answer arrives.
        if (page_no != 1) {
            adapter.setLoading();
        }
        requestListPostApi(listCall(page_no));
    }

    private <T extends CallbackListVideo> void requestListPostApi(Call<T> call) {
        callbackCall = call;
        call.enqueue(new Callback<T>() {
            public void onResponse(Call<T> call, Response<T> response) {
                CallbackListVideo resp = response.body();
                // A null body, which Retrofit returns for a non-2xx answer, counts as a failure,
                // and so does any status other than "ok".
                if (resp != null && resp.status.equals("ok")) {
                    displayApiResult(resp.count_total, resp.posts);
                } else {
                    onFailRequest();
                }
            }

            public void onFailure(Call<T> call, Throwable th) {
                // Cancelled calls, such as those cancelled by onDestroy, also arrive here.
                // Skipping them avoids a toast after the screen has closed.
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }
        });
    }

    private void displayApiResult(int count_total, List<Video> posts) {
        // Each answer replaces the total, so the load-more check always uses the server's latest
        // count.
        post_total = count_total;
        adapter.insertData(posts);
    }

    private void onFailRequest() {
        // Drops the loading row and clears the flag, so scrolling to the end again can retry the
        // page.
        adapter.setLoaded();
        Toast.makeText(this, R.string.failed_text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }
}
