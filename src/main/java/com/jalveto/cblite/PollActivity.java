/*
 * Displays a poll result screen. After inflating layout_poll, it fills the PollResultView with
 * three fixed labels and their values.
 */
package com.jalveto.cblite;

import android.os.Bundle;

import com.jalveto.cblite.customview.PollResultView;
import com.jalveto.cblite.ui.widget.BaseActivity;

public class PollActivity extends BaseActivity {

    private PollResultView pollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_poll);

        // The cast throws ClassCastException if pollView in layout_poll is not a PollResultView.
        pollView = (PollResultView) findViewById(R.id.pollView);

        pollView.addPoll("Option 1", 100);
        pollView.addPoll("Option 2", 300);
        pollView.addPoll("Its raining prizes !!!" +
                "Comment as many words as you can and YOU stand a chance to WIN a surprise gift !!!" +
                "What are you waiting for??", 200);

    }
}
