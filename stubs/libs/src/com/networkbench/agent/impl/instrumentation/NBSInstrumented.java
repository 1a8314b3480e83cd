// Stand-in for the Tingyun (networkbench) monitoring agent: marker left by its bytecode instrumentation; no monitoring happens.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
