/*
 * Maps a BaseResponse to its body inside an RxJava map step, and throws ResponseException when the
 * header code is not a success code.
 */
package com.cmic.thirdpartyapi.common;

import com.cmic.thirdpartyapi.exception.ResponseException;

import io.reactivex.functions.Function;

public class ResponseUnwrapper<T> implements Function {
    @Override
    public Object apply(Object response) throws Exception {
        return extractBody((BaseResponse<T>) response);
    }

    public T extractBody(BaseResponse<T> response) throws Exception {
        if (response.isSuccessful()) {
            return response.body;
        } else {
            throw new ResponseException(response);
        }
    }
}
