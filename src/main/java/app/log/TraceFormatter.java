/*
 * Names the b_2 contract for arrays of stack trace elements.
 */
package app.log;

import t.b_2;

public interface TraceFormatter extends b_2<StackTraceElement[]> {
}
