package com.yb.ims.util.compose.modifiers
