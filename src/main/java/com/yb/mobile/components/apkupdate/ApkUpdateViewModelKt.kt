package com.yb.mobile.components.apkupdate
