/*
 * Binds a list of Category rows, each with a name and an image from the admin panel's category
 * upload folder, and reports taps to one optional listener. The caller's list is kept by
 * reference. setListData swaps in a whole new list and redraws every row.
 */
package com.PrivaDor.nontonanimechannel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.models.Category;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterCategoryLatest extends RecyclerView.Adapter<AdapterCategoryLatest.ViewHolder> {

    private Context context;
    private List<Category> items;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    public AdapterCategoryLatest(Context context, List<Category> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryImage;
        public TextView categoryName;

        public ViewHolder(View v) {
            super(v);
            categoryImage = (ImageView) v.findViewById(R.id.category_image);
            categoryName = (TextView) v.findViewById(R.id.category_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured at bind time. If rows change without a rebind, the click
        // reports that captured position.
        final Category obj = items.get(position);
        holder.categoryName.setText(obj.category_name);
        // Category images come from a "category" subfolder of the upload folder. The placeholder
        // stays until Picasso finishes loading into this reused ImageView.
        Picasso.with(context).load(Config.ADMIN_PANEL_URL + "/upload/category/" + obj.category_image).placeholder(R.drawable.ic_thumbnail).into(holder.categoryImage);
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

    /**
     * Replaces the reference instead of copying it. notifyDataSetChanged redraws all rows, without
     * item animations.
     */
    public void setListData(List<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
