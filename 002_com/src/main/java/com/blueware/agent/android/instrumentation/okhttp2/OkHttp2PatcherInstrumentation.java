/*
 * Builds an OkHttp 2 client and, when HTTP monitoring is switched on, adds a tracing interceptor
 * to it through reflection. The method is marked with TraceConstructor, and the client is returned
 * whether or not the interceptor could be added.
 */
package com.blueware.agent.android.instrumentation.okhttp2;

import com.blueware.agent.android.instrumentation.TraceConstructor;
import com.oneapm.agent.android.core.utils.SwitchConfig;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Method;
import java.util.List;

public class OkHttp2PatcherInstrumentation
{
  @TraceConstructor
  public static OkHttpClient init()
  {
    OkHttpClient client = new OkHttpClient();
    if (SwitchConfig.SWITCH_HTTP)
    {
      try
      {
        // add the tracing interceptor to the client's interceptor list via reflection
        Method method = OkHttpClient.class.getMethod("interceptors", new Class[0]);
        if (method != null)
        {
          method.setAccessible(true);
          Object interceptors = method.invoke(client, new Object[0]);
          if ((interceptors != null) && (interceptors instanceof List)) {
            ((List)interceptors).add(new OkHttp2TraceInterceptor());
          }
        }
      }
      catch (Throwable t)
      {
        // Any reflection failure is reported with an empty message and then swallowed, so the
        // caller still gets a working client without tracing.
        com.oneapm.agent.android.module.health.HealthReporter.error(t, "");
      }
    }
    return client;
  }
}
