/*
 * Shows a centred counter: ComTest1 holds an Int in remembered state, passes it down to
 * CounterLabel for display and hands TestButton a lambda that increments it, so each click changes
 * the state and triggers a recomposition that redraws the label with the new count.
 */
package com.yb.ims.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TestButton(onClick: () -> Unit) {
    Button(onClick = onClick) {

    }
}

@Composable
fun CounterLabel(count: Int = 0) {
    Text(text = "Hello, World! $count", style = MaterialTheme.typography.body1)
}

@Composable
fun ComTest1() {
    // remember keeps the count across recompositions; without it every redraw would reset the
    // value to 0.
    var count by remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CounterLabel(count)
        Spacer(modifier = Modifier.size(20.dp))
        TestButton {
            count++
        }
    }
}
