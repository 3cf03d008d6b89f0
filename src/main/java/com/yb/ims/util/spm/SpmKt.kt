package com.yb.ims.util.spm
