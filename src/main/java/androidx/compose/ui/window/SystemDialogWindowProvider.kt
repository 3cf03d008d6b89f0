/*
 * Declares an interface with no members.
 */
package androidx.compose.ui.window

interface SystemDialogWindowProvider
