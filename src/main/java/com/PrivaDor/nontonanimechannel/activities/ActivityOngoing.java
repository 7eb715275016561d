/*
 * Reuses the latest-episodes list with the ongoing title and the ongoing page request, 15 posts a
 * page.
 */
package com.PrivaDor.nontonanimechannel.activities;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackListVideo;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;

import retrofit2.Call;

/**
 * Only the title and the request change; paging, taps and cancelling come from ActivityMoreLatest.
 */
public class ActivityOngoing extends ActivityMoreLatest {

    @Override
    protected CharSequence getListTitle() {
        return getString(R.string.title_ongoing);
    }

    @Override
    protected Call<CallbackListVideo> listCall(int page_no) {
        return RestAdapter.createAPI().getPostByPageOnGoing(page_no, 15);
    }
}
