/*
 * Renders CommentQuestion items into a layout resource chosen by the caller. Each row adds a
 * correct or incorrect status badge and an "Answered in" duration line to the title, description,
 * timestamp and user image of the common comment row. The two status colours are resolved once in
 * the constructor. setStatusView then picks the badge drawable, the badge text and the colour of
 * the duration line from the comment's boolean status.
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
import com.jalveto.cblite.models.comments.CommentQuestion;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.ArrayList;

public class CommentsQuestionAdapter extends ArrayAdapter<CommentQuestion> {
    private ArrayList<CommentQuestion> commentList;
    private LayoutInflater mInflater;
    private int layout;
    private int colorCorrect;
    private int colorIncorrect;

    public CommentsQuestionAdapter(Context context, int resource, ArrayList<CommentQuestion> objects) {
        super(context, resource, objects);
        this.layout = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentList = objects;
        // The colours are looked up once here rather than on every bind.
        colorCorrect = context.getResources().getColor(R.color.comment_status_correct_color);
        colorIncorrect = context.getResources().getColor(R.color.comment_status_incorrect_color);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public CommentQuestion getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return commentList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(layout, null);
            CommentQuestionHolder viewHolder = new CommentQuestionHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            viewHolder.tvTimestamp = (TextView) view.findViewById(R.id.tvTimeStamp);
            viewHolder.tvTimeTaken = (TextView) view.findViewById(R.id.tvTimeTaken);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            viewHolder.ivUser = (NetworkImageView) view.findViewById(R.id.ivUser);
            // Bold is applied at inflation only, since recycled rows keep their typeface.
            viewHolder.tvTitle.setTypeface(null, Typeface.BOLD);
            viewHolder.tvTimeTaken.setTypeface(null, Typeface.BOLD);
            viewHolder.tvStatus.setTypeface(null, Typeface.BOLD);
            view.setTag(viewHolder);
        }

        final CommentQuestion comment = commentList.get(position);
        CommentQuestionHolder holder = (CommentQuestionHolder) view.getTag();
        holder.tvTitle.setText(comment.getTitle());
        holder.tvDescription.setText(comment.getDescription());
        holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(comment.getTimestamp()));
        // Sets the status badge and also colours the time-taken text, which is filled in on the
        // next line.
        setStatusView(holder, comment.getStatus());
        // The duration string comes from Utilities.convertMillisToDuration applied to
        // getTimeTaken.
        holder.tvTimeTaken.setText("Answered in " + Utilities.convertMillisToDuration(comment.getTimeTaken()));
        holder.ivUser.setDefaultImageResId(R.drawable.icon_default_user);
        holder.ivUser.setImageUrl(comment.getImageUrl(), VolleyManager.getInstance(getContext()).getImageLoader());
        return view;
    }

    /**
     * Both branches set the background, the text and the colour, so a recycled row never shows the
     * previous comment's status.
     */
    private void setStatusView(CommentQuestionHolder holder, boolean isCorrect) {
        if (isCorrect) {
            holder.tvStatus.setBackgroundResource(R.drawable.status_correct);
            holder.tvStatus.setText(R.string.comment_status_correct);
            holder.tvTimeTaken.setTextColor(colorCorrect);
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.status_incorrect);
            holder.tvStatus.setText(R.string.comment_status_incorrect);
            holder.tvTimeTaken.setTextColor(colorIncorrect);
        }
    }

    /**
     * Inherits the title, description, timestamp and image fields from the common holder and adds
     * the two status views.
     */
    static class CommentQuestionHolder extends CommentsCommonAdapter.CommentCommonHolder {
        TextView tvStatus;
        TextView tvTimeTaken;
    }
}
