package com.yb.ims.ui.imspage.myemoticons
