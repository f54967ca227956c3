package com.amazon.ods.kindleconnect.tcomm;

import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;

/**
 * Callback of bind device API.
 */
public interface BindDeviceAPIcallback extends CallBack<BindDeviceResponseData> {
}
