package com.yb.ims.utils.clipboard
