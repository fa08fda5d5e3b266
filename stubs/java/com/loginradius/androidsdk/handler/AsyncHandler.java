// Stand-in for the LoginRadius SDK (not served by any registry): the result callback of every API call.
package com.loginradius.androidsdk.handler;

public interface AsyncHandler<T> {
    void onSuccess(T data);

    void onFailure(Throwable error, String errorcode);
}
