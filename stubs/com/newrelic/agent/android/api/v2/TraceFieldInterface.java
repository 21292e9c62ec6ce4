// Stand-in for the New Relic Android agent (not served here): the interface the agent's build
// plugin adds to classes that hold a trace field. Tracing is off here, so _nr_setTrace has a
// do-nothing default; classes that override it (the qa DesignBaselines* fragments) keep theirs,
// and those that do not (RegainPasswordDialogFragment, RequestMoneyTutorialFragment, ...) need no
// change.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {

    default void _nr_setTrace(Trace trace) {
    }
}
