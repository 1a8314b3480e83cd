// Stand-in for the Tingyun (networkbench) monitoring agent: fragment tracing hook, a no-op (nothing is monitored).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracingInFragment(String name) {
    }
}
