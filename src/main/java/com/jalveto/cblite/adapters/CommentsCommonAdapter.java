/*
 * Renders CommentCommon items into a layout resource chosen by the caller. That layout must
 * contain the views tvTitle, tvDescription, tvTimeStamp and ivUser. Each row shows a bold title, a
 * description, a timestamp formatted with Utilities.CB_DATETIME_FORMAT and a user image loaded
 * through Volley. The package-visible holder is extended by the question adapter's holder, so both
 * adapters share the same field set.
 */
package com.jalveto.cblite.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.models.comments.CommentCommon;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.ArrayList;

public class CommentsCommonAdapter extends ArrayAdapter<CommentCommon> {
    private ArrayList<CommentCommon> commentList;
    private LayoutInflater mInflater;
    /**
     * The layout id from the constructor, inflated for every new row.
     */
    private int layout;

    public CommentsCommonAdapter(Context context, int resource, ArrayList<CommentCommon> objects) {
        super(context, resource, objects);
        this.layout = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentList = objects;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public CommentCommon getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the comment's own id.
        return commentList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(layout, null);
            CommentCommonHolder viewHolder = new CommentCommonHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            viewHolder.tvTimestamp = (TextView) view.findViewById(R.id.tvTimeStamp);
            viewHolder.ivUser = (NetworkImageView) view.findViewById(R.id.ivUser);
            // The bold typeface is set once at inflation because recycled rows keep it.
            viewHolder.tvTitle.setTypeface(null, Typeface.BOLD);
            view.setTag(viewHolder);
        }

        final CommentCommon comment = commentList.get(position);
        CommentCommonHolder holder = (CommentCommonHolder) view.getTag();
        holder.tvTitle.setText(comment.getTitle());
        holder.tvDescription.setText(comment.getDescription());
        holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(comment.getTimestamp()));
        holder.ivUser.setDefaultImageResId(R.drawable.icon_default_user);
        // The default user icon shows until the image URL loads through the shared Volley
        // ImageLoader.
        holder.ivUser.setImageUrl(comment.getImageUrl(), VolleyManager.getInstance(getContext()).getImageLoader());
        return view;
    }

    /**
     * Caches the row's views in the view tag so rebinding skips findViewById.
     */
    static class CommentCommonHolder {
        NetworkImageView ivUser;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvTimestamp;
    }
}
