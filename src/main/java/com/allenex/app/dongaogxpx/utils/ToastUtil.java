package com.allenex.app.dongaogxpx.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared Toast is reused, so quick calls replace its text instead of queuing. The
 * application context of the first context passed is kept.
 */
public class ToastUtil {
    private static Toast toast;
    public static void toast(Context context,String msg){
        if(toast==null){
            toast = Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }
}
