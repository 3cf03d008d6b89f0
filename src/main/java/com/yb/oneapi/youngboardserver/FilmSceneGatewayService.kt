package com.yb.oneapi.youngboardserver
