package com.bramerel.effect.collection;

import android.app.Activity;

/**
 * Base class of the home screen; a plain Activity.
 */
public class MActivity extends Activity {
}
