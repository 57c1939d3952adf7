// Stand-in for the OneAPM (blueware) APM agent, not served: marks a call the agent's rewriter replaces.
package com.blueware.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ReplaceCallSite {
    String scope() default "";
}
