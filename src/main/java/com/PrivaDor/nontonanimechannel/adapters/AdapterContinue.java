package com.PrivaDor.nontonanimechannel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.PrivaDor.nontonanimechannel.models.Video;

import java.util.List;

/**
 * The Continue watching row: the episode list of AdapterDetail over the saved episodes.
 */
public class AdapterContinue extends AdapterDetail {

    public AdapterContinue(Context context, RecyclerView view, List<Video> items) {
        super(context, view, items);
    }
}
