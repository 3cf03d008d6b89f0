package com.yb.oneapi.asr
