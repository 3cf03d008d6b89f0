package com.yb.ims.helper.editorinfo
