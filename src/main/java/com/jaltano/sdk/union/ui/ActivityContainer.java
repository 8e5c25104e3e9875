/*
 * Hosts the SDK's popup screens in one activity by swapping fragments into a single frame. Callers
 * use the static invokeAction, which stores the login, sign-up-prompt or quit callback in static
 * fields and starts this activity with a TYPE extra. onCreate maps that TYPE to a fragment flag
 * and calls onFragmentChange, which restyles the header through showView and replaces the frame's
 * fragment. Fragment instances and callbacks live in static fields, so they outlive any one
 * activity instance and are read by onBackPressed, onDestroy and the static getters. Back and
 * touch handling decide which screens can be dismissed and whether the login callback is told.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.iapi.IBackPress;
import com.jaltano.sdk.union.ui.iapi.IFragmentChange;
import com.jaltano.sdk.union.ui.iapi.IShowFloatWidget;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 通用Activity，介于Activity和Fragment之间，根据参数调用不同Fragment
 */
public class ActivityContainer extends FragmentActivity implements IFragmentChange, IBackPress, IShowFloatWidget {
    private Activity mActivity;
    private FragmentManager fragmentManager;
    /**
     * A new transaction is begun on every onFragmentChange call, because a committed transaction
     * cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;
    private int myType;
    private static final String ACTION_PARAMS = "ACTION_PARAMS";
    /**
     * Only invokeAction with flag 33 sets this, and it keeps its value across launches until
     * overwritten; it is handed to LoginFragment for flag 16 and called from onBackPressed.
     */
    private static ICallback loginCallback;// 登录回调
    private static ICallback signUpPromptCallback;// 注册回调
    private static ICallback quitCallback;// 退出回调

    // Fragment
    private static LoginFragment loginFragment;
    private static SignUpFragment signUpFragment;
    private static ForgetPwdFragment forgetFragment;
    private static  QuitFragment quitFragment;
    private static AutoLoginFragment autoLoginFragment;//自动登录显示
    private static ProtocolFragment protocolFragment;//显示用户协议
    private static BindPhoneFragment bindPhoneFragment;//绑定手机(信息页面)
    private static  RealNameFragment realNameFragment;//显示实名认证信息
    private static  SignUpPromptFragment screenShotsFragment;//游戏截图简介页(页面)
    private static BulletinFragment bulletinFragment;//游戏公告
    private static TelSignUpFragment telSignUpFragment;// 注册页
    /**
     * Null until a login screen has been shown at least once.
     */
    public static LoginFragment getLoginFragment() {
        return loginFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before any onFragmentChange call, because showView looks up the
        // header views with findViewById.
        setContentView(UIManager.getLayout(mActivity, "bn_activity_container"));
        setRequestedOrientation(SdkInfo.getInstance().getOrientation());
        getWindow().setGravity(Gravity.CENTER);
        // Without extras (a start not made through invokeAction) the container shows an empty
        // frame.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;
        // A missing TYPE falls back to 48, which no case handles, so nothing is shown.
        int type = extras.getInt("TYPE", 48);
        switch (type) {
            case 33://登录
                // Launch type 33 (login) maps to fragment flag 16, passing the stored user info
                // from UserManager as the param.
                onFragmentChange(16, getLoginExtra());
                break;
            case 34:

                break;
            case 35://退出
                onFragmentChange(19, null);

                break;
            case 38://绑定手机
                onFragmentChange(21,null);
                break;
            case 39://游戏截图简介页
                onFragmentChange(23,null);
                break;
            case 40://游戏公告

                onFragmentChange(24, null);
                break;
            case 41://用户协议
                onFragmentChange(20, null);
                break;
            case 49://实名认证
                // Real-name is the only type that reads back the ACTION_PARAMS bundle given to
                // invokeAction; flag 32 hands it to RealNameFragment.
                onFragmentChange(32,extras.getBundle(ACTION_PARAMS));
                break;
            default:
                break;
        }
    }

