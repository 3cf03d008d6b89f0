package com.yb.ims.ui.addition.characters.agents
