/*
 * Sets up the single screen. The toolbar serves as the action bar, with its up button opening the
 * navigation drawer; the drawer list routes taps to NavigationDrawerHelper, and a Container shows
 * MainPage. Lifecycle calls are passed on to the Container so its pages start and stop with the
 * activity, and back presses go to it first. The effect service is started and the audio in/out
 * receiver registered in onCreate, and the receiver is unregistered in onDestroy, so both span the
 * activity's whole life.
 */
package com.galnoria.bassbooster.bassboost.ui.activities;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.utils.AudioInOutChangeReceiver;
import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.ui.adapters.MenuItemAdapter;
import com.galnoria.bassbooster.bassboost.ui.containers.Container;
import com.galnoria.bassbooster.bassboost.ui.pages.MainPage;
import com.galnoria.bassbooster.bassboost.utils.NavigationDrawerHelper;

/**
 * The app's start: a toolbar, the drawer menu, and a container showing the main page.
 */
public class MainActivity extends ActionBarActivity {

    protected Toolbar mToolbar;
    protected DrawerLayout mDrawerLayout;
    protected Container mContainer;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.activity_main_tool_bar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow, which onOptionsItemSelected turns into a drawer opener rather than
        // up navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The pages bind with flags 0, so the service must be started before they bind.
        startService(new Intent(this, EffectService.class));

        // MainPage listens to this singleton; a manifest entry would make another instance.
        IntentFilter audioInOutFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        audioInOutFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        audioInOutFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        audioInOutFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(AudioInOutChangeReceiver.getInstance(), audioInOutFilter);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.activity_main_drawer_list);
        drawerList.setAdapter(new MenuItemAdapter(this, NavigationDrawerHelper.getMenuItems(this)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationDrawerHelper.handleMenuItemSelected(MainActivity.this, position);
                // Closes the drawer after the helper has acted, so whatever it chose is visible.
                mDrawerLayout.closeDrawers();
            }
        });

        mContainer = (Container) findViewById(R.id.frame_container);
        // The Container must be set here, because onStart, onStop and onBackPressed all call it
        // and onStart follows onCreate directly.
        mContainer.showPage(new MainPage(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true shows the inflated menu, including the colors entry handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // "UP" button of the toolbar.
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;

            case R.id.activity_main_menu_colors:
                startActivity(new Intent(this, ColorSelectionActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Container starts after the activity, and in onStop it stops before the activity, so
        // pages only run while the activity is started.
        mContainer.onStart();
    }

    @Override
    protected void onStop() {
        mContainer.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The Container returns true when it consumed the back press; only otherwise does the
        // default behaviour, finishing the activity, run.
        if (!mContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver in onCreate; Android reports a leaked receiver if an
        // activity is destroyed while still registered.
        unregisterReceiver(AudioInOutChangeReceiver.getInstance());
        super.onDestroy();
    }
}
