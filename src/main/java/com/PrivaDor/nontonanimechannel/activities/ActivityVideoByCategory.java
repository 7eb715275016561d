/*
 * Lists a category's episodes, 15 a page, by overriding the title and request hooks of
 * ActivityMoreLatest. The Category is read from the Serializable extra on every call.
 */
package com.PrivaDor.nontonanimechannel.activities;

import com.PrivaDor.nontonanimechannel.callbacks.CallbackCategoryDetails;
import com.PrivaDor.nontonanimechannel.fragments.FragmentRecent;
import com.PrivaDor.nontonanimechannel.models.Category;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;

import retrofit2.Call;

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

    /**
     * Subclasses override this to take the id from a string extra instead of from the Category.
     */
    protected String getCategoryId() {
        return category().cid;
    }

    @Override
    protected Call<CallbackCategoryDetails> listCall(int page_no) {
        // The id must be a decimal integer string; parseInt throws NumberFormatException on
        // anything else, null included.
        return RestAdapter.createAPI().getCategoryDetailsByPage(Integer.parseInt(getCategoryId()), page_no, 15);
    }
}
