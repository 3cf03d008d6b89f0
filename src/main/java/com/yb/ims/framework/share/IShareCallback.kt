/*
 * Empty marker interface; it declares no members for implementers.
 */
package com.yb.ims.framework.share

interface IShareCallback
