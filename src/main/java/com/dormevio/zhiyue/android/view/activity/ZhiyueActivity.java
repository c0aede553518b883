/*
 * Base activity for the app's screens; adds nothing to Activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

public class ZhiyueActivity extends Activity {
}
