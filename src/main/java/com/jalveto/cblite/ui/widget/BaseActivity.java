/*
 * Base activity that closes itself when the action bar's home item is selected and passes all
 * other menu items to AppCompatActivity.
 */
package com.jalveto.cblite.ui.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class BaseActivity extends AppCompatActivity {

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish current activity
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
	
}
