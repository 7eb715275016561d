/*
 * Shows a vertical list of channels loaded page by page from the REST API. onCreateView builds the
 * list and requests page 1 only when a network is up and no VPN carries it. The adapter's
 * load-more callback then asks requestAction for further pages while the server's total exceeds
 * the rows shown. requestAction keeps the latest call in callbackCall so onDestroy can cancel it,
 * and post_total, set from each ok response, is the bound that paging checks against. A tap opens
 * ActivityDetailChannel with the channel's fields as extras and then shows an interstitial ad.
 */
package com.PrivaDor.nontonanimechannel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.activities.ActivityDetailChannel;
import com.PrivaDor.nontonanimechannel.activities.MainActivity;
import com.PrivaDor.nontonanimechannel.adapters.AdapterChannel;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackChannel;
import com.PrivaDor.nontonanimechannel.models.Channel;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;
import com.PrivaDor.nontonanimechannel.utils.NetworkCheck;
import com.PrivaDor.nontonanimechannel.utils.Tools;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTv extends Fragment {

    private AdapterChannel adapterChannel;
    private Call<CallbackChannel> callbackCall = null;
    /**
     * The total count the server reports. It is zero until the first ok response, so no further
     * page is requested before then.
     */
    private int post_total = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tv, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterChannel = new AdapterChannel(getActivity(), recyclerView, new ArrayList<Channel>());
        recyclerView.setAdapter(adapterChannel);
        adapterChannel.setOnItemClickListener(new AdapterChannel.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Channel obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailChannel.class);
                intent.putExtra("key.CHANNEL_CATEGORY", obj.category_name);
                intent.putExtra("key.CHANNEL_ID", obj.channel_id);
                intent.putExtra("key.CHANNEL_NAME", obj.channel_name);
                intent.putExtra("key.CHANNEL_IMAGE", obj.channel_image);
                intent.putExtra("key.CHANNEL_URL", obj.channel_url);
                intent.putExtra("key.CHANNEL_DESCRIPTION", obj.channel_description);
                intent.putExtra("key.CHANNEL_TYPE", obj.channel_type);
                intent.putExtra("key.VIDEO_ID", obj.video_id);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });
        adapterChannel.setOnLoadMoreListener(new AdapterChannel.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Example: with post_total 40, 15 rows and current_page 1, page 2 is requested.
                // When the row count reaches the total, or current_page is 0, setLoaded ends the
                // loading state without a request.
                if (post_total > adapterChannel.getItemCount() && current_page != 0) {
                    requestAction(current_page + 1);
                } else {
                    adapterChannel.setLoaded();
                }
            }
        });

        if (NetworkCheck.isNetworkAvailable(getActivity())) {
            // With a VPN active, the list stays empty and only a short toast appears; no request
            // is made.
            if (Tools.isVPNConnected(getActivity())) {
                Toast.makeText(getActivity(), "network error", Toast.LENGTH_SHORT).show();
            } else {
                requestAction(1);
            }
        } else {
            Toast.makeText(getActivity(), "please check connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Asks for 15 channels per page; an "ok" body stores the total and appends the channels.
     */
    private void requestAction(final int page_no) {
        // Marks the adapter busy. The failure paths below end this with setLoaded, except a
        // canceled call.
        adapterChannel.setLoading();
        // Pages hold 15 channels each, and page_no counts from 1.
        callbackCall = RestAdapter.createAPI().getPostTVByPage(page_no, 15);
        callbackCall.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // A null body, which is the case for an error status or a body that cannot be
                // read, or any status other than "ok", ends loading without data.
                if (resp != null && resp.status.equals("ok")) {
                    // Each page's response overwrites the total.
                    post_total = resp.count_total;
                    adapterChannel.insertData(resp.posts);
                } else {
                    adapterChannel.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // A call canceled by onDestroy also reaches onFailure. Skipping setLoaded then
                // leaves the destroyed fragment's adapter untouched.
                if (!call.isCanceled()) {
                    adapterChannel.setLoaded();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent call is held in callbackCall, so that is the one canceled here.
        // isExecuted is true once enqueue has run.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }
}
