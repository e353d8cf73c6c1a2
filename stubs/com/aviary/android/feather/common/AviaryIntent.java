// Stand-in for com.aviary.android.feather.common.AviaryIntent of the Aviary SDK: intents for its
// components.
package com.aviary.android.feather.common;

import android.content.Context;
import android.content.Intent;

public class AviaryIntent {
    /**
     * An intent for the SDK's content service. No such service is installed here, so starting it
     * does nothing. The third argument is not used here.
     */
    public static Intent createCdsInitIntent(Context context, String apiKeySecret, String billingKey) {
        return new Intent("aviary.intent.action.CDS_INIT").setPackage(context.getPackageName())
                .putExtra("api-key-secret", apiKeySecret);
    }
}
