package com.yb.ims.framework.util.file.format
