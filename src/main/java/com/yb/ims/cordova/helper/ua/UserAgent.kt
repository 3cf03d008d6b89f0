package com.yb.ims.cordova.helper.ua
