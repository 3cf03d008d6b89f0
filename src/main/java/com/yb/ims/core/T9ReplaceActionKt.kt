package com.yb.ims.core
