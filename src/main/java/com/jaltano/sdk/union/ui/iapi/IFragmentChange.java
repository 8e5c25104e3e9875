/*
 * Asks the host to switch to the page that a flag names, passing parameters.
 */
package com.jaltano.sdk.union.ui.iapi;

import android.os.Bundle;

/**
 * 切换Fragment
 */
public interface IFragmentChange {
    void onFragmentChange(int fragmentFlag, Bundle param);
}
