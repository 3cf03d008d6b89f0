package com.yb.ims.theme.modifier
