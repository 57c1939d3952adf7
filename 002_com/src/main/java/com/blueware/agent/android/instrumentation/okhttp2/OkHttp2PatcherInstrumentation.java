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
    // The client is always returned, even if tracing is switched off or the patch fails.
    OkHttpClient localOkHttpClient = new OkHttpClient();
    if (SwitchConfig.SWITCH_HTTP)
    {
      try
      {
        // add the tracing interceptor to the client's interceptor list via reflection
        Method localMethod = OkHttpClient.class.getMethod("interceptors", new Class[0]);
        if (localMethod != null)
        {
          localMethod.setAccessible(true);
          Object localObject = localMethod.invoke(localOkHttpClient, new Object[0]);
          // The instanceof test also covers null, and it guards against an unexpected return type.
          if ((localObject != null) && (localObject instanceof List)) {
            ((List)localObject).add(new OkHttp2TraceInterceptor());
          }
        }
      }
      catch (Throwable localThrowable)
      {
        // Throwable is caught so a failed patch never stops the app from getting its client.
        com.oneapm.agent.android.module.health.HealthReporter.error(localThrowable, "");
      }
    }
    return localOkHttpClient;
  }
}
