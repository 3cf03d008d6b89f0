package com.yb.ims.biz

import android.view.KeyEvent

/**
 * QWERTY 键盘上每个字母键的相邻按键（KeyEvent 键码）
 */
val neighbors: Map<Int, List<Int>> = mapOf(
    // 第一行
    KeyEvent.KEYCODE_Q to listOf(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_A),
    KeyEvent.KEYCODE_W to listOf(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_S),
    KeyEvent.KEYCODE_E to listOf(KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_D),
    KeyEvent.KEYCODE_R to listOf(KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_F),
    KeyEvent.KEYCODE_T to listOf(KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_G),
    KeyEvent.KEYCODE_Y to listOf(KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H),
    KeyEvent.KEYCODE_U to listOf(KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_J),
    KeyEvent.KEYCODE_I to listOf(KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K),
    KeyEvent.KEYCODE_O to listOf(KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L),
    KeyEvent.KEYCODE_P to listOf(KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_L),

    // 第二行
    KeyEvent.KEYCODE_A to listOf(KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_S),
    KeyEvent.KEYCODE_S to listOf(
        KeyEvent.KEYCODE_W,
        KeyEvent.KEYCODE_E,
        KeyEvent.KEYCODE_A,
        KeyEvent.KEYCODE_D,
        KeyEvent.KEYCODE_Z
    ),
    KeyEvent.KEYCODE_D to listOf(
        KeyEvent.KEYCODE_E,
        KeyEvent.KEYCODE_R,
        KeyEvent.KEYCODE_S,
        KeyEvent.KEYCODE_F,
        KeyEvent.KEYCODE_X
    ),
    KeyEvent.KEYCODE_F to listOf(
        KeyEvent.KEYCODE_R,
        KeyEvent.KEYCODE_T,
        KeyEvent.KEYCODE_D,
        KeyEvent.KEYCODE_G,
        KeyEvent.KEYCODE_C
    ),
    KeyEvent.KEYCODE_G to listOf(
        KeyEvent.KEYCODE_T,
        KeyEvent.KEYCODE_Y,
        KeyEvent.KEYCODE_F,
        KeyEvent.KEYCODE_H,
        KeyEvent.KEYCODE_V
    ),
    KeyEvent.KEYCODE_H to listOf(
        KeyEvent.KEYCODE_Y,
        KeyEvent.KEYCODE_U,
        KeyEvent.KEYCODE_G,
        KeyEvent.KEYCODE_J,
        KeyEvent.KEYCODE_B
    ),
    KeyEvent.KEYCODE_J to listOf(
        KeyEvent.KEYCODE_U,
        KeyEvent.KEYCODE_I,
        KeyEvent.KEYCODE_H,
        KeyEvent.KEYCODE_K,
        KeyEvent.KEYCODE_N
    ),
    KeyEvent.KEYCODE_K to listOf(
        KeyEvent.KEYCODE_I,
        KeyEvent.KEYCODE_O,
        KeyEvent.KEYCODE_J,
        KeyEvent.KEYCODE_L,
        KeyEvent.KEYCODE_M
    ),
    KeyEvent.KEYCODE_L to listOf(KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_K),

    // 第三行
    KeyEvent.KEYCODE_Z to listOf(KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_X),
    KeyEvent.KEYCODE_X to listOf(KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_C),
    KeyEvent.KEYCODE_C to listOf(KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_V),
    KeyEvent.KEYCODE_V to listOf(KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_B),
    KeyEvent.KEYCODE_B to listOf(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_N),
    KeyEvent.KEYCODE_N to listOf(KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_M),
    KeyEvent.KEYCODE_M to listOf(KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_N)
)
