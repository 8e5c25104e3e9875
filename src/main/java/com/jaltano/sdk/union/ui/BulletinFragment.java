/*
 * Loads a remote config, keeps its bulletin HTML and H5 address in static fields, and then shows
 * that HTML in a WebView inside ActivityContainer. getBulletinUrl also forwards H5 settings to
 * SDKManager, may move stored user info through UserManager, and reports code 64 or 65 to its
 * callback, retrying on network failure. showBulletin opens the container with type 40 only after
 * url has been filled in, and onCreateView then loads the HTML. Links in the page are handed to
 * the system instead of being loaded in the WebView that carries the JS interface.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.RetryRequest;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.ui.webview.JavaInterface;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import prj.iyinghun.platform.sdk.manager.ChannelManager;
import prj.iyinghun.platform.sdk.manager.MyCommon;

public class BulletinFragment extends BaseFragment {
    /**
     * Holds the bulletin_board value, which loadUrl passes as HTML data rather than as an address;
     * it is null until a config response succeeds.
     */
    private static String url;
    private static String h5_url;
    private WebView webView;
    private Button btn_back;
    private Button btn_ok;
    /**
     * The failure retry count is static, so it is shared by every getBulletinUrl call and is not
     * reset here.
     */
    private static int number;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(activity);

        webView = new WebView(activity);

        //设置webview弹出式window的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIManager.dip2px(activity, 220));
        webView.setLayoutParams(params);
        //如果当前url有数据
        if(!url.isEmpty()){
            loadUrl();
        }
        // These padding values are raw pixels, not dp.
        linearLayout.setPadding(10,0,10,20);
        linearLayout.addView(webView);
        return linearLayout;
    }

    /**
     * 获取公告地址
     */
    @SuppressLint("WrongConstant")
    public static void getBulletinUrl(final Context context, final ICallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", "201612052002");
        params.put("appid", SDKManager.getInstance().getAppKey());
        params.put("os", "android");
        params.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
        params.put("game_version", SDKManager.getInstance().getVersionCode());

        RetryRequest.retryGet("https://union.vendor.example/api/getConfig", params, 1,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("getBulletinUrl Request Success");

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "content" or "bulletin_board" throws into the outer catch,
                            // which reports 65.
                            JSONObject content = (JSONObject) jsonObject
                                    .get("content");
                            url = content.get("bulletin_board").toString();

                            //进行游戏h5地址设置
                            if(content.has("h5_url")){
                                h5_url = content.optString("h5_url", "");
                                SDKManager.getInstance().setH5Url(h5_url);
                            }

                            //获取需要替换的H5地址
                            try {
                                if(content.has("replace_lp")) {
                                    JSONArray replace_lp_list = content.optJSONArray("replace_lp");

                                    if(replace_lp_list != null) {
                                        SDKManager.getInstance().setReplaceH5Url(replace_lp_list);
                                        Log.d("H5Game replace_lp Success");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("H5Game replace_lp Fail , Data parsing exception");
                            }

                            try {
                                SharedPreferences moveYHInfo = context.getSharedPreferences("isMoveYhInfo",Context.MODE_APPEND);

                                // User info is moved only while the isMoveYhInfo preferences hold
                                // no entries.
                                if(moveYHInfo.getAll().size() <= 0) {

                                    boolean isUserNewMove = false;

                                    try {
                                        //获取渠道SDK版本号
                                        String channelVersion = ChannelManager.getInstance().getMySDKVersion();
                                        //判断渠道SDK版本号是否不低于1.0.6
                                        if(MyCommon.compareVersion(channelVersion, "1.0.6") >= 0) {
                                            Log.i("Yh Version >= 1.0.6 , New Move Mode");

                                            isUserNewMove = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if(isUserNewMove) {
                                        UserManager.getInstance().moveBnMergeYhUserInfo(context);
                                    } else {
                                        // The older path moves data only when the config supplies
                                        // yh_info_apps.
                                        if (content.has("yh_info_apps")) {
                                            JSONArray yh_info_apps = content.optJSONArray("yh_info_apps");
                                            UserManager.getInstance().moveYhGameInfo(context, yh_info_apps);
                                        }
                                    }

                                } else {
                                    Log.i("Current Move YH Info Existed , Do Not Move");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Migration errors are caught above, so a parsed config always reports
                            // 64.
                            callback.onFinished(64, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFinished(65, null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                        Log.d("getBulletinUrl Request Failure");
                        // number starts at 0, so up to six more requests follow before 65 is
                        // reported.
                        if (number <= 5) {
                            number++;
                            getBulletinUrl(context, callback);
                        } else {
                            callback.onFinished(65, null);
                        }
                    }
                });
    }

    /**
     * 加载web
     */
    private void loadUrl() {
        //获取js接口实例
        JavaInterface jsInterface = new JavaInterface();
        //js通信桥梁添加的地方
        webView.addJavascriptInterface(jsInterface, "android");
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, url is rendered as inline HTML in UTF-8.
        webView.loadDataWithBaseURL(null,url, "text/html", "UTF-8", null);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    // 处理公告页面中的微信支付跳转
    private class MyWebViewClient extends WebViewClient {
        // 公告中的链接交给系统打开, 不在带有js接口的WebView里加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Returning true stops the WebView from loading the link itself; startActivity throws
            // if no app handles the URL.
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //微信支付调用地址
            // weixin://wap/pay?
            if (url.startsWith("weixin://wap/pay?")) {// 处理微信支付过程
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();//关掉这个WebView
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    public static String getUrl() {
        return url;
    }

    /**
     * 显示游戏公告
     */
    @SuppressLint("NewApi")
    public static void showBulletin(Activity activity) {
        try {
            // Before a config succeeds url is null, and the resulting exception is caught, so
            // nothing is shown; the null callback leaves the stored container callbacks untouched.
            if (!url.isEmpty()) {
                ActivityContainer.invokeAction(activity, 40, null, null);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 获取游戏h5地址
     */
    public static String getH5Url() {
        // Never returns null; returns "" when no H5 address has been received.
        if(TextUtils.isEmpty(h5_url)) {
            return "";
        } else {
            return h5_url;
        }
    }
}
