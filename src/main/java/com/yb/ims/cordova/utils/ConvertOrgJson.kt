package com.yb.ims.cordova.utils
