// Stand-in for the New Relic Android agent (not served here): a method trace of the agent's
// interaction tracing, as held in the _nr_trace fields of instrumented fragments. Nothing traces
// here, so no instance is ever made.
package com.newrelic.agent.android.tracing;

public class Trace {
}
