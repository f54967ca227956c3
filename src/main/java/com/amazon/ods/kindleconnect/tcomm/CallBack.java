/*
 * Contract for handling a service API result: pass delivers parsed data of type T along with a
 * handler to forward it to, fail reports a failed call, and getType names the class the response
 * is parsed into.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;

public interface CallBack<T> {

    /**
     * Successful API reponse is passed to use-case specified API call-back.
     *
     * @param context of the app
     * @param t       object having the data from API.
     * @param handler to forward response.
     */
    void pass(Context context, T t, Handler handler);

    /**
     * API call failed.
     */
    void fail();

    /**
     * Actual data type of extended objects.
     *
     * @return datatype.
     */
    Class<T> getType();


}
