package com.yb.mobile.utils.file
