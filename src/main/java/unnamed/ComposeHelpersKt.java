/*
 * Small static helpers, each bundling a fixed sequence of calls or arithmetic into one method.
 * They cover paired calls on a Composer or ComposerImpl, int and floating formulas, hash-folding
 * steps, and string building with StringBuilder. None keeps state, and each result comes only from
 * its arguments or the objects passed in.
 */
package unnamed;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope$drawContext$1;
import androidx.compose.ui.layout.Measurable;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.ContextScope;

public final class ComposeHelpersKt {
    /**
     * Calls n with the first int, then j with the second int and the function, in that order. The
     * Impl variant does the same on a ComposerImpl.
     */
    public static void emitKeyedContent(int i, Composer composer, int i2, Function2 function2) {
        composer.n(i);
        composer.j(i2, function2);
    }

    public static void emitKeyedContentImpl(int i, ComposerImpl composerImpl, int i2, Function2 function2) {
        composerImpl.n(i);
        composerImpl.j(i2, function2);
    }

    /**
     * Calls k on the object returned by a() before passing the long to b.
     */
    public static void resetDrawContext(CanvasDrawScope$drawContext$1 canvasDrawScope$drawContext$1, long j) {
        canvasDrawScope$drawContext$1.a().k();
        canvasDrawScope$drawContext$1.b(j);
    }

    /**
     * Computes in int arithmetic, so overflow wraps. For example, 10, 5, 3, 2 gives 10.
     */
    public static int netOffset(int i, int i2, int i3, int i4) {
        return ((i + i2) - i3) - i4;
    }

    /**
     * A zero d4 yields infinity or NaN rather than an exception. For example, 2, 3, 1, 7 gives
     * 1.0.
     */
    public static double affineDivide(double d, double d2, double d3, double d4) {
        return ((d * d2) + d3) / d4;
    }

    /**
     * For example, 5, 2, 3, 1 gives (3*3)+1 = 10.
     */
    public static float scaledDiffPlus(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Adds i to Float.hashCode(f), then multiplies by i2, with int overflow wrapping. The long and
     * boolean variants do the same using their own hashCode.
     */
    public static int hashCombineFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * Integer division truncates toward zero before i4 is added, so 7, 1, 4, 2 gives (6/4)+2 = 3.
     * An i3 of zero throws ArithmeticException.
     */
    public static int scaledDiffOffset(int i, int i2, int i3, int i4) {
        return ((i - i2) / i3) + i4;
    }

    public static int hashCombineLong(long j, int i, int i2) {
        return (Long.hashCode(j) + i) * i2;
    }

    /**
     * Adds the result of a0(j) to the list, then returns i + i2. The returned sum does not depend
     * on the list.
     */
    public static int addMeasuredAndSum(Measurable measurable, long j, ArrayList arrayList, int i, int i2) {
        arrayList.add(measurable.a0(j));
        return i + i2;
    }

    public static int hashCombineBoolean(boolean z, int i, int i2) {
        return (Boolean.hashCode(z) + i) * i2;
    }

    /**
     * Wraps the scope in a new canceller, hands it to n, and returns that same instance to the
     * caller.
     */
    public static CompositionScopedCoroutineScopeCanceller rememberScopeCanceller(ContextScope contextScope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller = new CompositionScopedCoroutineScopeCanceller(contextScope);
        composer.n(compositionScopedCoroutineScopeCanceller);
        return compositionScopedCoroutineScopeCanceller;
    }

    public static CompositionScopedCoroutineScopeCanceller rememberScopeCancellerImpl(ContextScope contextScope, ComposerImpl composerImpl) {
        CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller = new CompositionScopedCoroutineScopeCanceller(contextScope);
        composerImpl.n(compositionScopedCoroutineScopeCanceller);
        return compositionScopedCoroutineScopeCanceller;
    }

    /**
     * Reads the element i positions from the end, so an i of 1 gives the last element. An i of 0,
     * or one above the size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList arrayList, int i) {
        return arrayList.get(arrayList.size() - i);
    }

    /**
     * Each concat helper seeds a new StringBuilder with str, so a null str throws
     * NullPointerException. For example, "id=" and 4 gives "id=4".
     */
    public static String concatWithInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concatWithIntAndChar(String str, int i, char c) {
        return new StringBuilder(str).append(i).append(c).toString();
    }

    public static String concatWithIntAndString(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String concatMixed(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }

    public static String concatWithLong(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    public static String concatWithUri(String str, Uri uri) {
        return new StringBuilder(str).append(uri).toString();
    }

    public static String concatThreeStrings(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    /**
     * These helpers write into the caller's builder, so its content stays changed after the call.
     * The returned String covers the whole builder, not only the appended part.
     */
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendLongAndChar(StringBuilder sb, long j, char c) {
        sb.append(j);
        sb.append(c);
        return sb.toString();
    }

    public static String appendLongAndString(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendBooleanAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    public static StringBuilder concatToBuilder(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder concatToBuilderStrings(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }
}
