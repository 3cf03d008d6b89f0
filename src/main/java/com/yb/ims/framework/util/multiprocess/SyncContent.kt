package com.yb.ims.framework.util.multiprocess
