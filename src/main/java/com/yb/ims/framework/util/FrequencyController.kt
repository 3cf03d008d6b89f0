/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.yb.ims.framework.util

class FrequencyController
