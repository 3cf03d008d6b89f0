package com.yb.ims.components.style
