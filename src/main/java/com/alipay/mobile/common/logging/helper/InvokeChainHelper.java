/*
 * Extracts the crashing thread's java stack from crash log text. parse builds an instance and runs
 * parseLog, which reads the crash thread id from the "pid: … tid: …  >>> … <<<" header, collects
 * the "  at " frames that follow that thread's "  | sysTid=" line into a ThreadStatus, and
 * collects the frames after "Crash thread java stack trace:" into crashJavaStack. buildJavaStack
 * then picks the longer of the two frame lists and formats it, so parseLog must run first or the
 * result is null.
 */
package com.alipay.mobile.common.logging.helper;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

/**
 * 从崩溃日志中解析 java 调用栈
 */
public class InvokeChainHelper {

    /**
     * Set only when the header line is found; stays null otherwise, and the sysTid search then
     * uses the literal text "null".
     */
    public String tid = null;
    /**
     * Each parseLog call adds at most one entry, for the crash thread.
     */
    public final ArrayList<ThreadStatus> threadStatuses = new ArrayList<>();
    /**
     * 崩溃线程的java调用栈
     */
    public final ArrayList<String> crashJavaStack = new ArrayList<>();


    public static class ThreadStatus {
        public String tid = null;

        public final ArrayList<String> stackLines = new ArrayList<>();

        private ThreadStatus() {}
    }


    /**
     * Finds the first line matching the given prefix and substring, with no suffix check.
     */
    public static int indexOfLine(String[] lines, String startWith, String contains) {
        return indexOfLine(lines, startWith, null, contains);
    }

