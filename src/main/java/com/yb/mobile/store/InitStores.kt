package com.yb.mobile.store
