/*
 * Collapses rapid calls: a call outside the cool-down runs the action at once, and calls during
 * the one-second cool-down cancel the pending job so only the latest one runs, a second after it.
 * Both overloads keep a remembered job, a cool-down flag and the newest action, and return the
 * wrapper with the flag.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun useDebounce(action: suspend () -> Job): Pair<() -> Unit, Boolean> {
    val coroutineScope = rememberCoroutineScope()
    // Lets the remembered lambda stay stable yet invoke whatever action the latest composition
    // passed.
    val currentAction = rememberUpdatedState(action)
    val isCoolDown = remember {
        mutableStateOf(false)
    }
    val debouncedFunction = remember {
        var job: Job? = null;
        {
            // For calls at 0, 300 and 600 ms this gives runs at 0 and 1600 ms.
            job?.cancel()
            val executeImmediately = !isCoolDown.value
            isCoolDown.value = true
            job = coroutineScope.launch(Dispatchers.Main) {
                if (executeImmediately) currentAction.value()
                delay(1000)
                if (!executeImmediately) currentAction.value()
                // Only a job that is not cancelled clears the flag.
                isCoolDown.value = false
            }
        }
    }
    // Reading the flag here recomposes the caller when the cool-down starts or ends.
    return Pair(debouncedFunction, isCoolDown.value)
}

@Composable
fun <T> useDebounce(action: suspend (T) -> Job): Pair<(T) -> Unit, Boolean> {
    val isCoolDown = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    val currentAction = rememberUpdatedState(action)
    val debouncedFunction = remember {
        var job: Job? = null;
        { value: T ->
            job?.cancel()

            val executeImmediately = !isCoolDown.value
            isCoolDown.value = true

            job = coroutineScope.launch(Dispatchers.Main) {
                if (executeImmediately) currentAction.value(value)

                delay(1000)
                if (!executeImmediately) currentAction.value(value)

                isCoolDown.value = false
            }
        }
    }

    return Pair(debouncedFunction, isCoolDown.value)
}

/** useDebounce for an action that takes the value to send. */
@Composable
fun <T> useDebounceWithValue(action: (T) -> Job): Pair<(T) -> Unit, Boolean> = useDebounce<T> { action(it) }
