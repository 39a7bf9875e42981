/*
 * Hosts a PersonalHomePageFragment and forwards back presses, saved state and activity results to
 * it. The fragment's state bundle is captured in onPause and onSaveInstanceState, restored in
 * onRestoreInstanceState, and passed to handleCropResult when a result returns.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

public class PersonalHomePageActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);

		//添加fragment
        homeFragment = new PersonalHomePageFragment();
        backHandler = homeFragment;

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed()
	{
        if(backHandler != null) {
            // The fragment gets the first chance. Default back handling runs only when it returns
            // false or when no handler is set.
            if(!backHandler.handleBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
	}

    @Override
    protected void onPause() {
        if(homeFragment != null) {
            // Taking the snapshot on pause means a bundle exists when a launched activity returns
            // a result, since leaving the screen pauses it first.
            savedState = homeFragment.buildSavedState();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(homeFragment != null) {
            savedState = homeFragment.buildSavedState();
            outState.putBundle("PersonalHomePageFragment", savedState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if(state != null) {
            savedState = state.getBundle("PersonalHomePageFragment");
            if(homeFragment != null && savedState != null) {
                homeFragment.restoreState(savedState);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are ignored until a state bundle has been captured.
        if(homeFragment != null && savedState != null) {
            homeFragment.handleCropResult(savedState, requestCode, resultCode, data);
        }
    }

    private BackPressHandler backHandler;
    private PersonalHomePageFragment homeFragment;
    private Bundle savedState;
}
