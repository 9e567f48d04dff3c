/* Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): answers with a supported supplier whose OAID is derived from the device build. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** Code meaning the ids come through the listener, which is called before this returns. */
    public static final int INIT_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean logging, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INIT_RESULT_DELAY;
    }
}
