package com.yb.ims.util

import com.yb.ims.R
import com.yb.ims.YoungBoardApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * A null pid leaves out the --pid filter, so logs from all processes are read.
 */
class Logcat(val pid: Int? = android.os.Process.myPid()) : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private var logProcess: Process? = null
    private var logJob: Job? = null
    val logFlow: MutableSharedFlow<String> = MutableSharedFlow()
    val logFlowLazy = lazy { logFlow.asSharedFlow() }

    fun startLogFlow() {
        // One live logcat stream per instance; calling again after the process has started throws
        // IllegalStateException.
        if (logProcess != null) error(YoungBoardApplication.instance.applicationContext.getString(R.string.exception_logcat_created))
        logJob = launch {
            // Failures to start or read logcat are swallowed and only end this job.
            runCatching {
                val process = Runtime.getRuntime().exec(
                    arrayOf(
                        "logcat",
                        pid?.let { "--pid=$it" } ?: "",
                        "-v", "time"
                    )
                )
                logProcess = process
                // With no subscribers, emit drops each line; slow subscribers make it suspend.
                process.inputStream.bufferedReader().lineSequence()
                    .asFlow()
                    .flowOn(Dispatchers.Default)
                    .buffer()
                    .collect { logFlow.emit(it) }
            }
        }
    }

    /**
     * Clears the device log buffer, not only this pid's lines; errors are ignored.
     */
    fun clearLog() {
        launch {
            runCatching { Runtime.getRuntime().exec(arrayOf("logcat", "-c")) }
        }
    }

    fun getLogAsync(): Deferred<Result<List<String>>> = async {
        runCatching {
            // -d dumps the current buffer and exits, so readLines returns once it ends.
            val process = Runtime.getRuntime().exec(arrayOf("logcat", pid?.let { "--pid=$it" } ?: "", "-d"))
            return@runCatching process.inputStream.bufferedReader().readLines()
        }
    }

    companion object {
        val default by lazy { Logcat() }
    }
}
