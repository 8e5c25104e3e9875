/*
 * Shows a bind-phone prompt and keeps a per-user record that decides when the prompt may appear
 * again. Either button closes the host activity and opens the bulletin through
 * BulletinFragment.showBulletin. Back also records the showing, and OK starts ResetPassActivity.
 * The record is kept in the "showBindPhone" preferences under the current user's user name, as
 * "first,last" Unix times in text. saveBindPhone writes it, isShowBindPhone reads it and
 * delBindPhone removes it, and all three need UserManager to hold a current user.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.TimeUtil;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 绑定手机信息
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private Button btn_ok;
    private Button btn_back;


    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                UIManager.getLayout(activity, "bn_fragment_bind_phone"), container,
                false);

        btn_ok = view.findViewById(UIManager.getID(activity,"bn_bind_phone_btn_ok"));
        btn_back = view.findViewById(UIManager.getID(activity,"bn_bind_phone_btn_back"));

        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // finish does not end this method, so showBulletin and saveBindPhone still run with the
        // finishing activity as their context.
        if (id == btn_back.getId()) {
            activity.finish();
            BulletinFragment.showBulletin(activity);
            //保存绑定手机提示信息  单独计算
            saveBindPhone(activity);
        }
        // The OK path writes no record, so it does not delay the next prompt.
        if (id == btn_ok.getId()) {
            activity.finish();
            BulletinFragment.showBulletin(activity);
            //绑定手机
            Intent intent = new Intent(activity, ResetPassActivity.class);
            Bundle bundle = new Bundle();
            // ResetPassActivity is started with a "type" extra set to the bind-phone label text.
            bundle.putString("type", "绑定手机");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 保存绑定手机提示信息
     *  记录格式: 首次显示时间,上一次显示时间
     */
    public static void saveBindPhone(Activity activity) {
        SharedPreferences showBindPhone = activity.getSharedPreferences("showBindPhone",Context.MODE_PRIVATE);
        // An empty string means no record exists for this user.
        String value = showBindPhone.getString(UserManager.getInstance().getUserInfo().getUserName(), "");

        //当前时间
        String nowTime = TimeUtil.unixTimeString();
        //初始化第一次显示时间
        String startTime = TimeUtil.unixTimeString();
        //如果不为空 则表示存在存储记录 进行解析
        if(!TextUtils.isEmpty(value)) {
            // Only the last-shown time is replaced and the first time is kept. For example, stored
            // "1000,5000" saved at time 9000 becomes "1000,9000".
            String[] valueArr =  value.split(",");
            //首次显示的时间
            startTime = valueArr[0];
        }
        SharedPreferences.Editor edit = showBindPhone.edit();
        edit.putString(UserManager.getInstance().getUserInfo().getUserName(),startTime + "," + nowTime);
        edit.apply();
    }

    /**
     * 删除绑定手机提示信息
     */
    public static void delBindPhone(Activity activity) {
        SharedPreferences showBindPhone = activity.getSharedPreferences("showBindPhone",Context.MODE_PRIVATE);
        if(showBindPhone.contains(UserManager.getInstance().getUserInfo().getUserName())) {
            Log.d("删除 提示 绑定手机的提示信息");
            SharedPreferences.Editor edit = showBindPhone.edit();
            edit.remove(UserManager.getInstance().getUserInfo().getUserName());
            edit.apply();
        }
    }

    /**
     * 是否显示绑定手机的显示
     */
    public static boolean isShowBindPhone(Activity activity){
        // Returns true when there is no record or the record has fewer than two fields. Otherwise
        // it needs at least 7 whole days since the first showing and, once a later showing has
        // been recorded, at least 2 whole days since the last one.
        SharedPreferences showBindPhone = activity.getSharedPreferences("showBindPhone",Context.MODE_PRIVATE);
        String value = showBindPhone.getString(UserManager.getInstance().getUserInfo().getUserName(), "");

        //当前时间
        long nowTime = TimeUtil.unixTime();
        //如果不为空
        if(!TextUtils.isEmpty(value)) {
            String[] valueArr =  value.split(",");
            if (valueArr.length >= 2) {
                //首次显示的时间和上一次显示的时间
                long startTime = Long.valueOf(valueArr[0]);
                long endTime = Long.valueOf(valueArr[1]);

                //计算相差天数
                long startDays = (nowTime - startTime) / 60 / 60 / 24;

                //首次显示至今没满7天
                if(startDays < 7) {
                    Log.d("小于7天 : " + startDays);
                    return false;
                } else {

                    //第一次
                    if(startTime == endTime) {
                        Log.d("大于7天且为第一次 : " + startDays);
                    } else {
                        Log.d("大于7天 : " + startDays);
                        long endDays = (nowTime - endTime) / 60 / 60 / 24;

                        //没满2天 不显示
                        if(endDays < 2) {
                            Log.d("大于7天 但未再次超过两天 , 当前为 : " + endDays + " 天");
                            return false;
                        } else {
                            Log.d("大于7天 且 再次过了 " + endDays + " 天");
                        }
                    }
                }
            }
        }
        // Reached when there is no record, the record is short, or both day thresholds are met.
        return true;
    }

}
