// Stand-in for the Tingyun (networkbench) monitoring agent: type of the trace field its instrumentation adds; holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
