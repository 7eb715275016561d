/*
 * Marks the loading row with a null entry at the end of the list. getItemViewType maps null to the
 * spinner view, setLoading appends the null, and setLoaded removes it; insertData removes it
 * before appending the new page. The scroll detector, attached in the constructor, works out the
 * page from the row count and sets loading itself, so the owner must call insertData or setLoaded
 * after every answer. The caller's list is changed in place.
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
import com.PrivaDor.nontonanimechannel.models.Video;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Episode rows with a loading row at the end while a page is requested. Reaching the last row
 * asks the load-more listener for the next page once, until setLoaded() is called.
 */
public class AdapterDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_PROG = 0;
    private static final int VIEW_ITEM = 1;
    /**
     * Must equal the page size the callers request. A page counts as full only when the row count
     * is a multiple of it.
     */
    private static final int PAGE_SIZE = 15;

    private Context context;
    private List<Video> items;
    /**
     * Set by setLoading or by the scroll detector, and cleared only by setLoaded, which insertData
     * also calls.
     */
    private boolean loading;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Video obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public AdapterDetail(Context context, RecyclerView view, List<Video> items) {
        this.context = context;
        this.items = items;
        // The layout manager is read on every scroll event, so it may be set later, but it must be
        // a LinearLayoutManager.
        lastItemViewDetector(view);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;

        public OriginalViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.item_thumbnail);
            title = (TextView) v.findViewById(R.id.item_title);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new OriginalViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
        return new ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof OriginalViewHolder) {
            final Video obj = items.get(position);
            OriginalViewHolder vItem = (OriginalViewHolder) holder;
            vItem.title.setText(obj.video_title);
            // Matches "youtube" exactly and case-sensitively. Every other type, null included,
            // loads video_thumbnail from the upload folder.
            if (obj.video_type != null && obj.video_type.equals("youtube")) {
                Picasso.with(context).load("http://img.youtube.com/vi/" + obj.video_id + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(vItem.thumbnail);
            } else {
                Picasso.with(context).load(Config.ADMIN_PANEL_URL + "/upload/" + obj.video_thumbnail).placeholder(R.drawable.ic_thumbnail).into(vItem.thumbnail);
            }
            vItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, obj, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item marks the loading row; every other item is an episode.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void insertData(List<Video> items) {
        // Removing the loading row first makes positionStart its old index. For example, 15
        // episodes plus the loading row leaves 15 after setLoaded, so the new rows are notified at
        // 15 to 29.
        setLoaded();
        int positionStart = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void setLoaded() {
        loading = false;
        // Only a trailing null is removed, so with no loading row, or on an empty list, this just
        // clears the flag.
        int last = getItemCount() - 1;
        if (last >= 0 && items.get(last) == null) {
            items.remove(last);
            notifyItemRemoved(last);
        }
    }

    public void setLoading() {
        loading = true;
        // The flag is set before the row is added, so the scroll caused by the insert cannot
        // request another page.
        items.add(null);
        notifyItemInserted(getItemCount() - 1);
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                    // For example, 30 rows gives page 2 and 37 rows gives 0, which
                    // ActivityMoreLatest treats as the end. loading is set before the listener
                    // runs, so scroll events during the request don't fire again.
                    int current_page = getItemCount() % PAGE_SIZE == 0 ? getItemCount() / PAGE_SIZE : 0;
                    loading = true;
                    onLoadMoreListener.onLoadMore(current_page);
                }
            }
        });
    }
}
