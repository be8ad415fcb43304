/*
 * Shows Category rows with a name, a description, a network image and a select toggle button.
 * Selection is kept in a SparseBooleanArray keyed by category id rather than by list position. It
 * is seeded from the ids given to the constructor. Clicking a row's button flips that id, redraws
 * the list and tells an optional listener the row position and its new state. clear and selectAll
 * set every listed id to false or true. getSelectedIds reads back the ids marked true.
 */
package com.jalveto.cblite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.R;
import com.jalveto.cblite.models.Category;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.ArrayList;

public class CategoriesAdapter extends ArrayAdapter<Category> {

    private LayoutInflater mInflater;
    private ArrayList<Category> categoryList;
    private SparseBooleanArray checkedList;
    private OnItemSelectionChangedListener mSelectionChangedListener;

    /**
     * categoryList must be assigned before setCheckedList runs, because the seeding loop walks
     * categoryList.
     */
    public CategoriesAdapter(Context context, int textViewResourceId, ArrayList<Category> objects, ArrayList<Integer> selectedIds) {
        super(context, textViewResourceId, objects);
        categoryList = objects;
        setCheckedList(selectedIds);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Walks the map in key order, which SparseBooleanArray keeps ascending. For example, {3:true,
     * 7:false, 9:true} yields [3, 9].
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> selectedIds = new ArrayList<>();
        if (checkedList != null) {
            for (int i = 0; i < checkedList.size(); i++) {
                if (checkedList.valueAt(i)) {
                    selectedIds.add(checkedList.keyAt(i));
                }
            }
        }
        return selectedIds;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Category getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the category id, not the position.
        return categoryList.get(position).getId();
    }

    @Override
    public void clear() {
        if (categoryList != null) {
            if (checkedList == null) {
                checkedList = new SparseBooleanArray();
            }
            for (Category category : categoryList) {
                checkedList.put(category.getId(), false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The mirror of clear: every listed id is set to true, and the rows are redrawn.
     */
    public void selectAll() {
        if (categoryList != null) {
            if (checkedList == null) {
                checkedList = new SparseBooleanArray();
            }
            for (Category category : categoryList) {
                checkedList.put(category.getId(), true);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated and its holder is built only when no recycled view is supplied.
        // Recycled rows carry their holder in the view tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.category_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ivImage = (NetworkImageView) view.findViewById(R.id.ivImage);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            viewHolder.btnSelect = (Button) view.findViewById(R.id.btnSelect);
            viewHolder.ivHighlight = (ImageView) view.findViewById(R.id.ivHighlight);
            view.setTag(viewHolder);
        }

        final Category category = categoryList.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvName.setText(category.getName());
        holder.tvDescription.setText(category.getDescription());

        // button select
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SparseBooleanArray.get returns false for an id it does not hold, so an id that
                // is missing counts as unselected.
                boolean isSelected = checkedList.get(category.getId());
                checkedList.put(category.getId(), !isSelected);
                // Redrawing the list lets this row's button switch between its selected and
                // unselected styles.
                notifyDataSetChanged();
                if (mSelectionChangedListener != null)
                    mSelectionChangedListener.onItemSelectionChanged(position, !isSelected);
                CustomLog.d("Categories Adapter", "Selected items: " + getSelectedIds().size());
            }
        });
        // Both branches set the text, the colour and the background, so a recycled row never keeps
        // the previous row's style.
        if (checkedList.get(categoryList.get(position).getId())) {
            holder.btnSelect.setText(R.string.text_selected);
            holder.btnSelect.setTextColor(Color.WHITE);
            holder.btnSelect.setBackgroundResource(R.drawable.round_rect_green);
        } else {
            holder.btnSelect.setText(R.string.text_select);
            holder.btnSelect.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            holder.btnSelect.setBackgroundResource(R.drawable.round_rect_grey);
        }
        // image view
        holder.ivImage.setDefaultImageResId(R.drawable.icon_category_default);
        // The image loads through the shared Volley ImageLoader. The default icon set above shows
        // until the image arrives.
        holder.ivImage.setImageUrl(categoryList.get(position).getImageURL(), VolleyManager.getInstance(getContext()).getImageLoader());
        return view;
    }

    private void setCheckedList(ArrayList<Integer> selectedIds) {
        if (categoryList != null) {
            if (checkedList == null) {
                checkedList = new SparseBooleanArray();
            }
            for (Category category : categoryList) {
                // Every listed category gets an explicit true or false. Ids in selectedIds that
                // match no category are ignored.
                if (selectedIds.contains((category.getId())))
                    checkedList.put(category.getId(), true);
                else
                    checkedList.put(category.getId(), false);
            }
        }
    }

    public void setOnItemSelectionChangedListener(OnItemSelectionChangedListener listener) {
        mSelectionChangedListener = listener;
    }

    /**
     * Receives the row position and the state after the toggle.
     */
    public interface OnItemSelectionChangedListener {
        void onItemSelectionChanged(int position, boolean isSelected);
    }

    private static class ViewHolder {
        NetworkImageView ivImage;
        ImageView ivHighlight;
        TextView tvName;
        TextView tvDescription;
        Button btnSelect;
    }
}
