package com.PrivaDor.nontonanimechannel.activities;

import com.PrivaDor.nontonanimechannel.callbacks.CallbackCategoryDetails;
import com.PrivaDor.nontonanimechannel.fragments.FragmentRecent;
import com.PrivaDor.nontonanimechannel.models.Category;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The episodes of the Category passed under FragmentRecent.EXTRA_OBJC.
 */
public class ActivityVideoByCategory extends ActivityMoreLatest {

    private Category category() {
        return (Category) getIntent().getSerializableExtra(FragmentRecent.EXTRA_OBJC);
    }

    @Override
    protected CharSequence getListTitle() {
        return category().category_name;
    }

    protected String getCategoryId() {
        return category().cid;
    }

    @Override
    protected void requestListPostApi(int page_no) {
        Call<CallbackCategoryDetails> call = RestAdapter.createAPI().getCategoryDetailsByPage(Integer.parseInt(getCategoryId()), page_no, 15);
        callbackCall = call;
        call.enqueue(new Callback<CallbackCategoryDetails>() {
            public void onResponse(Call<CallbackCategoryDetails> call, Response<CallbackCategoryDetails> response) {
                CallbackCategoryDetails resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    displayApiResult(resp.count_total, resp.posts);
                } else {
                    onFailRequest();
                }
            }

            public void onFailure(Call<CallbackCategoryDetails> call, Throwable th) {
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }
        });
    }
}
