package com.jalveto.cblite.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists poll options one under another, each as its label, a bar as long as its share of all
 * votes, and its vote count with that share in percent.
 */
public class PollResultView extends LinearLayout {

    private final ArrayList<String> mLabels = new ArrayList<>();
    private final ArrayList<Integer> mCounts = new ArrayList<>();

    public PollResultView(Context context) {
        this(context, null);
    }

    public PollResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Appends one option; the bars of all options are rescaled to the new total.
     */
    public void addPoll(String label, int count) {
        mLabels.add(label);
        mCounts.add(count);
        refresh();
    }

    /**
     * Replaces all options. A null list shows none; counts missing for an option read as 0.
     */
    public void setList(List<String> options, List<Integer> counts) {
        mLabels.clear();
        mCounts.clear();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                mLabels.add(options.get(i));
                Integer count = (counts != null && i < counts.size()) ? counts.get(i) : null;
                mCounts.add(count == null ? 0 : count);
            }
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        int total = 0;
        for (int count : mCounts) {
            total += count;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        for (int i = 0; i < mLabels.size(); i++) {
            int count = mCounts.get(i);
            TextView tvLabel = new TextView(getContext());
            tvLabel.setText(mLabels.get(i));
            tvLabel.setTextColor(Color.DKGRAY);
            tvLabel.setPadding(0, padding, 0, 0);
            addView(tvLabel);

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(Math.max(total, 1));
            bar.setProgress(count);
            row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView tvCount = new TextView(getContext());
            // For 100 of 600 votes this reads "100 (17%)".
            tvCount.setText(count + " (" + (total > 0 ? Math.round(count * 100f / total) : 0) + "%)");
            tvCount.setTextColor(Color.DKGRAY);
            tvCount.setPadding(padding, 0, 0, 0);
            row.addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row);
        }
    }
}
