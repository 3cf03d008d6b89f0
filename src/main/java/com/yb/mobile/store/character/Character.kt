/*
 * Groups an integer image, a text and an mbti flag into one immutable value.
 */
package com.yb.mobile.store.character

data class Character(
    val image : Int,
    val text : String,
    val mbti : Boolean,
)
