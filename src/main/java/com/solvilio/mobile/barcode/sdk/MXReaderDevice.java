package com.solvilio.mobile.barcode.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.solvilio.dataman.sdk.DataManSystemFactory;
import com.solvilio.dataman.sdk.MXHelper;

/**
 * A reader attached over USB and reached through the MX Connect service. Without that service
 * installed there is no such reader: it is unavailable and listening does not start.
 */
public class MXReaderDevice extends ReaderDevice {

    private final Context context;
    private Availability availability = Availability.UNKNOWN;
    private boolean listening;

    private final BroadcastReceiver attachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            availability = MXHelper.ACTION_MX_ATTACHED.equals(intent.getAction()) ? Availability.AVAILABLE : Availability.UNAVAILABLE;
            if (readerDeviceListener != null) readerDeviceListener.onAvailabilityChanged(MXReaderDevice.this);
        }
    };

    public MXReaderDevice(Context context) {
        this.context = context;
        initDMS(DataManSystemFactory.createDataManSystemForMXDevice(context));
    }

    @Override
    public Availability getAvailability() {
        return MXHelper.isMXConnectInstalled(context) ? availability : Availability.UNAVAILABLE;
    }

    /** Listens for the reader being attached or detached; false when MX Connect is missing. */
    @Override
    public boolean startAvailabilityListening() {
        if (!MXHelper.isMXConnectInstalled(context)) return false;
        if (!listening) {
            IntentFilter filter = new IntentFilter(MXHelper.ACTION_MX_ATTACHED);
            filter.addAction(MXHelper.ACTION_MX_DETACHED);
            ContextCompat.registerReceiver(context, attachReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            listening = true;
        }
        return true;
    }

    @Override
    public void stopAvailabilityListening() {
        if (listening) {
            context.unregisterReceiver(attachReceiver);
            listening = false;
        }
    }

    @Override
    public void connectImpl() {
        dms.connect();
    }
}
