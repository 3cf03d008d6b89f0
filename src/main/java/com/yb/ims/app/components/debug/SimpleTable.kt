/*
 * Renders a debug table from delimited text. A bordered header row is shown first, then a lazily
 * scrolled, bordered list of rows. Each row comes from one entry split on the splitter, and every
 * cell shares the row's width equally. Header and row cell counts are not linked, so a row whose
 * part count differs from heads gets cells of a different width.
 */
package com.yb.ims.app.components.debug

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Each string in entries becomes one row; an empty entry still splits into one empty cell.
 */
@Composable
fun SimpleTable(
    entries: List<String>,
    heads: List<String>,
    splitter: String = ","
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(BorderStroke(1.dp, Color.Black))
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equal weight gives every heading the same share of the width, so three heads take a
            // third each.
            heads.forEach{ head ->
                Text(
                    text = head,
                    modifier = Modifier.weight(1f,true),
                    textAlign = TextAlign.Center
                )
            }
        }
        // Weight inside the Column makes the list fill the height left below the header, so the
        // header stays fixed while rows scroll.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f,true)
                .border(BorderStroke(1.dp, Color.Black))
                .padding(horizontal = 4.dp)
        ) {
            // Here it is the row index, which is combined with the cell index below: row 0 cell 0
            // is green, row 0 cell 1 is transparent, and row 1 cell 0 is transparent.
            items(entries.size){
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cells alternate colour in a checkerboard pattern by row and column
                    entries[it].split(splitter).forEachIndexed { index, entry ->
                        Text(text = entry,
                            modifier = Modifier.weight(1f,true)
                                .background(if ((it + index) % 2 == 0) Color(0xFF008000) else Color.Transparent),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
