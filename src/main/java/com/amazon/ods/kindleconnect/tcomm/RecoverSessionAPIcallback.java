package com.amazon.ods.kindleconnect.tcomm;

import com.amazon.ods.kindleconnect.tcomm.data.RecoverSessionResponseData;

/**
 * This is a callback interface for actions specific to RecoverSession API.
 */
public interface RecoverSessionAPIcallback extends CallBack<RecoverSessionResponseData> {
}
