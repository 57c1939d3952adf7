// Stand-in for the OneAPM (blueware) APM agent, not served: the tracing interceptor passes each call straight on.
package com.blueware.agent.android.instrumentation.okhttp2;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttp2TraceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
