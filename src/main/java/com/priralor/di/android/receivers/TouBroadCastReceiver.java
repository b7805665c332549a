package com.priralor.di.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.TermsOfUseMainActivity;

import unnamed.AppLogger;
import unnamed.DeliveryDatabaseHelper;
import unnamed.SessionUtils;

/**
 * The terms-of-use grace period has ended (DeliverItApplication.scheduleTouAlarm): while the
 * signed-in user's terms are still not accepted, the terms screen opens.
 */
public class TouBroadCastReceiver extends BroadcastReceiver {

    public static AppLogger logger = new AppLogger(TouBroadCastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        DeliveryDatabaseHelper helper = ((DeliverItApplication) context.getApplicationContext()).getAppSupportHelper();
        try {
            UserSession session = SessionUtils.getSession(helper);
            AppTou tou = session == null ? null : helper.getAppTouDao().findbyUserId(session.getUserId());
            if (tou != null && tou.getAcceptedDTTM() == null) {
                context.startActivity(new Intent(context, TermsOfUseMainActivity.class)
                        .putExtra("touId", tou.getTouId())
                        .putExtra("fromScreen", "TouBroadCastReceiver")
                        .putExtra("fromReceiver", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            logger.logger.error("TOU grace period check failed", e);
        }
    }
}
