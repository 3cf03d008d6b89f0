/*
 * Groups small stateless helpers that each do one or two steps: arithmetic on commons-math matrix
 * and vector entries, writing a sum or difference into a FloatLargeArray, building a fresh
 * TaobaoHashMap with one or two puts, and appending to caller-owned builders or buffers, some of
 * which then log the text. Any builder or buffer passed in keeps what was appended, so callers see
 * the change after the call.
 */
package com.yb.ims.ui.addition.ask

import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.taobao.api.internal.util.TaobaoHashMap
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.core.RpcOptions
import okio.Path
import org.apache.commons.math3.linear.Array2DRowRealMatrix
import org.apache.commons.math3.linear.ArrayRealVector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.edu.icm.jlargearrays.FloatLargeArray
import java.util.LinkedHashMap
import java.util.logging.Level

internal object AskAdditionHelpers {
    /**
     * Computes entry times scale plus offset; for example entry 2.0, scale 3.0 and offset 1.0 give
     * 7.0.
     */
    fun matrixEntryScaledPlus(matrix: Array2DRowRealMatrix, row: Int, column: Int, scale: Double, offset: Double): Double {
        return matrix.getEntry(row, column) * scale + offset
    }

    /**
     * The entry is read once and squared, so entry 3.0 with offset 0.5 gives 9.5.
     */
    fun vectorEntrySquarePlus(vector: ArrayRealVector, index: Int, offset: Double): Double {
        val entry = vector.getEntry(index)
        return entry * entry + offset
    }

    fun vectorEntryScaledPlus(vector: ArrayRealVector, index: Int, scale: Double, offset: Double): Double {
        return vector.getEntry(index) * scale + offset
    }

    /**
     * The stored value and the returned value are independent: first 1 and second 2 store 3 at
     * index, while accumulators 4 and 5 return 9.
     */
    fun addFloatToArray(first: Float, second: Float, array: FloatLargeArray, index: Long, firstAcc: Float, secondAcc: Float): Float {
        array.setFloat(index, first + second)
        return firstAcc + secondAcc
    }

    @JvmStatic
    fun singleEntryMap(key: String?, value: Any?): TaobaoHashMap {
        // Each call builds a new map, so results never share entries.
        return TaobaoHashMap().apply { this.put(key, value) }
    }

    @JvmStatic
    fun pairEntryMap(key: String?, value: Any?, key1: String?, value1: Any?): TaobaoHashMap {
        // The puts run in argument order, so if key1 equals key the second put acts last.
        return TaobaoHashMap().apply { this.put(key, value); this.put(key1, value1) }
    }

    @JvmStatic
    fun objectStringMap(key: String?, value: Any?, key1: String?, value1: String?): TaobaoHashMap {
        return TaobaoHashMap().apply { this.put(key, value); this.put(key1, value1) }
    }

    @JvmStatic
    fun stringEntryMap(key: String?, value: String?): TaobaoHashMap {
        return TaobaoHashMap().apply { this.put(key, value) }
    }

    @JvmStatic
    fun stringObjectMap(key: String?, value: String?, key1: String?, value1: Any?): TaobaoHashMap {
        return TaobaoHashMap().apply { this.put(key, value); this.put(key1, value1) }
    }

    @JvmStatic
    fun stringPairMap(key: String?, value: String?, key1: String?, value1: String?): TaobaoHashMap {
        return TaobaoHashMap().apply { this.put(key, value); this.put(key1, value1) }
    }

    /**
     * The map is changed before the lookup, so a missing sourceKey or a null value makes the
     * non-null assertion throw NullPointerException after the map already holds the new entry.
     */
    fun putAndRequire(map: LinkedHashMap<String, Any?>, key: String, value: Any?, source: Map<String, Any?>, sourceKey: String): Any {
        map[key] = value
        val value2 = source[sourceKey]
        return value2!!
    }

    fun concatFields(s: String, s1: String, s2: String, i: Int, s3: String): String {
        // Appends in argument order, so "a", "b", "c", 7, "d" gives "abc7d".
        return StringBuilder(s).append(s1).append(s2).append(i).append(s3).toString()
    }

    fun appendPath(s: String, path: Path): String {
        return StringBuilder(s).append(path).toString()
    }

    /**
     * Returns the whole buffer content, including any text it held before, not only the two added
     * strings.
     */
    fun appendBuffer(buffer: StringBuffer, s: String, s1: String): String {
        buffer.append(s)
        buffer.append(s1)
        return buffer.toString()
    }

    fun appendListItem(list: List<*>, index: Int, builder: StringBuilder): String {
        // A bad index throws from the list lookup before the builder changes; a null item appends
        // "null".
        builder.append(list[index])
        return builder.toString()
    }

    fun logAndCreateBuilder(s: String, s1: String, s2: String): StringBuilder {
        // Only s and s1 are logged; s2 only seeds the returned builder.
        LogUtils.e(s.plus(s1))
        return StringBuilder(s2)
    }

    fun appendAndPair(builder: StringBuilder, s: String, config: YKeyConfig): Pair<String, YKeyConfig> {
        builder.append(s)
        return Pair(builder.toString(), config)
    }

    /**
     * The gateway URL stays in the builder after logging.
     */
    fun logGatewayUrl(context: RpcInvokeContext, builder: StringBuilder) {
        builder.append(context.gwUrl)
        LogUtils.e(builder.toString())
    }

    fun appendCharAndOptions(builder: StringBuilder, c: Char, options: RpcOptions, s: String) {
        builder.append(c)
        builder.append(options)
        builder.append(s)
    }

    fun logErrorThrowable(throwable: Throwable, builder: StringBuilder, s: String) {
        // s goes in as the first argument and the built text as the second.
        builder.append(throwable.toString())
        InnerLoggerUtils.error(s, builder.toString())
    }

    fun logThrowableAtLevel(throwable: Throwable, builder: StringBuilder, level: Level, thrown: Throwable) {
        builder.append(throwable.toString())
        // The throwable whose text is appended and the one passed as thrown can differ.
        InnerMiscUtil.log(level, builder.toString(), thrown)
    }

    /** Always throws once the arguments have passed their null checks. */
    fun throwOnNullArgs(scope: Scope, s: String, holder: ParametersHolder, s1: String): Nothing {
        throw NullPointerException()
    }

    fun subtractFloatInArray(first: Float, second: Float, array: FloatLargeArray, index: Long, firstAcc: Float, secondAcc: Float): Float {
        // Mirrors addFloatToArray with subtraction: first 5 and second 2 store 3, while
        // accumulators 10 and 4 return 6.
        array.setFloat(index, first - second)
        return firstAcc - secondAcc
    }
}