    private Bundle getLoginExtra() {
        return UserManager.getInstance().getStoredUserInfo(this);
    }

    /**
     * 启动容器Activity并显示对应界面
     *
     * @param init_param    传给界面的参数
     * @param callback 回调
     */
    public static void invokeAction(Activity activity, int curFlag, Bundle init_param,
                                    ICallback callback) {
        // Only flags 33, 39 and 35 store their callback; for any other flag the callback argument
        // is dropped and the stored callbacks keep their old values.
        switch (curFlag) {
            case 33:
                loginCallback = callback;
                break;
            case 39:
                signUpPromptCallback = callback;
                break;
            case 35:
                quitCallback = callback;
                break;
            default:
                break;
        }

        Intent intent = new Intent();
        intent.setClass(activity, ActivityContainer.class);
        intent.putExtra("TYPE", curFlag);
        // init_param may be null; onCreate then gets null from getBundle for type 49.
        intent.putExtra(ACTION_PARAMS, init_param);
        activity.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFragmentChange(int fragmentFlag, Bundle param) {
        // showView runs first so the header matches the new flag before the fragment is swapped.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        showView(fragmentFlag);

        // Every case replaces the content of this same frame and adds to the back stack, so the
        // previous fragment can be restored.
        int id = UIManager.getID(this, "bn_container_layout_main_frame");

        // 根据传来的Flag选择Fragment
        switch (fragmentFlag) {
            case 17:// 注册
                Log.d("change to SignUpFragment");
                signUpFragment = new SignUpFragment();
                fragmentTransaction.replace(id, signUpFragment);
                fragmentTransaction.addToBackStack("sign_up");
                fragmentTransaction.commit();
                break;
            case 16:// 登录
                Log.d("change to LoginFragment");
                loginFragment = new LoginFragment();
                // The static login callback is given to LoginFragment before the transaction
                // commits.
                LoginFragment.setCallback(loginCallback);
                fragmentTransaction.replace(id, loginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 18:// 忘记密码
                Log.d("change to ForgetPwdFragment");
                forgetFragment = new ForgetPwdFragment();
                fragmentTransaction.replace(id, forgetFragment);
                fragmentTransaction.addToBackStack("forget");
                fragmentTransaction.commit();
                break;
            case 19:// 退出
                Log.d("change to QuitFragment");
                quitFragment = new QuitFragment();
                QuitFragment.setCallback(quitCallback);
                fragmentTransaction.replace(id, quitFragment);
                fragmentTransaction.addToBackStack("quit");
                fragmentTransaction.commit();

                break;
            case 22:// 自动登录
                Log.d("change to AutoLoginFragment");
                autoLoginFragment = new AutoLoginFragment();
                fragmentTransaction.replace(id, autoLoginFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 20://用户协议
                Log.d("change to ProtocolFragment");
                protocolFragment = new ProtocolFragment();
                fragmentTransaction.replace(id, protocolFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 21://绑定手机(信息页面)
                Log.d("change to BindPhoneFragment");
                bindPhoneFragment = new BindPhoneFragment();
                fragmentTransaction.replace(id, bindPhoneFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case 32:// 实名认证页面
                Log.d("change to RealNameFragment");
                realNameFragment = new RealNameFragment();
                // param comes straight from the launch extras and can be null.
                realNameFragment.setRealNameInfo(param);

                fragmentTransaction.replace(id, realNameFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 23://游戏截图简介页(页面)
                Log.d("change to ScreenShotsFragment");
                screenShotsFragment = new SignUpPromptFragment();
                fragmentTransaction.replace(id, screenShotsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 25:// 手机注册
                Log.d("change to SignUpFragment");
                telSignUpFragment = new TelSignUpFragment();
                fragmentTransaction.replace(id, telSignUpFragment);
                fragmentTransaction.addToBackStack("tel_sign_up");
                fragmentTransaction.commit();
                break;
            case 24://游戏公告
                Log.d("change to BindPhoneFragment");
                bulletinFragment = new BulletinFragment();
                fragmentTransaction.replace(id, bulletinFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            // An unknown flag leaves the frame unchanged, but showView has already applied the
            // non-bulletin header.
            default:
                break;
        }
    }

    /**
     * Flag 24 (bulletin) shows the close button and the title text and hides the logo; every other
     * flag shows only the logo. A second step then hides the logo and shrinks the header when
     * SDKManager.getShowBnInfo is false.
     */
    private void showView(int fragmentFlag) {
        Button btn_close = findViewById(UIManager.getID(mActivity, "bn_btn_container_close"));
        TextView tv_title = findViewById(UIManager.getID(mActivity, "bn_tv_container_title"));
        ImageView iv_logo = findViewById(UIManager.getID(mActivity, "bn_iv_container_logo"));

        if (fragmentFlag == 24) {//游戏公告
            btn_close.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            iv_logo.setVisibility(View.GONE);
            tv_title.setText("公告");
        } else {//其他页面
            btn_close.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            iv_logo.setVisibility(View.VISIBLE);
        }

        // 不显示L标时隐藏logo并缩小标题栏
        RelativeLayout relativeLayout = findViewById(UIManager.getID(mActivity, "bn_view_container_layout"));
        // Applied after the branch, so it overrides the logo visibility for any flag.
        if(!SDKManager.getShowBnInfo()){
            iv_logo.setVisibility(View.GONE);
            // The header becomes WRAP_CONTENT wide and 40dp high, converted to pixels with dip2px.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    UIManager.dip2px(mActivity, 40)
            ));
        }

        /**按钮关闭*/
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Unlike onBackPressed, closing here sends no login callback; onDestroy still runs.
               finish();
            }
        });
    }

    // 窗口外的触摸事件直接消费
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are compared with the decor view's size. With a width of 600, x = 650
        // is outside and the event is consumed; x = 300 goes to the default handling.
        int disX = getWindow().getDecorView().getWidth();
        int disY = getWindow().getDecorView().getHeight();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // Bounds are strict, so a touch exactly on 0 or on the width or height edge also counts as
        // outside.
        if ((eventX > 0) && (eventY > 0) && (eventX < disX) && (eventY < disY)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    // 返回
    @Override
    public void onBackPressed() {
        // 如果autoLoginFragment显示  不消失
        if ((autoLoginFragment != null && autoLoginFragment.isVisible())
                ||(realNameFragment != null && realNameFragment.isVisible())
                ||(bindPhoneFragment != null && bindPhoneFragment.isVisible())) {
            // The auto-login, real-name and bind-phone screens ignore back and the container stays
            // open.
            return;

        }
        //如果是协议界面
        if ((protocolFragment != null && protocolFragment.isVisible())
                ||(quitFragment != null && quitFragment.isVisible())
                ||(bulletinFragment != null && bulletinFragment.isVisible())) {
            //不做任何处理
        } else{
            // On any other screen the login callback receives code 2 and
            // UserLoginFragment.isShowSignUp is cleared, then the switching-accounts flag is
            // reset.
            if (loginCallback != null) {
                UserLoginFragment.isShowSignUp = false;
                loginCallback.onFinished(2, null);
            }
            BaseFragment.setSwitchingAccounts(false);
        }

        // finish closes the whole container instead of popping the back stack, even when several
        // fragments are stacked.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a protocol fragment was ever created, the field is cleared and the switching-accounts
        // flag is left as it is; otherwise the flag is reset. Because the field is static, a
        // protocol fragment from an earlier container also counts.
        if(protocolFragment == null) {
            BaseFragment.setSwitchingAccounts(false);
        }else{
            protocolFragment = null;
        }
    }

    @Override
    public void onBackPress() {
        // Lets fragments trigger the same back logic through IBackPress.
        onBackPressed();
    }

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    public static ICallback getSignUpPromptCallback() {
        return signUpPromptCallback;
    }

    @Override
    public void onShowFloatWidget() {
    }

}
