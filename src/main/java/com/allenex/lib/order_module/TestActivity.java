/*
 * Empty activity registered under an ARouter route path.
 */
package com.allenex.lib.order_module;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/order/test_activity")
public class TestActivity extends Activity {

}
