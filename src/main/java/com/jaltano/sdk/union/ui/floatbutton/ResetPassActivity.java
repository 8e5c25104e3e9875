package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Activity;

/**
 * 重置密码/绑定手机页面(extra "type")
 */
public class ResetPassActivity extends Activity {
}
