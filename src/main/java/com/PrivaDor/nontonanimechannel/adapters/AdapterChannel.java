/*
 * Binds Channel rows with a name and an image: a YouTube thumbnail for YOUTUBE channels, otherwise
 * an upload from the admin panel. It pages without a loading row. A scroll listener asks
 * onLoadMore for more when the last row shows, and the loading flag blocks repeat requests until
 * insertData or setLoaded clears it. Pages are appended in place to the list passed in.
 */
package com.PrivaDor.nontonanimechannel.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.models.Channel;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterChannel extends RecyclerView.Adapter<AdapterChannel.ViewHolder> {

    private final Context context;
    private final List<Channel> items;
    /**
     * True from a load-more request until insertData or setLoaded; setLoading sets it without
     * adding a row.
     */
    private boolean loading;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Channel obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /**
     * The list's layout manager must be set before; reaching its last row calls onLoadMore.
     */
    public AdapterChannel(Context context, RecyclerView view, List<Channel> items) {
        this.context = context;
        this.items = items;
        // The layout manager is read once, here. It must be set before construction and must be a
        // LinearLayoutManager, or the cast throws ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = getItemCount();
                // count > 0 stops an empty list from asking for more. For example, 30 rows passes
                // page 2, while 31 rows passes 0, a short last page.
                if (!loading && onLoadMoreListener != null && count > 0
                        && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loading = true;
                    onLoadMoreListener.onLoadMore(count % 15 == 0 ? count / 15 : 0);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channelImage;
        TextView channelName;

        ViewHolder(View v) {
            super(v);
            channelImage = (ImageView) v.findViewById(R.id.channel_image);
            channelName = (TextView) v.findViewById(R.id.channel_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Channel obj = items.get(position);
        holder.channelName.setText(obj.channel_name);
        // Matches "YOUTUBE" exactly. A null or any other type loads channel_image from the tv
        // upload folder.
        if (obj.channel_type != null && obj.channel_type.equals("YOUTUBE")) {
            Picasso.with(context).load("http://img.youtube.com/vi/" + obj.video_id + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(holder.channelImage);
        } else {
            Picasso.with(context).load(Config.ADMIN_PANEL_URL + "/upload/tv/" + obj.channel_image).placeholder(R.drawable.ic_thumbnail).into(holder.channelImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void insertData(List<Channel> items) {
        // The start is taken before addAll, so the notified range covers only the new rows. For
        // example, 15 held plus 15 new notifies positions 15 to 29. setLoaded afterwards lets the
        // next scroll ask again.
        int positionStart = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
        setLoaded();
    }

    public void setLoading() {
        loading = true;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
