// Stand-in for the push service's result of a shown notification.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
