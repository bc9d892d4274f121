/*
 * Turns a stack trace into tree-style text, one frame per line, with c_2.a after every frame
 * except the last, which gets the closing marker.
 */
package app.log;

import app.logging.c_2;

public class StackTraceFormatter implements TraceFormatter {
    @Override
    public String a(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder(256);
        // Null or empty input yields null, not an empty string.
        if(stack == null || stack.length == 0){
            return null;
        }
        if(stack.length == 1){
            return "\t\u2500 " + stack[0].toString();
        }

        int lastIndex = stack.length - 1;
        for(int i = 0, len = stack.length; i < len; i++){
            if(i != lastIndex){
                sb.append("\t\u251C ");// ├
                sb.append(stack[i].toString());
                sb.append(c_2.a);
            } else {
                sb.append("\t\u2514 ");// └
                sb.append(stack[i].toString());
            }
        }

        return sb.toString();
    }
}
