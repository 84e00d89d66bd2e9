/*
 * Base for page activities. It optionally hides the action bar, finds this activity's position in
 * the page list, attaches ads, and adds a share action to the options menu. Subclasses decide on
 * ads and the action bar through the two abstract methods.
 */
package com.mivorio.dev623845.app822454;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
        extends MivorioActivity
{
    private ImageView backgroundImage;
    /**
     * Holds -1 until a match is found, and stays -1 when the action bar is hidden or the class is
     * not listed.
     */
    int pageIndex = -1;

    protected abstract boolean shouldShowAds();
    protected abstract boolean shouldHideActionBar();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        else {
            // find this activity's position among the page activities
            if(pageIndex == -1) {
                // Entries are matched relative to the package name. For example, with package
                // "a.b", the entry "Home" matches the class "a.b.Home".
                String[] resourceNames = getActivityClasses();
                String name = getClass().getName();
                String check = getPackageName() + ".";
                for (int i = 0; i < resourceNames.length; i++) {
                    if (name.equals(check + resourceNames[i])) {
                        pageIndex = i;
                        break;
                    }
                }
            }
        }

        // The ad view is looked up after super.onCreate, so it must already exist in the content
        // layout. onPageCreated runs whether or not ads are shown.
        if(shouldShowAds())
            AdManager.attachAds(this, findViewById(R.id.contentAdLayout));

        AdManager.onPageCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater inflater = getMenuInflater();
        if(inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the XML menu, and onOptionsItemSelected handles it
        // by starting the share intent.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            Intent intent = ShareIntents.createShareIntent(this);
            startActivity(intent);
            return true;
        }

        // AppConfig gets the first chance at other items, and super is consulted only if AppConfig
        // returns false.
        return AppConfig.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
