package com.yb.ims.util.compose.canvas
