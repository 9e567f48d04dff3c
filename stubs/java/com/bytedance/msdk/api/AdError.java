/* Stand-in for the GroMore ad SDK (com.bytedance.msdk, not served): a plain placeholder ad that loads, shows and closes through the callbacks the app registers. */
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = this.thirdSdkErrorCode = code;
        this.message = this.thirdSdkErrorMessage = message;
    }
}
