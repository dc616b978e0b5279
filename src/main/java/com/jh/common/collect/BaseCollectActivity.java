package com.jh.common.collect;

import android.app.Activity;

/**
 * The base of the app's screens: ClubActivity extends it and overrides its life-cycle methods.
 */
public class BaseCollectActivity extends Activity {
}