    /**
     * Returns the index of the first line meeting every non-empty criterion, ignoring null or
     * empty ones; -1 for a null or empty array or no match.
     */
    private static int indexOfLine(String[] lines, String startWith, String endWith, String contains) {
        if (lines == null || lines.length - 1 < 0) {
            return -1;
        }

        boolean hasStartWith = !TextUtils.isEmpty(startWith);
        boolean hasEndWith = !TextUtils.isEmpty(endWith);
        boolean hasContains = !TextUtils.isEmpty(contains);

        for (int i = 0; i < lines.length; i++ ) {
            boolean satisfied = true;

            if (hasStartWith && !lines[i].startsWith(startWith)) {
                satisfied = false;
            }

            if (hasEndWith && !lines[i].endsWith(endWith)) {
                satisfied = false;
            }

            if (hasContains && !lines[i].contains(contains)) {
                satisfied = false;
                continue;
            }

            if (satisfied) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Never throws: parse errors are logged and the partly filled instance is returned.
     */
    public static InvokeChainHelper parse(String theLog) {
        InvokeChainHelper invokeChain = new InvokeChainHelper();
        try {
            invokeChain.parseLog(theLog);
        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("InvokeChainHelper.Native", e);
        }
        return invokeChain;
    }

    /**
     * Uses crashJavaStack when no thread matches tid, the matched stack is empty, or
     * crashJavaStack is strictly longer (e.g. 5 thread frames against 7 gives the 7); on a tie the
     * thread stack wins. Blank entries are skipped and each frame is tab-prefixed and joined with
     * newlines; null when both lists are empty.
     */
    public final String buildJavaStack() {
        String[] threadStack = null;

        if (!TextUtils.isEmpty(tid)) {
            for (ThreadStatus ts : threadStatuses) {
                if (TextUtils.equals(ts.tid, tid)) {
                    threadStack = ts.stackLines.toArray(new String[0]);
                    break;
                }
            }
        }

        //choose the longer stack log.
        if ((threadStack == null || threadStack.length <= 0) || crashJavaStack.size() > threadStack.length) {
            threadStack = crashJavaStack.toArray(new String[0]);
        }

        if (threadStack.length <= 0) {
            return null;
        }

        StringBuilder sbSb = new StringBuilder();
        for (String s : threadStack) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            if (sbSb.length() > 0) {
                sbSb.append("\n");
            }

            sbSb.append("\t");
            sbSb.append(s.trim());
            continue;
        }

        return sbSb.toString();
    }

    public final void parseLog(String theLog) {
        //the crash thread's tid is read from the line "pid: ..., tid: ...  >>> ... <<<",
        //its stack follows the line "  | sysTid=<tid>", and the crash thread java stack
        //follows the line "Crash thread java stack trace:".

        if (TextUtils.isEmpty(theLog)) {
            return;
        }

        String[] lines = theLog.split("\n");

        // The header is the first line starting with "pid: " and ending with " <<<".
        String colored = indexOfLine(lines, "pid: ", " <<<", null) >= 0 ? lines[indexOfLine(lines, "pid: ", " <<<", null)] : null;
        if (!TextUtils.isEmpty(colored)) {
            int index1  = TextUtils.indexOf(colored, "tid: ");
            int index2  = TextUtils.indexOf(colored, "  >>> ");
            // The tid is the text between "tid: " and "  >>> ", e.g. "pid: 100, tid: 123  >>> app
            // <<<" gives "123".
            if (index1 >= 0 && index2 > index1) {
                tid = TextUtils.substring(colored, index1  + "tid: ".length(), index2);
            }
        }

        //parse sysTid of the crash thread.
        int idxCrashTid = indexOfLine(lines, "  | sysTid=" + tid + " ", null);
        if (idxCrashTid < 0) {
            idxCrashTid = indexOfLine(lines, "  | sysTid=" + tid, "  | sysTid=" + tid, null);
        }
        if (idxCrashTid >= 0) {
            ThreadStatus ts = new ThreadStatus();
            ts.tid = tid;

            int idxCrashJavaStackStart = idxCrashTid;
            boolean stackStarted = false;
            for (int i = idxCrashJavaStackStart + 1; i < lines.length; i ++) {
                String currentLine = lines[i];

                if (currentLine.startsWith("  at ")) {
                    ts.stackLines.add(currentLine.trim());
                    stackStarted = true;
                    continue;
                }

                // Before the first frame any non-empty line without a stop marker is skipped;
                // after frames begin only wait, lock, sleep and repeated annotations are skipped.
                // An empty line, another sysTid line, "(no managed stack frames)" or the dashed
                // separator ends the scan.
                if ((!stackStarted
                        || currentLine.startsWith("  - waiting on ")
                        || currentLine.startsWith("  - locked ")
                        || currentLine.startsWith("  - sleeping on ")
                        || currentLine.startsWith("  - waiting to lock ")
                        || currentLine.startsWith("  ... repeated ") )
                        && !TextUtils.isEmpty(currentLine)
                        && !currentLine.contains("sysTid")
                        && !currentLine.contains("(no managed stack frames)")
                        && !currentLine.contains("--- --- --- --- ---")) {
                    continue;
                }

                break;

            } //for

            threadStatuses.add(ts);
        }

        //parse the java call stack of the crash thread.
        int idxCSSStart = indexOfLine(lines, null, "Crash thread java stack trace:");
        if (idxCSSStart >= 0) {
            boolean stackStarted = false;
            for (int i = idxCSSStart + 1; i < lines.length; i ++) {
                String currentLine = lines[i];

                if (currentLine.startsWith("  at ")) {
                    crashJavaStack.add(currentLine.trim());
                    stackStarted = true;
                    continue;
                }

                // Same stop markers as the thread scan, but once frames begin any non-frame line
                // ends the stack.
                if (!stackStarted && !TextUtils.isEmpty(currentLine)
                        && !currentLine.contains("sysTid")
                        && !currentLine.contains("(no managed stack frames)")
                        && !currentLine.contains("--- --- --- --- ---")) {
                    continue;
                }

                break;

            } //for
        }

    }

    /**
     * Never throws; returns null on failure or when no stack was parsed.
     */
    public String getJavaStack() {
        try {
            return buildJavaStack();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("InvokeChainHelper.Native", t);
        }
        return null;
    }

}
