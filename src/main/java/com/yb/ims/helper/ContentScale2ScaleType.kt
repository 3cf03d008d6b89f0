package com.yb.ims.helper
