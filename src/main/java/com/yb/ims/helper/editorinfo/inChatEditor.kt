/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.yb.ims.helper.editorinfo

class inChatEditor
