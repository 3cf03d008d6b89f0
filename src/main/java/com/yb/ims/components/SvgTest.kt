/*
 * Draws a fixed vector outline on a white canvas: one SVG path string is parsed into a Compose
 * path, then painted twice, first filled with a dark gradient and then traced with a 1-pixel
 * gradient stroke on top. Both passes share the same path object, so editing the string changes
 * fill and outline together.
 */
package com.yb.ims.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

@Composable
private fun SvgPathComponent() {
    // The canvas is sized in dp, but path coordinates and gradient offsets are raw pixels of the
    // draw scope, so how the path fits the 706 by 173.127468 dp area depends on screen density.
    Canvas(modifier = Modifier.background(Color.White, RectangleShape).size(706.dp, 173.127468.dp)) {
        // Parsing sits inside the draw block, so the string is parsed again on every redraw.
        val path = PathParser()
            .parsePathString(
                "M682,60.5 C688.489346,60.5 694.364346,63.1303271 698.617009,67.3829906 C702.869673,71.6356542 705.5,77.5106542 705.5,84 L705.5,186 C705.5,192.489346 702.869673,198.364346 698.617009,202.617009 C694.364346,206.869673 688.489346,209.5 682,209.5 L422.992139,209.5 C411.472278,209.862088 402.667248,211.198345 396.572576,213.615309 C392.481461,215.237723 384.345105,219.697536 372.166281,227.001219 C365.917124,230.750195 358.889632,232.625582 351.861559,232.627466 C344.833104,232.629351 337.804069,230.757531 331.55232,227.012089 C320.197597,220.209781 312.543888,215.851328 308.591605,213.935788 C302.544233,211.004828 294.015199,209.558586 283.000237,209.622974 L24,209.5 C17.5106542,209.5 11.6356542,206.869673 7.38299064,202.617009 C3.13032709,198.364346 0.5,192.489346 0.5,186 L0.5,84 C0.5,77.5106542 3.13032709,71.6356542 7.38299064,67.3829906 C11.6356542,63.1303271 17.5106542,60.5 24,60.5 Z",
            ).toPath()
        drawPath(
            path = path,
            brush =
                Brush.linearGradient(
                    colors =
                        listOf(
                            Color(0xFF454547),
                            Color(0xFF45454F),
                        ),
                    start = Offset(309.08682f, 81.35827f),
                    end = Offset(622.2715f, 92.11938f),
                ),
        )
        // Drawn after the fill so the outline sits on top; its gradient runs from x 446 back to x
        // 163, fading from opaque grey to a nearly transparent end.
        drawPath(
            path = path,
            brush =
                Brush.linearGradient(
                    colors =
                        listOf(
                            Color(0xFF535353),
                            Color(0xFF4C4C4C).copy(alpha = 0.0067198426f),
                        ),
                    start = Offset(446.15616f, 93.23381f),
                    end = Offset(162.94995f, 80.4998f),
                ),
            style =
                Stroke(
                    width = 1f,
                ),
        )
    }
}
