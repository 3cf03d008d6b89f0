package com.yb.ims.ui.imspage.candidate

/** The candidate grid's tabs: Select ("词频") lists the whole candidates, Single ("单字") single characters. */
enum class CandidateGridMode {
    Select,
    Single,
}
