/*
 * Supplies the chat SDK's foreground check. It answers with whether the app is inside its
 * no-disturb period, as computed by NoDisturbUtil from the application context.
 */
package com.mb.cl.common;

import com.mb.cl.util.LogUtil;
import com.mb.cl.util.NoDisturbUtil;
import com.rallano.sdk.chat.core.ForegroundChecker;

class NoDisturbChecker implements ForegroundChecker {

    final MBApplication application;

    NoDisturbChecker(MBApplication application) {
        this.application = application;
    }

    @Override
    public boolean isForeground() {
        LogUtil.logInfo("application to check is nodisturb");
        return NoDisturbUtil.isInNoDisturbPeriod(application.appContext);
    }
}
