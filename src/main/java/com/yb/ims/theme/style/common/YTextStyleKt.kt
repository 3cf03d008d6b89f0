package com.yb.ims.theme.style.common
