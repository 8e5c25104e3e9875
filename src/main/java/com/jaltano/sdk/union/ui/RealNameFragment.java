/*
 * Real-name page that keeps the Bundle handed to it through setRealNameInfo.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;

/**
 * 实名认证
 */
public class RealNameFragment extends BaseFragment {
    Bundle realNameInfo;

    public void setRealNameInfo(Bundle realNameInfo) {
        this.realNameInfo = realNameInfo;
    }
}
