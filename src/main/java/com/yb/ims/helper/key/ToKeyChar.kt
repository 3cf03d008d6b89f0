package com.yb.ims.helper.key
